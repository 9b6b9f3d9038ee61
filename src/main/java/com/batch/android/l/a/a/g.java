/*
 * Relays a restore call's outcome to a BatchRestoreListener: each path wraps the listener call in
 * a static nested Runnable and hands it to the runtime manager's b method. Both constructor
 * arguments are required, and the listener field is package-visible so the nested notifiers reach
 * it through their stored g reference.
 */
package com.batch.android.l.a.a;

import com.batch.android.BatchRestoreListener;
import com.batch.android.FailReason;
import com.batch.android.d.q;
import com.batch.android.api.callback.j;
import com.batch.android.api.callback.k;

public final class g
    implements j
{
    private com.batch.android.i.c a;
    BatchRestoreListener b;

    public g(com.batch.android.i.c runtimeManager, BatchRestoreListener listener)
    {
        if (runtimeManager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        if (listener == null)
        {
            throw new NullPointerException("listener==null");
        }

        this.a = runtimeManager;
        this.b = listener;
    }

    @Override
    public void a(final k response)
    {
        // A false result from a.b is logged as an error; the failure callback below does not check
        // it.
        if (!a.b(new RestoreSuccessNotifier(this, response)))
        {
            q.b(false, "Unable to call restore listener due to Batch stop, restore has fail");
        }
    }

    @Override
    public void a(final FailReason reason)
    {
        a.b(new RestoreFailureNotifier(this, reason));
    }

    /**
     * Hands a successful restore to g's listener.
     */
    private static final class RestoreSuccessNotifier
        implements Runnable
    {
        private final g a;
        private final k b;

        RestoreSuccessNotifier(g callback, k response)
        {
            this.a = callback;
            this.b = response;
        }

        @Override
        public void run()
        {
            // Passes the response's a and b fields as the two arguments, in that order.
            a.b.onRestoreSucceed(b.a, b.b);
        }
    }

    /**
     * Hands a failed restore to g's listener.
     */
    private static final class RestoreFailureNotifier
        implements Runnable
    {
        private final g a;
        private final FailReason b;

        RestoreFailureNotifier(g callback, FailReason reason)
        {
            this.a = callback;
            this.b = reason;
        }

        @Override
        public void run()
        {
            // Only the reason is given, since this path has no response.
            a.b.onRestoreFailed(b);
        }
    }
}
