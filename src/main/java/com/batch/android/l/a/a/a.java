package com.batch.android.l.a.a;

import com.batch.android.FailReason;

/**
 * Sets the delay of the next dispatch depending on the response.
 * Every response but OK and RECHECK, and every failure, resets the delay to the default one.
 *
 */
public class a
    // The SDK's own name, l.a.a, clashes with this package in source; its stand-in is l.a.b.
    implements com.batch.android.l.a.b
{

    /**
     * Default delay used on RECHECK without a value and on every reset, in the same unit passed to
     * the f.f setters.
     */
    private static final long a = 15000;

    @Override
    public void a(com.batch.android.h.a.a response)
    {
        // OK keeps the current delay and RECHECK sets its own; RESEND and BUMP still fall through
        // to the reset below.
        boolean resetDelay = true;

        switch (response.a())
        {
            case OK:
                resetDelay = false;
                break;
            case RESEND:
                Long rDelay = response.b;
                // A missing or negative delay becomes 0.
                if (rDelay == null || rDelay < 0)
                {
                    rDelay = (long) 0;
                }
                com.batch.android.f.f.a().a(rDelay);
                break;
            case RECHECK:
                rDelay = response.b;
                // Unlike RESEND, a missing RECHECK delay falls back to the default of 15000 before
                // clamping.
                if (rDelay == null)
                {
                    rDelay = a;
                }
                if (rDelay < 0)
                {
                    rDelay = (long) 0;
                }
                com.batch.android.f.f.a().b(rDelay);
                // The delay just set must not be replaced by the default below.
                resetDelay = false;
                break;
            case BUMP:
                // Zero or negative bump values are ignored.
                if (response.a > 0)
                {
                    com.batch.android.f.f.a().c(response.a);
                }
                break;
        }

        // Not after RECHECK, whose delay set just above stands.
        if (resetDelay)
        {
            com.batch.android.f.f.a().b(a);
        }
    }

    @Override
    public void a(FailReason reason)
    {
        // Any failure resets the delay to the default.
        com.batch.android.f.f.a().b(a);
    }

}
