// Stand-in for a Batch SDK internal type (com.batch.android.l.a.f): the code result l/a/a/d.java reads.
package com.batch.android.l.a;

import com.batch.android.Offer;

public class f
{
    public Offer a;

    public String b;
}
