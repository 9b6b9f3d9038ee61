/*
 * Callback with three outcomes: an offer list, a failure reason with offers, or no data.
 */
package com.batch.android.l.a;

import com.batch.android.FailReason;
import com.batch.android.Offer;

import java.util.List;

public interface n
{
    public void a(List<Offer> offer);

    public void a(FailReason reason, List<Offer> offer);

    public void a();
}
