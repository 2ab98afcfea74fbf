// Stand-in for the GPUImage fork's all-in-one adjust filter: brightness, contrast,
// saturation, vignette, tint, white balance, sharpness and soften in one filter.
package jp.co.cyberagent.android.gpuimage.gpu.a;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter;

public class GPUImageAdjustFilter extends GPUImageFilter {

    public float brightness = 1f;
    public float contrast;
    public float saturation = 1f;
    public float vignette;
    public float tint;
    public float temperature = 5000f;
    public float sharpness;
    public float whiteBalanceTint;
    public float soften;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public void setTint(float tint) {
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setWhiteBalanceTint(float whiteBalanceTint) {
        this.whiteBalanceTint = whiteBalanceTint;
    }

    public void setSoften(float soften) {
        this.soften = soften;
    }
}
