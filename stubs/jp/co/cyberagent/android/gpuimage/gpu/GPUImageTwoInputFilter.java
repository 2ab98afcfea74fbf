// Stand-in for the GPUImage fork's two-input filter (GPUImageTwoInputFilter): a
// filter that mixes a second texture bitmap into the picture.
package jp.co.cyberagent.android.gpuimage.gpu;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    public Bitmap bitmap;
    public Rotation rotation = Rotation.NORMAL;
    public boolean flipHorizontal;
    public boolean flipVertical;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** How the texture is turned and mirrored over the picture. */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
