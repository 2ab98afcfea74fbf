package west.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import west.filter.model.FilterParams;
import west.filters.FilterThumbnailLoader;

/**
 * Mutable holder. Only source is set at construction; view, item and bitmap start null.
 */
public class ImageTarget {
    public FilterThumbnailLoader source;

    public ImageView view;
    public FilterParams item;



    public Bitmap bitmap;




    public ImageTarget(FilterThumbnailLoader source) {
        this.source = source;
    }


}
