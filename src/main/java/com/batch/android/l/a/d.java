package com.batch.android.l.a;

import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple holder for a list of offers
 *
 */
public final class d
{
    /**
     * Created empty in the constructor, so callers can iterate without a null check.
     */
    public List<Offer> a;

    public d()
    {
        this.a = new ArrayList<Offer>();
    }
}
