// Stand-in for a Batch SDK internal type (com.batch.android.l.a.h): the unlock response l/a/a/e.java reads.
package com.batch.android.l.a;

import com.batch.android.Offer;

public class h
{
    public Offer a;
}
