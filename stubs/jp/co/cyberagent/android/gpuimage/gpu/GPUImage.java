// Stand-in for the GPUImage fork's GPUImage: holds a picture and a filter. The real one renders the
// filter with OpenGL; this stand-in renders nothing, so "the picture with the filter applied" is the
// picture unfiltered.
package jp.co.cyberagent.android.gpuimage.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    /** Nothing is rendered, so nothing is drawn into the view. */
    public void setGLSurfaceView(GLSurfaceView view) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void deleteImage() {
        image = null;
    }

    /** A new bitmap of the given picture. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The last picture the camera took (see a.CameraHelper), with the filter applied. */
    public Bitmap getCapturedBitmap() {
        return getBitmapWithFilterApplied();
    }

    /** The current picture, or null when there is none. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : getBitmapWithFilterApplied(image);
    }
}
