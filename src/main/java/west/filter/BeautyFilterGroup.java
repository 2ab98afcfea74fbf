/*
 * Builds a GPU filter chain, added in this order: an adjust filter (contrast, brightness,
 * saturation), a blur and a noise filter each blended with a bitmap texture, a monochrome tint,
 * and a lookup filter. The blur and noise textures are drawables picked at random from two tables
 * by applyParams, resetParams and randomize, using the inherited random. setParam turns slider
 * positions into filter settings by option type. The slider list comes from getAdjustments, and
 * resetParams writes its chosen values back into that same list, so resetParams only updates
 * sliders after getAdjustments has run once.
 */
package west.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.Rotation;
import jp.co.cyberagent.android.gpuimage.gpu.GPUImageTwoInputFilter;
import west.filter.model.FilterOption;
import west.filter.model.FilterParams;
import west.resource.MathUtils;

/**
 * Runs an adjust, blur, noise and tint filter plus one further filter. Blur and noise use bitmap
 * textures picked at random from the two tables below.
 */
public class BeautyFilterGroup extends GroupFilterBase {

    private BlurFilter blurFilter;
    private NoiseFilter noiseFilter;
    /**
     * Receives setParam types 1 to 3 and the random contrast, brightness and saturation picked in
     * resetParams.
     */
    private jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter adjustFilter;
    private jp.co.cyberagent.android.gpuimage.gpu.GPUImageMonochromeFilter tintFilter;

    private Context context;

    /**
     * Fourteen blur textures; a pick is textureIds[random.nextInt(14)], each entry equally likely.
     */
    private int[] textureIds = {
            R.drawable.j,
            R.drawable.l,
            R.drawable.m,
            R.drawable.n,
            R.drawable.o,
            R.drawable.p,
            R.drawable.q,
            R.drawable.r,
            R.drawable.s,
            R.drawable.t,
            R.drawable.u,
            R.drawable.v,
            R.drawable.w,
            R.drawable.x,
    };

    /**
     * Eight noise textures, picked the same way with random.nextInt(8).
     */
    private int[] overlayIds = {
            R.drawable.y,
            R.drawable.z,
            R.drawable.a0,
            R.drawable.a1,
            R.drawable.a2,
            R.drawable.a3,
            R.drawable.a4,
            R.drawable.a5
    };

    /**
     * Before any random pick, blur starts on R.drawable.l (second entry of textureIds) and noise
     * on R.drawable.a4 (seventh entry of overlayIds).
     */
    public BeautyFilterGroup(Context context) {
        this.context = context;

        // Create filters
        blurFilter = (BlurFilter) createFilter(context, BlurFilter.class, R.drawable.l);
        noiseFilter = (NoiseFilter) createFilter(context, NoiseFilter.class, R.drawable.a4);

        adjustFilter = new jp.co.cyberagent.android.gpuimage.gpu.a.GPUImageAdjustFilter();
        addFilter(adjustFilter);

        addFilter(blurFilter);
        addFilter(noiseFilter);

        // The intensity of 1.0 given here is replaced on the next line by 0.75, which matches the
        // default 75 of the type 7 slider.
        tintFilter = new jp.co.cyberagent.android.gpuimage.gpu.GPUImageMonochromeFilter(1.0f, new float[]{213f / 255f, 125f / 255f, 91f / 255f});
        tintFilter.setIntensity(0.75f);
        addFilter(tintFilter);

        // No field keeps this filter, so no setter in this class changes it after construction.
        addFilter(new jp.co.cyberagent.android.gpuimage.c.BeautyLookupFilter(context));

        // Init default values
        noiseFilter.setStrength(1.6f);
        // The noise default of 1.6 equals what setParam type 8 gives for the slider's default of
        // 80 (80 / 50).
        blurFilter.setStrength(0.75f);
    }

