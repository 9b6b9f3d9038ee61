// Stand-in for the Batch SDK's BatchUnlockListener.
package com.batch.android;

public interface BatchUnlockListener
{
    public void onRedeemAutomaticOffer(Offer offer);
}
