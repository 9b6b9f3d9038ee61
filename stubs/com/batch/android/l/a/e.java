// Stand-in for a Batch SDK internal callback (com.batch.android.l.a.e), implemented by l/a/a/d.java.
package com.batch.android.l.a;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

public interface e
{
    public void a(f response);

    public void a(String code, FailReason reason, CodeErrorInfo errorInfo);
}
