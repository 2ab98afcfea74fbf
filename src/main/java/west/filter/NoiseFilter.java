package west.filter;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageTwoInputFilter;

/**
 * Blends a noise (grain) texture over the picture; the strength is the mix amount.
 */
public class NoiseFilter extends GPUImageTwoInputFilter {

    public float strength = 1f;

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
