/*
 * Applies a call result in a fixed order: offers in i go to the runtime manager's a, offers in h
 * and f are stored through f.e.i().a, a non-empty g list is passed with the manager to q.a inside
 * a Runnable handed to the manager, and then the user code, if any, is resolved by its status. A
 * failed call is reported only when it carried a code.
 */
package com.batch.android.l.a.a;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.l.a.l;
import com.batch.android.l.a.m;
import com.batch.android.q;

public final class h
    implements l
{
    com.batch.android.i.c a;

    public h(com.batch.android.i.c runtimeManager)
    {
        if (runtimeManager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        this.a = runtimeManager;
    }

    @Override
    public void a(final m response)
    {
        if (!response.i.isEmpty())
        {
            for (Offer offer : response.i)
            {
                a.a(offer);
            }
        }

        if (!response.h.isEmpty())
        {
            for (Offer offer : response.h)
            {
                com.batch.android.f.e.i().a(offer);
            }
        }

        // a() is true when g is non-empty; the Runnable reads response.g when it runs, since the
        // anonymous class holds the response reference.
        if (response.a())
        {
            a.a(new Runnable()
            {
                @Override
                public void run()
                {
                    q.a(a,
                        response.g);
                }
            });

        }

        for (Offer offer : response.f)
        {
            com.batch.android.f.e.i().a(offer);
        }

        // b() is true only when the response carries a code, that is when a is non-null.
        if (response.b())
        {
            if (response.b == com.batch.android.d.c.SUCCESS)
            {
                com.batch.android.f.e.i().a(response.a, response.e);
            }
            else
            {
                // CONDITIONAL needs a non-empty d list; with an empty one it falls to the branch
                // below and is reported as UNEXPECTED_ERROR.
                if (response.b == com.batch.android.d.c.CONDITIONAL && response.c())
                {
                    a.a(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            q.a(a, response.a,
                                response.d);
                        }
                    });
                }
                else
                {
                    // Every status other than SUCCESS, INVALID or CONDITIONAL with offers maps to
                    // UNEXPECTED_ERROR, and the error info c goes along.
                    FailReason reason = FailReason.UNEXPECTED_ERROR;
                    if (response.b == com.batch.android.d.c.INVALID)
                    {
                        reason = FailReason.INVALID_CODE;
                    }

                    com.batch.android.f.e.i().a(response.a, reason,
                        response.c);
                }
            }
        }
    }

    @Override
    public void a(FailReason reason, String code)
    {
        // With a null code no code failure is reported, and the failure goes nowhere else here.
        if (code != null)
        {
            com.batch.android.f.e.i().a(code, reason, null);
        }
    }
}
