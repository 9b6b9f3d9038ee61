// Stand-in for the Batch SDK's BatchRestoreListener (the outcome of restoring unlocked items).
package com.batch.android;

import java.util.List;

public interface BatchRestoreListener
{
    public void onRestoreSucceed(List<Feature> features, List<Resource> resources);

    public void onRestoreFailed(FailReason reason);
}
