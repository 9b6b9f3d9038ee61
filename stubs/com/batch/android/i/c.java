// Stand-in for the Batch SDK's internal runtime manager (com.batch.android.i.c): runs what it is given at once.
package com.batch.android.i;

import com.batch.android.Offer;

public class c
{
    public boolean b(Runnable runnable)
    {
        runnable.run();
        return true;
    }

    public void a(Runnable runnable)
    {
        runnable.run();
    }

    public void a(Offer offer)
    {
    }
}
