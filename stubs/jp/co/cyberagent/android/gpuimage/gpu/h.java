// Stand-in for the GPUImage fork's monochrome (tint) filter, obfuscated as gpu.h: tints the picture
// with a colour at an intensity.
package jp.co.cyberagent.android.gpuimage.gpu;

public class h extends b {

    public float intensity;
    public float[] color;

    public h(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }

    /** setIntensity() */
    public void b(float intensity) {
        this.intensity = intensity;
    }

    /** setColor() from 0..255 components. */
    public void a(int[] rgb) {
        color = new float[]{rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f};
    }
}
