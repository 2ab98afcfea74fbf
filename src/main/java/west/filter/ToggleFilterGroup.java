/*
 * Builds a chain of adjust, monochrome tint, vignette and color invert filters, added in that
 * order. setParam routes slider values by option type. applyParams only recolors the tint, and
 * resetParams flips the invert filter instead of resetting values, while randomize and setMode do
 * nothing. The inverted flag mirrors the invert filter's mix and stays in step only because both
 * change together in toggleInvert.
 */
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
 * Chains contrast, tint, vignette and invert filters. The invert filter starts at 0 and is flipped
 * by toggleInvert.
 */
public class ToggleFilterGroup extends GroupFilterBase {

    private GPUImageVignetteFilter vignetteFilter;
    private jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter adjustFilter;
    private jp.co.cyberagent.android.gpuimage.gpu.GPUImageMonochromeFilter tintFilter;
    private jp.co.cyberagent.android.gpuimage.gpu.GPUImageColorInvertFilter invertFilter;
    private Context context;

    public ToggleFilterGroup(final Context context) {
        this.context = context;

        // The black vignette is centered in the image and gets the same start value that setParam
        // type 10 produces for the slider's default 30, since 100 - 30 = 70.
        vignetteFilter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, MathUtils.mapRange(70, 0, 100, 0.0f, 0.6f), 1.0f);
        adjustFilter = new jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter();
        // No slider here has type 2, so this brightness stays fixed.
        adjustFilter.setBrightness(0.8f);

        // Intensity 0.2 matches the default 20 of the type 7 slider.
        tintFilter = new jp.co.cyberagent.android.gpuimage.gpu.GPUImageMonochromeFilter(0.2f, new float[]{213f / 255f, 125f / 255f, 91f / 255f});
        invertFilter = new jp.co.cyberagent.android.gpuimage.gpu.GPUImageColorInvertFilter();
        // A mix of 0 leaves colors untouched, which matches inverted being false.
        invertFilter.setMix(0.0f);

        inverted = false;

        addFilter(adjustFilter);
        addFilter(tintFilter);
        addFilter(vignetteFilter);
        addFilter(invertFilter);

    }

    @Override
    public void applyParams(FilterParams params) {
        tintFilter.setColor(params.rgb);

    }


    @Override
    public void setParam(int param, int progress, int min, int max) {
        // Type 5 has no slider in getAdjustments, so it is reached only when a caller passes it
        // directly.
        switch (param) {
            case 5:
                float temperature = MathUtils.mapRange(progress, min, max, 0.4f, 3.0f);
                adjustFilter.setTemperature(temperature);
                break;
            case 1:
                float contrast = MathUtils.mapRange(progress, min, max, -0.3f, 0.3f);
                adjustFilter.setContrast(contrast);
                break;
            case 3:
                float saturation = MathUtils.mapRange(progress, min, max, 0.0f, 2.0f);
                adjustFilter.setSaturation(saturation);
                break;

            case 7:
                tintFilter.setIntensity(progress / 100.0f);
                break;
            case 10:
                // The slider is reversed before mapping: progress 30 with range 0..100 is mapped
                // as 70.
                vignetteFilter.setVignetteStart(MathUtils.mapRange(100 - progress, min, max, 0.0f, 0.6f));
                break;

        }
    }


    @Override
    public void setMode(int value) {

    }

    @Override
    public void resetParams(FilterParams params) {
        // Every reset flips the inversion, so two resets in a row return to the starting look.
        this.toggleInvert();

    }

    /**
     * Built once by getAdjustments and reused on later calls.
     */
    private List<FilterOption> options = new ArrayList<>();

    /**
     * Intentionally empty.
     */
    @Override
    public void randomize() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public List<FilterOption> getAdjustments() {

        if (options == null || options.size() == 0) {
            options.add(new FilterOption(1, context.getString(R.string.d0), 0, -100, 100));
            options.add(new FilterOption(3, context.getString(R.string.dd), 0, -100, 100));
            options.add(new FilterOption(7, context.getString(R.string.dj), 20, 0, 100));
            options.add(new FilterOption(10, context.getString(R.string.dn), 30, 0, 100));

        }

        return options;
    }

    /**
     * True exactly while the invert filter's mix is 1.
     */
    private boolean inverted = false;

    // Toggles the invert filter on and off.
    public void toggleInvert() {

        // While inverted is false, the value is set to 1 and inverted becomes true. isInverted is
        // true after an odd number of calls.
        if (inverted)
            invertFilter.setMix(0.0f);
        else
            invertFilter.setMix(1f);

        // The flag is flipped after the mix is set, so it always describes the state just applied.
        inverted = !inverted;

    }

    /**
     * Reports the current toggle state.
     */
    public boolean isInverted() {
        return inverted;
    }

}
