/*
 * Implements callback i with empty methods, so both success and failure are ignored.
 */
package com.batch.android.l.a.a;

import com.batch.android.FailReason;
import com.batch.android.api.callback.i;

/**
 * No operation callback
 *
 */
public class f
    implements i
{
    @Override
    public void a()
    {

    }

    @Override
    public void a(FailReason reason)
    {

    }
}
