// Stand-in for CircleProgressBar (com.dinuscxj.progressbar): progress drawn as an arc with the percentage inside.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach only View here; this stub reads none of its own styling attributes, unlike
     * the library, which takes its colours and sizes from XML.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(inset, inset, side - inset, side - inset);
        oval.offset((getWidth() - side) / 2, (getHeight() - side) / 2);
        float fraction = max > 0 ? progress / (float) max : 0;
        canvas.drawArc(oval, -90, 360 * fraction, false, arcPaint);
        canvas.drawText(Math.round(fraction * 100) + "%", oval.centerX(),
                oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