    /**
     * Creates a filter of the given class and loads the texture resource into it.
     * Returns null if the filter could not be created.
     */
    private jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter createFilter(final Context context, final Class<? extends GPUImageTwoInputFilter> filterClass, final int textureId) {
        // Uses reflection, so the class needs a public no-argument constructor; any failure there
        // or while decoding is printed and the method returns null, or the filter without its
        // bitmap.
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), textureId));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    /**
     * Set strength for the blur filter.
     */
    public void setBlurStrength(float strength) {
        blurFilter.setStrength(strength);
    }

    /**
     * Set the blur texture.
     */
    public void setBlurTexture(int resourceId) {
        // Decodes the resource again on every call, so each random pick costs a full bitmap
        // decode.
        blurFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    /**
     * Set strength for the noise.
     */
    public void setNoiseStrength(float strength) {
        noiseFilter.setStrength(strength);
    }

    /**
     * Set the noise texture.
     */
    public void setNoiseTexture(int resourceId) {
        noiseFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    /**
     * Leaves contrast, brightness, saturation and both strengths as they are; only the two
     * textures and the tint color change.
     */
    @Override
    public void applyParams(FilterParams params) {
        // Apply a random blur texture
        setBlurTexture(textureIds[random.nextInt(textureIds.length)]);
        // Apply a random overlay texture
        setNoiseTexture(overlayIds[random.nextInt(overlayIds.length)]);
        // Apply the tint from the params
        tintFilter.setColor(params.rgb);
    }

    @Override
    public void setParam(final int param, final int progress, final int min, final int max) {
        // Types 1 to 3 are mapped from the slider's min..max onto fixed ranges through
        // MathUtils.mapRange, while types 7 to 9 divide progress directly; any other type is
        // ignored.
        switch (param) {
            case 1:
                float contrast = MathUtils.mapRange(progress, min, max, -0.3f, 0.3f);
                adjustFilter.setContrast(contrast);
                break;
            case 2:
                float brightness = MathUtils.mapRange(progress, min, max, 0.4f, 3.0f);
                adjustFilter.setBrightness(brightness);
                break;
            case 3:
                float saturation = MathUtils.mapRange(progress, min, max, 0.0f, 2.0f);
                adjustFilter.setSaturation(saturation);
                break;
            case 8:
                // A progress of 100 gives strength 2.0, and 0 switches the effect off at 0.0.
                setNoiseStrength(progress / 50f);
                break;
            case 9:
                setBlurStrength(progress / 50f);
                break;
            case 7:
                // Progress 75 gives intensity 0.75.
                tintFilter.setIntensity(progress / 100.0f);
                break;
        }

    }

    /**
     * Intentionally empty.
     */
    @Override
    public void setMode(int value) {

    }

    /**
     * Picks a new random look and pushes the chosen values into the slider list so the controls
     * match.
     */
    @Override
    public void resetParams(FilterParams params) {
        // Apply the tint from the params
        tintFilter.setColor(params.rgb);
        // Apply a random value for the adjustment
        adjustFilter.setContrast(MathUtils.mapRange(100 - random.nextInt(200), -100, 100, -0.2f, 0.3f));
        // Apply a random value for the adjustment
        adjustFilter.setBrightness(MathUtils.mapRange(100 - random.nextInt(200), -100, 100, 0.6f, 1.4f));
        // Apply a random value for the adjustment
        adjustFilter.setSaturation(MathUtils.mapRange(100 - random.nextInt(200), -100, 100, 0.5f, 1.5f));

        // Gives an integer from 20 to 79, so the tint intensity below falls between 0.20 and 0.79.
        int tintStrength = 20 + random.nextInt(60);

        tintFilter.setIntensity(tintStrength / 100.0f);
        // Apply a random blur texture
        setBlurTexture(textureIds[random.nextInt(textureIds.length)]);
        // Apply a random overlay texture
        setNoiseTexture(overlayIds[random.nextInt(overlayIds.length)]);

        // The indices follow the order built in getAdjustments: 0 is type 1, 1 is type 2, 2 is
        // type 3 and 3 is the type 7 tint slider, which gets the same tintStrength used above;
        // while the list is still empty, nothing is written.
        if (options != null && options.size() > 1) {
            if (options.get(0) != null)
                options.get(0).setValue(params.first);

            if (options.get(1) != null)
                options.get(1).setValue(params.second);

            if (options.get(2) != null)
                options.get(2).setValue(params.third);

            if (options.get(3) != null)
                options.get(3).setValue(tintStrength);
        }

    }

    @Override
    public void randomize() {
        // Apply a random blur texture
        setBlurTexture(textureIds[random.nextInt(textureIds.length)]);
        // Apply a random overlay texture
        setNoiseTexture(overlayIds[random.nextInt(overlayIds.length)]);

        // Each textured filter gets a rotation position from 0 to 4 and independent random
        // horizontal and vertical flips.
        noiseFilter.setRotation(Rotation.fromPos(random.nextInt(5)),random.nextBoolean(), random.nextBoolean());
        blurFilter.setRotation(Rotation.fromPos(random.nextInt(5)),random.nextBoolean(), random.nextBoolean());
    }

    /**
     * Filled once by getAdjustments and then reused, so resetParams changes the same objects the
     * caller received.
     */
    private List<FilterOption> options = new ArrayList<>();

    @Override
    public List<FilterOption> getAdjustments() {
        // Built only while empty; the insertion order fixes the indices that resetParams writes
        // to.
        if (options == null || options.size() == 0) {
            options.add(new FilterOption(1, context.getString(R.string.d0), 0, -100, 100));
            options.add(new FilterOption(2, context.getString(R.string.d1), 0, -100, 100));
            options.add(new FilterOption(3, context.getString(R.string.dd), 0, -100, 100));
            // Defaults line up with the constructor: tint 75 gives 0.75 and noise 80 gives 1.6;
            // min and max are the range setParam later receives for each type.
            options.add(new FilterOption(7, context.getString(R.string.dj), 75, 0, 100));
            options.add(new FilterOption(8, context.getString(R.string.de), 80, 0, 100));
            options.add(new FilterOption(9, context.getString(R.string.d8), 75, 0, 100));
        }

        return options;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The blur and noise filters are torn down and their texture bitmaps recycled after the
        // group's own teardown.
        if (blurFilter != null) {
            blurFilter.onDestroy();
            blurFilter.recycleBitmap();
        }

        if (noiseFilter != null) {
            noiseFilter.onDestroy();
            noiseFilter.recycleBitmap();
        }

    }
}
