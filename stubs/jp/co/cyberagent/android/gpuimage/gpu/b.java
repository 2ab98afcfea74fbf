// Stand-in for the GPUImage fork's base filter (GPUImageFilter, obfuscated as gpu.b). The fork renders
// with OpenGL; this stand-in renders nothing: a filter only keeps its parameters.
package jp.co.cyberagent.android.gpuimage.gpu;

public class b {

    /** destroy(): releases the filter through e(). */
    public void d() {
        e();
    }

    /** onDestroy(): overridden by filters that hold resources. */
    public void e() {
    }
}
