/*
 * Builds a two-stage chain, greyscale then an adjust filter, and drives the adjust filter's
 * contrast and brightness from two slider options that are created once and kept.
 */
package west.filter;

import android.content.Context;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;
import west.resource.MathUtils;

/**
 * Black and white: the picture in greyscale, then brightness and contrast. A preset's shift sets
 * the brightness slider and its strength the contrast slider.
 */
public class LuminanceFilterGroup extends GroupFilterBase {

    private Context context;
    private GPUImageAdjustFilter adjustFilter = new GPUImageAdjustFilter();
    private List<FilterOption> options = new ArrayList<>();

    public LuminanceFilterGroup(Context context) {
        this.context = context;
        // Filters run in the order added, so the colour is removed before brightness and contrast
        // change.
        addFilter(new GPUImageGrayscaleFilter());
        addFilter(adjustFilter);
    }

    /** The adjust filter the sliders drive. */
    public GPUImageAdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    @Override
    public void applyParams(FilterParams params) {
        List<FilterOption> options = getAdjustments();
        // Index 0 is the type 2 (brightness) option and index 1 the type 1 (contrast) option, as
        // getAdjustments creates them.
        options.get(0).setValue(params.shift);
        options.get(1).setValue(params.strength);
        // Both options are pushed through setParam so the filter matches the slider values just
        // stored.
        for (FilterOption option : options) {
            setParam(option.type, option.value, option.min, option.max);
        }
    }

    @Override
    public void setParam(int param, int progress, int min, int max) {
        // Param values other than 1 and 2 are ignored.
        switch (param) {
            case 1:
                adjustFilter.setContrast(MathUtils.mapRange(progress, min, max, -0.3f, 0.3f));
                break;
            case 2:
                adjustFilter.setBrightness(MathUtils.mapRange(progress, min, max, 0.4f, 3.0f));
                break;
        }
    }

    @Override
    public List<FilterOption> getAdjustments() {
        // Options are built only once, so the same list, and the slider values stored in it, come
        // back on every call.
        if (options.isEmpty()) {
            options.add(new FilterOption(2, context.getString(R.string.d1), 0, -100, 100));
            options.add(new FilterOption(1, context.getString(R.string.d0), 0, -100, 100));
        }
        return options;
    }
}
