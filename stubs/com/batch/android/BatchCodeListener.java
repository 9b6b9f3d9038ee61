// Stand-in for the Batch SDK's BatchCodeListener (the outcome of redeeming a code).
package com.batch.android;

public interface BatchCodeListener
{
    public void onRedeemCodeSuccess(String code, Offer offer);

    public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos);
}
