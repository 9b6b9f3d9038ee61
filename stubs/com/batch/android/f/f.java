// Stand-in for a Batch SDK internal type (com.batch.android.f.f) whose dispatch delays l/a/a/a.java sets; does nothing.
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

    public void b(long delay)
    {
    }

    public void c(long bump)
    {
    }
}
