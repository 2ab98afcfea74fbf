// Stand-in for AVLoadingIndicatorView (repackaged as com.wang.newversion.NAVLoadingIndicatorView): three pulsing dots while shown.
package com.wang.newversion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws three dots that pulse in turn over a 900 ms cycle at 48 dp when unconstrained, redrawing
 * every 50 ms while shown; attrs go only to View, so no indicator attributes are read.
 */
public class NAVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NAVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public NAVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /** Each dot grows and shrinks in turn, a third of a period after the one before. */
    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float maxRadius = Math.min(step, getHeight()) / 2.5f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            double phase = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (double) PERIOD_MS;
            float radius = maxRadius * (0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase)));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(50);
        }
    }
}
