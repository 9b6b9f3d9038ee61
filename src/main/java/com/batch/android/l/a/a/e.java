/*
 * Relays the outcome of redeeming one code to a BatchCodeListener, wrapping each listener call in
 * a Runnable handed to the runtime manager's b method. The constructor rejects a null manager,
 * code or listener, so later callbacks use them without checks. The code and listener fields are
 * package-visible so the static nested failure notifier can read them through its stored e
 * reference.
 */
package com.batch.android.l.a.a;

import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.d.q;

public final class e
    implements com.batch.android.l.a.g
{
    private com.batch.android.i.c a;
    BatchCodeListener c;
    String b;

    public e(com.batch.android.i.c runtimeManager, String code,
        BatchCodeListener listener)
    {
        if (runtimeManager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        if (code == null)
        {
            throw new NullPointerException("code==null");
        }
        if (listener == null)
        {
            throw new NullPointerException("listener==null");
        }

        this.a = runtimeManager;
        this.b = code;
        this.c = listener;
    }

    @Override
    public void a(final com.batch.android.l.a.h response)
    {
        // The success task also exposes the redeemed offer through a(), and a false result from
        // a.b is only logged.
        if (!a.b(new com.batch.android.i.b()
        {
            @Override
            public void run()
            {
                c.onRedeemCodeSuccess(b, response.a);
            }

            @Override
            public Offer a()
            {
                return response.a;
            }
        }))
        {
            q.c("Unlock WS response send fail");
        }
    }

    @Override
    public void a(FailReason reason, CodeErrorInfo errorInfo)
    {

        // Unlike the success path, a false result from a.b goes unchecked here.
        a.b(new RedeemFailureNotifier(this, reason, errorInfo));
    }

    /**
     * Hands a failed code redemption to e's listener, with e's code.
     */
    private static final class RedeemFailureNotifier
        implements Runnable
    {
        private final e a;
        private final FailReason b;
        private final CodeErrorInfo c;

        RedeemFailureNotifier(e callback, FailReason reason, CodeErrorInfo errorInfo)
        {
            this.a = callback;
            this.b = reason;
            this.c = errorInfo;
        }

        @Override
        public void run()
        {
            // Reads the code from the outer callback when it runs, and passes it with the stored
            // reason and error info.
            a.c.onRedeemCodeFailed(a.b, b, c);
        }
    }
}
