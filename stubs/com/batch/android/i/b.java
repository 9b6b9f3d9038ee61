// Stand-in for a Batch SDK internal type (com.batch.android.i.b): a runnable that carries an offer.
package com.batch.android.i;

import com.batch.android.Offer;

public abstract class b
    implements Runnable
{
    public abstract Offer a();
}
