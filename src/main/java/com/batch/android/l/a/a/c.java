/*
 * Stores each offer of a finished call result through f.e.i().a, one call per offer; a failure
 * only logs its reason and stores nothing.
 */
package com.batch.android.l.a.a;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.d.q;

public final class c
    implements com.batch.android.l.a.c
{
    @Override
    public void a(com.batch.android.l.a.d result)
    {
        for (Offer offer : result.a)
        {
            com.batch.android.f.e.i().a(offer);
        }
    }

    @Override
    public void a(FailReason reason)
    {
        q.a("Error on callback WS : " + reason.toString());
    }
}
