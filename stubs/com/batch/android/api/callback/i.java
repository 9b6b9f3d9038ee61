// Stand-in for a Batch SDK internal callback (com.batch.android.api.callback.i), implemented by l/a/a/f.java.
package com.batch.android.api.callback;

import com.batch.android.FailReason;

public interface i
{
    public void a();

    public void a(FailReason reason);
}
