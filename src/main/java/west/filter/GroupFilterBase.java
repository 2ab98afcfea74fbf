package west.filter;

import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilterGroup;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;

/**
 * A chain of filters driven by presets (FilterParams) and by sliders (FilterOption, whose type is the
 * param passed to setParam).
 */
public abstract class GroupFilterBase extends GPUImageFilterGroup {

    protected Random random = new Random();

    public abstract void applyParams(FilterParams params);

    public abstract void setParam(int param, int progress, int min, int max);

    public void setMode(int value) {
    }

    public void resetParams(FilterParams params) {
        applyParams(params);
    }

    public void randomize() {
    }

    public abstract List<FilterOption> getAdjustments();

    public void destroy() {
        super.destroy();
    }
}
