// Stand-in for the GPUImage fork's monochrome (tint) filter (GPUImageMonochromeFilter): tints the picture
// with a colour at an intensity.
package jp.co.cyberagent.android.gpuimage.gpu;

public class GPUImageMonochromeFilter extends GPUImageFilter {

    public float intensity;
    public float[] color;

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The colour from 0..255 components. */
    public void setColor(int[] rgb) {
        color = new float[]{rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f};
    }
}
