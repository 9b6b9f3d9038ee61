// Stand-in for the Batch SDK's Feature, named by BatchRestoreListener.
package com.batch.android;

public class Feature
{
}
