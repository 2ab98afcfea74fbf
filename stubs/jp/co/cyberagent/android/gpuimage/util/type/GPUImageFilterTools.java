// Stand-in for the GPUImage fork's filter factory.
package jp.co.cyberagent.android.gpuimage.util.type;

import android.content.Context;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter;

public class GPUImageFilterTools {

    /**
     * A downloaded pack (its shader text and texture paths, see FileUtils.readResourceFolder) gives
     * its own filter; a built-in type gives a filter of its own that this stand-in renders as none.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUImageFilterType type, String shader, List<String> textures) {
        if (shader != null || textures != null) {
            return new PackFilter(shader, textures);
        }
        return new GPUImageFilter();
    }
}
