// Stand-in for the GPUImage fork's filter group (GPUImageFilterGroup): a chain of filters run in order.
package jp.co.cyberagent.android.gpuimage.gpu;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    public final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void onDestroy() {
        for (GPUImageFilter filter : filters) {
            filter.onDestroy();
        }
        super.onDestroy();
    }
}
