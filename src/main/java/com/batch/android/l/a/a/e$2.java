package com.batch.android.l.a.a;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

/**
 * Hands a failed code redemption to e's listener, with e's code.
 */
final class e$2
    implements Runnable
{
    private final e a;
    private final FailReason b;
    private final CodeErrorInfo c;

    e$2(e callback, FailReason reason, CodeErrorInfo errorInfo)
    {
        this.a = callback;
        this.b = reason;
        this.c = errorInfo;
    }

    @Override
    public void run()
    {
        a.c.onRedeemCodeFailed(a.b, b, c);
    }
}
