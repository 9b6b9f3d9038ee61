// Stand-in for a Batch SDK internal callback (com.batch.android.l.a.g), implemented by l/a/a/e.java.
package com.batch.android.l.a;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

public interface g
{
    public void a(h response);

    public void a(FailReason reason, CodeErrorInfo errorInfo);
}
