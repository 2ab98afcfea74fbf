/*
 * Draws a pale rounded track over the whole view, plus an orange rounded fill covering progress
 * over totalProgress of the width. totalProgress defaults to 100. setProgress stores the value,
 * turns the attached view and invalidates, so onDraw runs again.
 */
package west.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Download progress bar: a rounded track filled up to progress / total, with a view (the fan) that
 * turns as the progress grows.
 */
public class LeafLoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalProgress = 100;
    private int progress;
    private ImageView rotateView;

    public LeafLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setRotateView(ImageView rotateView) {
        this.rotateView = rotateView;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (rotateView != null) {
            // Three full turns across the whole range: progress 50 of 100 puts the view at 540
            // degrees.
            rotateView.setRotation(360f * 3 * progress / totalProgress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(0xFFFFE9B0);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(0xFFFFA800);
        // The fill is at least one height wide so its rounded ends never overlap. At width 300,
        // height 20 and progress 5 of 100, 15 px becomes 20.
        float right = Math.max(2 * radius, getWidth() * (float) progress / totalProgress);
        // Nothing is filled at zero progress, although right is never below 2 * radius.
        if (progress > 0) {
            canvas.drawRoundRect(new RectF(0, 0, right, getHeight()), radius, radius, paint);
        }
    }
}
