// Stand-in for PhotoView's (com.github.chrisbanes.photoview) OnPhotoTapListener: a tap on the picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are fractions (0 to 1) of the picture's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
