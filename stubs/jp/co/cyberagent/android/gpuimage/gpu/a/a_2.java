// Stand-in for the GPUImage fork's all-in-one adjust filter (gpu.a.a_2): brightness, contrast,
// saturation, vignette, tint, white balance, sharpness and soften in one filter.
package jp.co.cyberagent.android.gpuimage.gpu.a;

import jp.co.cyberagent.android.gpuimage.gpu.b;

public class a_2 extends b {

    public float brightness = 1f;
    public float contrast;
    public float saturation = 1f;
    public float vignette;
    public float tint;
    public float temperature = 5000f;
    public float sharpness;
    public float whiteBalanceTint;
    public float soften;

    public void a(float brightness) {
        this.brightness = brightness;
    }

    public void c(float contrast) {
        this.contrast = contrast;
    }

    public void d(float saturation) {
        this.saturation = saturation;
    }

    public void e(float vignette) {
        this.vignette = vignette;
    }

    public void f(float tint) {
        this.tint = tint;
    }

    public void g(float temperature) {
        this.temperature = temperature;
    }

    public void h(float sharpness) {
        this.sharpness = sharpness;
    }

    public void i(float whiteBalanceTint) {
        this.whiteBalanceTint = whiteBalanceTint;
    }

    public void j(float soften) {
        this.soften = soften;
    }
}
