// Stand-in for a Batch SDK internal callback (com.batch.android.api.callback.j), implemented by l/a/a/g.java.
package com.batch.android.api.callback;

import com.batch.android.FailReason;

public interface j
{
    public void a(k response);

    public void a(FailReason reason);
}
