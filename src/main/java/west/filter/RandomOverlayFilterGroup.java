/*
 * Mixes a bitmap texture chosen by the preset over the picture. Each reset gives the texture a
 * random orientation, and one slider sets how strongly it is mixed in.
 */
package west.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.Rotation;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;

/**
 * Lays the preset's overlay texture over the picture; randomize turns and mirrors the texture at
 * random. Its one slider, grain, is how strongly the texture is mixed in.
 */
public class RandomOverlayFilterGroup extends GroupFilterBase {

    private Context context;
    private NoiseFilter overlayFilter = new NoiseFilter();
    private List<FilterOption> options = new ArrayList<>();

    public RandomOverlayFilterGroup(Context context) {
        this.context = context;
        addFilter(overlayFilter);
    }

    @Override
    public void applyParams(FilterParams params) {
        // The texture is decoded again from the preset's resource on each call.
        overlayFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), params.overlayRes));
    }

    @Override
    public void setParam(int param, int progress, int min, int max) {
        if (param == 8) {
            // Progress over 0 to 100 becomes a 0 to 1 strength: 60 gives 0.6, and the default 100
            // gives full strength.
            overlayFilter.setStrength(progress / 100.0f);
        }
    }

    @Override
    public void resetParams(FilterParams params) {
        // The texture is loaded first, so the random orientation is applied to the new one.
        applyParams(params);
        randomize();
    }

    @Override
    public void randomize() {
        // nextInt(4) picks one of four rotation positions, 0 to 3, and the two booleans are drawn
        // independently.
        overlayFilter.setRotation(Rotation.fromPos(random.nextInt(4)), random.nextBoolean(), random.nextBoolean());
    }

    @Override
    public List<FilterOption> getAdjustments() {
        if (options.isEmpty()) {
            options.add(new FilterOption(8, context.getString(R.string.de), 100, 0, 100));
        }
        return options;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay bitmap is released after the base teardown.
        overlayFilter.recycleBitmap();
    }
}
