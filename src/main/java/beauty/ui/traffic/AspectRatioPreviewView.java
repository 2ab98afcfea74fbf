/*
 * Draws one aspect ratio as a rectangle centred in the view, fitted into 80% of the view's shorter
 * side, with the ratio's text centred inside it. setAspectRatio and setSelected both invalidate
 * the view. onDraw then picks up the new ratio, or switches between a white outline with white
 * text and a yellow filled box with black text.
 */
package beauty.ui.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import west.c.AspectRatio;

/**
 * Tile of the crop screen: the outline of its aspect ratio with the ratio's label, filled when
 * selected.
 */
public class AspectRatioPreviewView extends View {

    /**
     * One paint serves both the rectangle and the label. onDraw resets its style and colour before
     * each of the two drawing calls, so neither call inherits the other's settings.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AspectRatio ratio;

    public AspectRatioPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a ratio is set the view draws nothing.
        if (ratio == null) {
            return;
        }
        // Example: a 100 by 60 view gives box 48. A 4:3 ratio keeps w = 48 and gives h = 36,
        // placed at left 26 and top 12. A square ratio takes the else branch and keeps w = box.
        float box = Math.min(getWidth(), getHeight()) * 0.8f;
        float w = box, h = box;
        if (ratio.getWidth() > ratio.getHeight()) {
            h = box * ratio.getHeight() / ratio.getWidth();
        } else {
            w = box * ratio.getWidth() / ratio.getHeight();
        }
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        paint.setStyle(isSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setColor(isSelected() ? Color.YELLOW : Color.WHITE);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? Color.BLACK : Color.WHITE);
        paint.setTextSize(h / 3);
        // The baseline sits h/6 below the view's centre, so text of size h/3 appears roughly
        // centred in the box.
        canvas.drawText(ratio.toString(), getWidth() / 2f, (getHeight() + h / 3) / 2, paint);
    }
}
