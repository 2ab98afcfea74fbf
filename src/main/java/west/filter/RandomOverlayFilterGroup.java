package west.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.Rotation;
import jp.co.cyberagent.android.gpuimage.gpu.n;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;

/**
 * Lays the preset's overlay texture over the picture; randomize turns and mirrors the texture at
 * random. It has no sliders.
 */
public class RandomOverlayFilterGroup extends GroupFilterBase {

    private Context context;
    private n overlayFilter = new n();

    public RandomOverlayFilterGroup(Context context) {
        this.context = context;
        a(overlayFilter);
    }

    @Override
    public void applyParams(FilterParams params) {
        overlayFilter.a(BitmapFactory.decodeResource(context.getResources(), params.overlayRes));
    }

    @Override
    public void setParam(int param, int progress, int min, int max) {
    }

    @Override
    public void setMode(int value) {
    }

    @Override
    public void resetParams(FilterParams params) {
        applyParams(params);
        randomize();
    }

    @Override
    public void randomize() {
        overlayFilter.a(Rotation.fromPos(random.nextInt(4)), random.nextBoolean(), random.nextBoolean());
    }

    @Override
    public List<FilterOption> getAdjustments() {
        return new ArrayList<>();
    }

    @Override
    public void e() {
        super.e();
        overlayFilter.m();
    }
}
