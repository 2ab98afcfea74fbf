package west.filter;

import android.content.Context;
import android.graphics.PointF;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageVignetteFilter;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;
import west.resource.MathUtils;

/**
 * Darkens the edges around a centre moved by the preset's offsets (percent of half the picture); the
 * preset's radius is the clear area, so the vignette slider starts at 100 - radius.
 */
public class VignetteFilterGroup extends GroupFilterBase {

    private Context context;
    private GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f);
    private List<FilterOption> options = new ArrayList<>();

    public VignetteFilterGroup(Context context) {
        this.context = context;
        addFilter(vignetteFilter);
    }

    @Override
    public void applyParams(FilterParams params) {
        vignetteFilter.center = new PointF(0.5f + params.offsetX / 200f, 0.5f + params.offsetY / 200f);
        FilterOption option = getAdjustments().get(0);
        option.setValue(100 - params.radius);
        setParam(option.type, option.value, option.min, option.max);
    }

    @Override
    public void setParam(int param, int progress, int min, int max) {
        if (param == 10) {
            // As in ToggleFilterGroup: a stronger vignette starts nearer the centre.
            vignetteFilter.setVignetteStart(MathUtils.mapRange(100 - progress, min, max, 0.0f, 0.6f));
        }
    }

    @Override
    public List<FilterOption> getAdjustments() {
        if (options.isEmpty()) {
            options.add(new FilterOption(10, context.getString(R.string.dn), 30, 0, 100));
        }
        return options;
    }
}
