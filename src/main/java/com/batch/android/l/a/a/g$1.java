package com.batch.android.l.a.a;

import com.batch.android.api.callback.k;

/**
 * Hands a successful restore to g's listener.
 */
final class g$1
    implements Runnable
{
    private final g a;
    private final k b;

    g$1(g callback, k response)
    {
        this.a = callback;
        this.b = response;
    }

    @Override
    public void run()
    {
        a.b.onRestoreSucceed(b.a, b.b);
    }
}
