// Stand-in for a Batch SDK internal type (com.batch.android.f.e) that the app's l.a.a callbacks hand outcomes to; does nothing.
package com.batch.android.f;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;

public final class e
{
    private static final e instance = new e();

    public static e i()
    {
        return instance;
    }

    public void a(Offer offer)
    {
    }

    public void a(String code, Offer offer)
    {
    }

    public void a(String code, FailReason reason, CodeErrorInfo errorInfo)
    {
    }
}
