// Stand-in for the GPUImage fork's filter group (GPUImageFilterGroup): a chain of filters run in order.
package jp.co.cyberagent.android.gpuimage.gpu;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends b {

    public final List<b> filters = new ArrayList<>();

    /** addFilter() */
    public void a(b filter) {
        filters.add(filter);
    }

    @Override
    public void e() {
        for (b filter : filters) {
            filter.e();
        }
        super.e();
    }
}
