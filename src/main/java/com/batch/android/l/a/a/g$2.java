package com.batch.android.l.a.a;

import com.batch.android.FailReason;

/**
 * Hands a failed restore to g's listener.
 */
final class g$2
    implements Runnable
{
    private final g a;
    private final FailReason b;

    g$2(g callback, FailReason reason)
    {
        this.a = callback;
        this.b = reason;
    }

    @Override
    public void run()
    {
        a.b.onRestoreFailed(b);
    }
}
