/*
 * Draws the inherited bitmap tinted by a stored color. A multiply color filter is built on a new
 * paint for each draw, so the tint always follows the latest setColor value.
 */
package team.uptech.motionviews.widget.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import team.uptech.motionviews.model.EntityLayer;

public class TintedBitmap extends BitmapItem
{
    /**
     * Opaque white, which MULTIPLY leaves unchanged.
     */
    private int		color	= Color.WHITE;

    public TintedBitmap(final EntityLayer layer, final Bitmap bitmap, final int canvasWidth, final int canvasHeight, int color)
    {
        super(layer, bitmap, canvasWidth, canvasHeight);
        setColor( color );
    }

    /**
     * The value is assigned only when it differs; an equal color leaves the field as it is.
     */
    public void setColor(int newColor)
    {
        if ( newColor != color )
        {
            color = newColor;
        }
    }

    public int getColor()
    {
        return color;
    }

    @Override
    public void draw(final Canvas canvas, final Paint drawingPaint)
    {
        // The caller's drawingPaint is not used here, so none of its settings apply to this
        // entity.
        Paint paint = new Paint();
        // MULTIPLY scales each channel by the tint's channel over 255. With red 0xFFFF0000, green
        // and blue become 0 and red is kept.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void onReset()
    {
        super.onReset();
    }
}
