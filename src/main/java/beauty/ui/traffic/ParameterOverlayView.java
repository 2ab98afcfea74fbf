/*
 * Sorts each touch gesture once, after it passes the touch slop, as vertical or horizontal, and
 * reports it to the SwipeListener. direction holds that choice until up or cancel. Vertical
 * gestures are reported as steps between move events, and horizontal ones as the distance from the
 * touch-down point.
 */
package beauty.ui.traffic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Transparent layer over the adjusted picture. An up or down swipe picks a parameter: onSwipeStart
 * with each step's vertical distance, then onSwipeCancel. A sideways swipe changes its value:
 * onSwipeDrag with the distance from the touch-down point, then onSwipeEnd.
 */
public class ParameterOverlayView extends View {

    public interface SwipeListener {
        void onSwipeStart(int scale);

        void onSwipeDrag(int scrollSize);

        void onSwipeEnd(int scale);

        void onSwipeCancel(int scale);
    }

    /**
     * direction stays 0 until a gesture is classified, and is reset to 0 on touch-down and at the
     * gesture's end.
     */
    private static final int VERTICAL = 1, HORIZONTAL = 2;

    private final int touchSlop;
    private SwipeListener listener;
    private int direction;
    /**
     * downX and downY anchor the whole gesture. lastY lets vertical moves be reported as the
     * change since the previous report.
     */
    private float downX, downY, lastY;

    public ParameterOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                direction = 0;
                downX = x;
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal wins ties and is tested first. With a slop of 16, a move 20 px across
                // and 20 px down counts as horizontal. Once direction is set, later moves cannot
                // change it.
                if (direction == 0 && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) >= Math.abs(y - downY)) {
                    direction = HORIZONTAL;
                } else if (direction == 0 && Math.abs(y - downY) > touchSlop) {
                    direction = VERTICAL;
                }
                if (listener != null && direction == VERTICAL) {
                    // Example: touch down at y 100 with slop 16. A move to 120 makes the gesture
                    // vertical and reports 20, then a move to 130 reports 10.
                    listener.onSwipeStart((int) (y - lastY));
                    lastY = y;
                } else if (listener != null && direction == HORIZONTAL) {
                    listener.onSwipeDrag((int) (x - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && direction == VERTICAL) {
                    // A vertical gesture ends with its total distance from the touch-down point. A
                    // gesture that never passed the slop reports nothing.
                    listener.onSwipeCancel((int) (y - downY));
                } else if (listener != null && direction == HORIZONTAL) {
                    listener.onSwipeEnd((int) (x - downX));
                }
                direction = 0;
                break;
        }
        // Returning true for every event, touch-down included, keeps the later moves and the up
        // event coming to this view.
        return true;
    }
}
