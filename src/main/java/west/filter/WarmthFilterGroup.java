/*
 * Runs a preset through a two-filter chain: an adjust filter, then a monochrome tint layer.
 * applyParams maps the preset's -100..100 strength, shift and fade onto temperature, tint and
 * vignette. It then works out the overlay intensity as opacity x blend / 100, stores it in the
 * single adjustment option, feeds it through setParam and picks the overlay colour with setMode.
 * getAdjustments builds that one option on first use, from the context given to the constructor.
 */
package west.filter;

import android.content.Context;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter;
import jp.co.cyberagent.android.gpuimage.gpu.GPUImageMonochromeFilter;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;
import west.resource.MathUtils;

/**
 * Warms the picture: a preset's strength raises the colour temperature, shift the tint and fade
 * lightens the edges; a warm colour picked by the mode (1..3) is laid over at opacity x blend, which
 * the tint slider shows.
 */
public class WarmthFilterGroup extends GroupFilterBase {

    /**
     * Overlay colours as RGB fractions in 0..1; setMode takes a 1-based index into these rows, so
     * mode 1 is the first row.
     */
    private static final float[][] WARM_COLORS = {
            {1.0f, 0.75f, 0.45f}, {1.0f, 0.55f, 0.35f}, {0.95f, 0.8f, 0.6f}};

    private Context context;
    private GPUImageAdjustFilter adjustFilter = new GPUImageAdjustFilter();
    private GPUImageMonochromeFilter tintFilter = new GPUImageMonochromeFilter(0.0f, WARM_COLORS[0]);
    private List<FilterOption> options = new ArrayList<>();

    public WarmthFilterGroup(Context context) {
        this.context = context;
        addFilter(adjustFilter);
        addFilter(tintFilter);
    }

    /** The adjust filter the presets drive. */
    public GPUImageAdjustFilter getAdjustFilter() {
        return adjustFilter;
    }

    @Override
    public void applyParams(FilterParams params) {
        adjustFilter.setTemperature(MathUtils.mapRange(params.strength, -100, 100, 3000.0f, 16000.0f));
        adjustFilter.setTint(MathUtils.mapRange(params.shift, -100, 100, -0.15f, 0.45f));
        // The range runs downward: fade -100 gives vignette 0.7 and fade 100 gives 0.0.
        adjustFilter.setVignette(MathUtils.mapRange(params.fade, -100, 100, 0.7f, 0.0f));
        // Integer maths truncates: opacity 80 and blend 50 give 40, so intensity 0.40, while 33
        // and 33 give 1089 / 100 = 10.
        int tint = params.opacity * params.blend / 100;
        // getAdjustments fills the list when it is empty, so index 0 is always the param-7 option.
        getAdjustments().get(0).setValue(tint);
        setParam(7, tint, 0, 100);
        setMode(params.mode);
    }

    @Override
    public void setParam(int param, int progress, int min, int max) {
        // Only param 7 is acted on; min and max are not used, and progress is read as a percent.
        if (param == 7) {
            tintFilter.setIntensity(progress / 100.0f);
        }
    }

    @Override
    public void setMode(int value) {
        // A mode outside 1..3, such as 0 from a preset that leaves mode out, keeps the current
        // colour.
        if (value >= 1 && value <= WARM_COLORS.length) {
            tintFilter.color = WARM_COLORS[value - 1];
        }
    }

    @Override
    public List<FilterOption> getAdjustments() {
        if (options.isEmpty()) {
            options.add(new FilterOption(7, context.getString(R.string.dj), 0, 0, 100));
        }
        return options;
    }
}
