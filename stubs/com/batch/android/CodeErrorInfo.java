// Stand-in for the Batch SDK's CodeErrorInfo, passed along by the app's com.batch.android.l.a files.
package com.batch.android;

public class CodeErrorInfo
{
}
