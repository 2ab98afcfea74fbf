// Stand-in for the GPUImage fork's vignette filter, obfuscated as gpu.q.
package jp.co.cyberagent.android.gpuimage.gpu;

import android.graphics.PointF;

public class q extends b {

    public PointF center;
    public float[] color;
    public float start;
    public float end;

    public q(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    /** setVignetteStart() */
    public void a(float start) {
        this.start = start;
    }
}
