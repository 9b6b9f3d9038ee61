// Stand-in for the Batch SDK internal callback com.batch.android.l.a.a, implemented by l/a/a/a.java. That name
// cannot be a type in source beside the package com.batch.android.l.a.a, so the stand-in is named b.
package com.batch.android.l.a;

import com.batch.android.FailReason;

public interface b
{
    public void a(com.batch.android.h.a.a response);

    public void a(FailReason reason);
}
