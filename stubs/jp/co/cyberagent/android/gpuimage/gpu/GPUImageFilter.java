// Stand-in for the GPUImage fork's base filter (GPUImageFilter). The fork renders
// with OpenGL; this stand-in renders nothing: a filter only keeps its parameters.
package jp.co.cyberagent.android.gpuimage.gpu;

public class GPUImageFilter {

    /** Releases the filter through onDestroy(). */
    public void destroy() {
        onDestroy();
    }

    /** Overridden by filters that hold resources. */
    public void onDestroy() {
    }
}
