// Stand-in for a Batch SDK internal type (com.batch.android.d.c): the code results l/a/a/h.java compares.
package com.batch.android.d;

public enum c
{
    SUCCESS,
    CONDITIONAL,
    INVALID
}
