/*
 * Wraps a bitmap as a movable canvas entity. The constructor picks a base scale that fits the
 * bitmap inside the canvas and fills srcPoints with the bitmap's corner coordinates in its own
 * pixel space. draw then renders the bitmap through the inherited matrix with the caller's paint.
 * Width and height report the bitmap's own pixel size, not its scaled size.
 */
package team.uptech.motionviews.widget.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import team.uptech.motionviews.model.EntityLayer;

/**
 * A motion entity that draws a bitmap on the canvas.
 */
public class BitmapItem extends MotionEntity
{
    protected final Bitmap	bitmap;

    /**
     * The bitmap must be non-null because its size is read at once; the entity keeps this
     * reference rather than a copy.
     */
    public BitmapItem(final EntityLayer layer, final Bitmap bitmap, final int canvasWidth, final int canvasHeight)
    {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        float widthScaleFactor = canvasWidth * 1.0f / width;
        float heightScaleFactor = canvasHeight * 1.0f / height;

        // take the minimum scaling factor so that the smaller axis is
        // considered for constrained canvas bounds
        float minScaleFactor = Math.min(widthScaleFactor, heightScaleFactor);
        // The smaller factor makes the whole bitmap fit. For example, a 200x100 bitmap on a
        // 1000x400 canvas gives factors 5 and 4, so the scale is 4 and the bitmap becomes 800x400.
        baseScale = minScaleFactor;

        // The corners run clockwise from top-left, (0,0), (w,0), (w,h), (0,h), in unscaled bitmap
        // pixels.
        srcPoints[0] = 0;
        srcPoints[1] = 0;
        srcPoints[2] = width;
        srcPoints[3] = 0;
        srcPoints[4] = width;
        srcPoints[5] = height;
        srcPoints[6] = 0;
        srcPoints[7] = height;
        srcPoints[8] = 0;
        srcPoints[8] = 0;
    }

    @Override
    public void draw(final Canvas canvas, final Paint drawingPaint)
    {
        canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }

    @Override
    public int getWidth()
    {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public void onReset()
    {

    }
}
