// Stand-in for a Batch SDK internal callback (com.batch.android.l.a.c), implemented by l/a/a/c.java.
package com.batch.android.l.a;

import com.batch.android.FailReason;

public interface c
{
    public void a(d result);

    public void a(FailReason reason);
}
