// Stand-in for the Batch SDK's Resource, named by BatchRestoreListener.
package com.batch.android;

public class Resource
{
}
