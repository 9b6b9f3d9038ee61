// Stand-in for the Batch SDK's FailReason: the values the app's com.batch.android.l.a files use.
package com.batch.android;

public enum FailReason
{
    UNEXPECTED_ERROR,
    INVALID_CODE
}
