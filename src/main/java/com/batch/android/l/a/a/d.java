/*
 * Passes a code response's b and a fields, in that order, to f.e.i().a, and forwards a failed
 * code's arguments there unchanged.
 */
package com.batch.android.l.a.a;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

public final class d
    implements com.batch.android.l.a.e
{
    @Override
    public void a(com.batch.android.l.a.f response)
    {
        com.batch.android.f.e.i().a(response.b, response.a);
    }

    @Override
    public void a(String code, FailReason reason, CodeErrorInfo errorInfo)
    {
        com.batch.android.f.e.i().a(code, reason, errorInfo);
    }

}
