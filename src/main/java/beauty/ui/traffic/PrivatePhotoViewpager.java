package beauty.ui.traffic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the album and private-album tabs; swiping is off while the private album is locked.
 */
public class PrivatePhotoViewpager extends CustomViewpager {

    public PrivatePhotoViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
