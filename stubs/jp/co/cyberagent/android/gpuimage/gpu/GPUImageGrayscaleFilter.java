// Stand-in for the GPUImage fork's greyscale filter: each pixel becomes its luminance.
package jp.co.cyberagent.android.gpuimage.gpu;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
