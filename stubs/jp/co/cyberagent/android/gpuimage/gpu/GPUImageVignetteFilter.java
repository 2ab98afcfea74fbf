// Stand-in for the GPUImage fork's vignette filter (GPUImageVignetteFilter).
package jp.co.cyberagent.android.gpuimage.gpu;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    public PointF center;
    public float[] color;
    public float start;
    public float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    /**
     * Only stores the start value, whereas GPUImage's own vignette filter also passes it to its
     * shader.
     */
    public void setVignetteStart(float start) {
        this.start = start;
    }
}
