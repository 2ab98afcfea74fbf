// Stand-in for the GPUImage fork's GPUImage: holds a picture and a filter. The real one renders the
// filter with OpenGL; this stand-in renders nothing, so "the picture with the filter applied" is the
// picture unfiltered.
package jp.co.cyberagent.android.gpuimage.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {

    private b filter = new b();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    /** Nothing is rendered, so nothing is drawn into the view. */
    public void setGLSurfaceView(GLSurfaceView view) {
    }

    /** setFilter() */
    public void a(b filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** deleteImage() */
    public void c() {
        image = null;
    }

    /** getBitmapWithFilterApplied(bitmap): a new bitmap of the given picture. */
    public Bitmap b(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The last picture the camera took (see a.d), with the filter applied. */
    public Bitmap d() {
        return e();
    }

    /** getBitmapWithFilterApplied(): the current picture, or null when there is none. */
    public Bitmap e() {
        return image == null ? null : b(image);
    }
}
