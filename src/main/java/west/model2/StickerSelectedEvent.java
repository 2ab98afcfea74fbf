/*
 * Carries one chosen sticker as final fields: its bitmap, local path, id, whether it can be
 * tinted, and its colour.
 */
package west.model2;

import android.graphics.Bitmap;

/** A sticker picked in StickerCategoryFragment, for TigerEdit to add. */
public class StickerSelectedEvent {
    public final Bitmap bitmap;
    public final String localPath;
    public final Long stickerId;
    public final boolean tintable;
    public final int color;

    public StickerSelectedEvent(Bitmap bitmap, String localPath, long stickerId, boolean tintable,
            int color, String colorSampleUrl, String altColors) {
        this.bitmap = bitmap;
        this.localPath = localPath;
        // The primitive long is boxed here, so stickerId is never null in an event built by this
        // constructor.
        this.stickerId = stickerId;
        this.tintable = tintable;
        this.color = color;
    }
}
