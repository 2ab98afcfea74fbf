// Stand-in for the GPUImage fork's two-input filter (GPUImageTwoInputFilter, obfuscated as gpu.n): a
// filter that mixes a second texture bitmap into the picture.
package jp.co.cyberagent.android.gpuimage.gpu;

import android.graphics.Bitmap;

public class n extends b {

    public Bitmap bitmap;
    public Rotation rotation = Rotation.NORMAL;
    public boolean flipHorizontal;
    public boolean flipVertical;

    /** setBitmap() */
    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** setRotation(): how the texture is turned and mirrored over the picture. */
    public void a(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** recycleBitmap() */
    public void m() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
