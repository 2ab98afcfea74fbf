package west.filter;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageTwoInputFilter;

/**
 * Blends a blur texture over the picture; the strength is the mix amount.
 */
public class BlurFilter extends GPUImageTwoInputFilter {

    public float strength = 1f;

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
