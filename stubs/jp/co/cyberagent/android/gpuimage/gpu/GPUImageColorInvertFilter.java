// Stand-in for the GPUImage fork's colour-invert filter with a mix amount (0 = off, 1 = inverted).
package jp.co.cyberagent.android.gpuimage.gpu;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    public float mix;

    public void setMix(float mix) {
        this.mix = mix;
    }
}
