// Stand-in for a Batch SDK internal type (com.batch.android.q) that l/a/a/h.java hands offers to; does nothing.
package com.batch.android;

import java.util.List;

public final class q
{
    public static void a(com.batch.android.i.c runtimeManager, List<Offer> offers)
    {
    }

    public static void a(com.batch.android.i.c runtimeManager, String code, List<Offer> offers)
    {
    }
}
