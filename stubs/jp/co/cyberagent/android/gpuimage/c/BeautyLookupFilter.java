// Stand-in for the GPUImage fork's context-built lookup filter, the last step of the beauty chain (it
// loads its lookup textures from the context's resources when rendering).
package jp.co.cyberagent.android.gpuimage.c;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter;

public class BeautyLookupFilter extends GPUImageFilter {

    public final Context context;

    public BeautyLookupFilter(Context context) {
        this.context = context;
    }
}
