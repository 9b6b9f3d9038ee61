// Stand-in for the Batch SDK's internal logger (com.batch.android.d.q): drops the lines.
package com.batch.android.d;

public final class q
{
    public static void a(String message)
    {
    }

    public static void b(boolean internal, String message)
    {
    }

    public static void c(String message)
    {
    }
}
