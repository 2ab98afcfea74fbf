/*
 * Maps values linearly across the view's width, with minValue at the left edge and maxValue at the
 * right. It draws a horizontal axis, half-height ticks and a full-height yellow marker.
 */
package beauty.ui.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ruler from minValue to maxValue with a tick every tickInterval and a marker at currentValue. The
 * owner sets the fields and calls invalidate().
 */
public class ScaleView extends View {

    public int minValue = -100;
    public int maxValue = 100;
    public int tickInterval = 50;
    public float currentValue;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), middle = getHeight() / 2f;
        int range = maxValue - minValue;
        // An empty or inverted range would divide by zero in the mapping below, so nothing is
        // drawn.
        if (range <= 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(0, middle, width, middle, paint);
        // A tickInterval of 0 or less draws no ticks instead of looping forever. With the defaults
        // of -100 to 100 every 50, the five ticks fall at 0, 25, 50, 75 and 100 percent of the
        // width.
        for (int value = minValue; tickInterval > 0 && value <= maxValue; value += tickInterval) {
            float x = width * (value - minValue) / range;
            canvas.drawLine(x, middle - getHeight() / 4f, x, middle + getHeight() / 4f, paint);
        }
        paint.setColor(Color.YELLOW);
        // currentValue is not clamped, so a value outside the range places the marker beyond the
        // view's edges.
        float x = width * (currentValue - minValue) / range;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
