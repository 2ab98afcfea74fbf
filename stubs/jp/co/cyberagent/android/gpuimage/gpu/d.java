// Stand-in for the GPUImage fork's colour-invert filter with a mix amount (0 = off, 1 = inverted),
// obfuscated as gpu.d.
package jp.co.cyberagent.android.gpuimage.gpu;

public class d extends GPUImageFilter {

    public float mix;

    public void a(float mix) {
        this.mix = mix;
    }
}
