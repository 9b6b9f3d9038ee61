// Stand-in for a Batch SDK internal type (com.batch.android.api.callback.k): the restore response.
package com.batch.android.api.callback;

import com.batch.android.Feature;
import com.batch.android.Resource;

import java.util.List;

public class k
{
    public List<Feature> a;

    public List<Resource> b;
}
