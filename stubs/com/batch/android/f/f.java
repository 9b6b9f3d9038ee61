// Stand-in for a Batch SDK internal type (com.batch.android.f.f) whose dispatch delays l/a/a/a.java sets; keeps only the
// last delay passed to b, for the tests.
package com.batch.android.f;

public final class f
{
    private static final f instance = new f();

    public static f a()
    {
        return instance;
    }

    public void a(long delay)
    {
    }

    /** The last delay passed to b. */
    public long recheckDelay;

    public void b(long delay)
    {
        recheckDelay = delay;
    }

    public void c(long bump)
    {
    }
}
