/*
 * Receives either a full result m or a failure reason with its code.
 */
package com.batch.android.l.a;

import com.batch.android.FailReason;

public interface l
{
    public void a(m response);

    public void a(FailReason reason, String code);
}
