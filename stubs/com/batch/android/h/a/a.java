// Stand-in for a Batch SDK internal type (com.batch.android.h.a.a): the response l/a/a/a.java reads.
package com.batch.android.h.a;

public class a
{
    public enum Status
    {
        OK,
        RESEND,
        RECHECK,
        BUMP
    }

    private final Status status;

    public int a;

    public Long b;

    public a(Status status)
    {
        this.status = status;
    }

    public Status a()
    {
        return status;
    }
}
