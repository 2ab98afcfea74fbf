/*
 * A mutable request holder: only source is set at construction, and view, item and bitmap start
 * null for callers to fill.
 */
package west.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import west.filters.TagThumbnailLoader;

public class ImageRequest2 {
    public TagThumbnailLoader source;
    public ImageView view;
    public FilterItem item;
    public Bitmap bitmap;
    public ImageRequest2(TagThumbnailLoader source) {
        this.source = source;
    }
}
