/*
 * Animates a check mark over 600 ms whenever setVisibility(VISIBLE) is called. A ValueAnimator
 * drives progress from 0 to 1 and redraws on each update. onDraw turns progress into how much of
 * the circle and of the two strokes to draw. The listener runs when the animation ends.
 */
package beauty.ui.traffic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Done" mark: each time it is made visible it draws a check mark (inside a circle when asked) in
 * its colour, then tells its DrawHookListener.
 */
public class YuTongDHV extends View {

    public interface DrawHookListener {
        void onHookDrawn();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawCircle = true;
    /**
     * Animation fraction from 0 to 1, written by the animator and read by onDraw.
     */
    private float progress;
    private DrawHookListener listener;

    public YuTongDHV(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setIsDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    /**
     * Takes a colour resource id and resolves it immediately. Stroke width is set separately in
     * onDraw, from the view's size.
     */
    public void setColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDrawHookListener(DrawHookListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each call with VISIBLE starts a new animator, even if the view was already visible.
        // Other values start nothing and leave a running animator alone.
        if (visibility == VISIBLE) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onHookDrawn();
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke width is one twentieth of the square's side, set on every frame so it follows
        // size changes.
        paint.setStrokeWidth(size / 20);
        // Shifts the canvas so all drawing below happens in a centred square of side size.
        canvas.translate((getWidth() - size) / 2, (getHeight() - size) / 2);
        if (drawCircle) {
            // The arc starts at the top (-90 degrees) and sweeps clockwise as progress grows. Its
            // bounds are inset 5% so the stroke stays inside the square.
            canvas.drawArc(new RectF(size * 0.05f, size * 0.05f, size * 0.95f, size * 0.95f), -90, 360 * progress, false, paint);
        }
        // The mark: a short stroke down to (0.45, 0.68), then a long one up to (0.75, 0.38).
        float first = Math.min(progress * 3, 1f), second = Math.max(progress * 3 - 1, 0f) / 2;
        // first spans progress 0 to 1/3 and second spans 1/3 to 1. At progress 0.5, first = 1 and
        // second = 0.25, so the short stroke is complete and the long one is a quarter drawn.
        canvas.drawLine(size * 0.27f, size * 0.5f, size * (0.27f + 0.18f * first), size * (0.5f + 0.18f * first), paint);
        // The long stroke is skipped until progress passes 1/3.
        if (second > 0) {
            canvas.drawLine(size * 0.45f, size * 0.68f, size * (0.45f + 0.3f * second), size * (0.68f - 0.3f * second), paint);
        }
    }
}
