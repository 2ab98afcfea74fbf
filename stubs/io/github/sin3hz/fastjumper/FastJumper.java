// Stand-in for FastJumper (io.github.sin3hz.fastjumper): a draggable fast-scroll thumb with a section label.
package io.github.sin3hz.fastjumper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;

import io.github.sin3hz.fastjumper.callback.SpannableCallback;

/**
 * Draws a thumb at the right edge of the list, placed by the scroll position. Dragging it jumps
 * the list to the same fraction of its height (rows from the callback's calculator) and shows
 * the section label of the item there beside the thumb.
 */
public class FastJumper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private final SpannableCallback callback;
    private RecyclerView recyclerView;
    private boolean dragging;
    private float dragFraction;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density = 1;

    public FastJumper(SpannableCallback callback) {
        this.callback = callback;
        thumbPaint.setColor(0xFF888888);
        bubblePaint.setColor(0xDD333333);
        textPaint.setColor(Color.WHITE);
    }

    /** Attaches to the list, leaving the one before; null only leaves. */
    public void attachToRecyclerView(RecyclerView list) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(this);
            recyclerView.removeOnItemTouchListener(this);
        }
        recyclerView = list;
        if (list != null) {
            density = list.getResources().getDisplayMetrics().density;
            textPaint.setTextSize(14 * density);
            list.addItemDecoration(this);
            list.addOnItemTouchListener(this);
        }
    }

    /** Redraws the thumb. */
    public void invalidate() {
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    private boolean shown() {
        return recyclerView != null && callback.isEnabled()
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    private float fraction() {
        if (dragging) {
            return dragFraction;
        }
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return scrollable <= 0 ? 0 : Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) scrollable);
    }

    private RectF thumb() {
        float height = 48 * density;
        float width = 8 * density;
        float top = fraction() * (recyclerView.getHeight() - height);
        return new RectF(recyclerView.getWidth() - width, top, recyclerView.getWidth(), top + height);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!shown()) {
            return;
        }
        RectF thumb = thumb();
        canvas.drawRoundRect(thumb, thumb.width() / 2, thumb.width() / 2, thumbPaint);
        if (dragging && callback.isSectionEnable()) {
            String label = callback.getSection(positionAt(dragFraction));
            if (!TextUtils.isEmpty(label)) {
                float pad = 8 * density;
                float textWidth = textPaint.measureText(label);
                RectF bubble = new RectF(thumb.left - 2 * pad - textWidth - pad, thumb.centerY() - 2 * pad,
                        thumb.left - pad, thumb.centerY() + 2 * pad);
                canvas.drawRoundRect(bubble, pad, pad, bubblePaint);
                canvas.drawText(label, bubble.left + pad,
                        bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    /** The adapter position at the fraction of the list's height. */
    private int positionAt(float fraction) {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return 0;
        }
        SpannableCallback.ScrollCalculator calculator = callback.getScrollCalculator();
        if (calculator == null) {
            return Math.min(count - 1, (int) (fraction * count));
        }
        int[] tops = calculator.rowTops();
        int target = (int) (fraction * Math.max(0, tops[count] - recyclerView.getHeight()));
        int position = 0;
        while (position + 1 < count && tops[position + 1] <= target) {
            position++;
        }
        return position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && shown()) {
            RectF thumb = thumb();
            // The grab area is wider than the thumb drawn.
            if (e.getX() >= rv.getWidth() - 32 * density && e.getY() >= thumb.top - 16 * density
                    && e.getY() <= thumb.bottom + 16 * density) {
                dragging = true;
                dragFraction = fraction();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float travel = rv.getHeight() - 48 * density;
                dragFraction = travel <= 0 ? 0 : Math.max(0, Math.min(1, (e.getY() - 24 * density) / travel));
                int position = positionAt(dragFraction);
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    rv.scrollToPosition(position);
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
