// Stand-in for the MotionViews sample's MotionView as the app's fork uses it: a layer of stickers
// (entities) over its children. A tap selects an entity, a drag moves it, two fingers scale and turn
// it; the selected one shows four handles: delete (top left), flip (top right), turn and scale (bottom
// right) and scale (bottom left).
package team.uptech.motionviews.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import team.uptech.motionviews.model.EntityLayer;
import team.uptech.motionviews.widget.bitmap.MotionEntity;
import team.uptech.motionviews.widget.bitmap.TintedBitmap;

public class MotionView extends FrameLayout {

    /** Callback of the entity layer. */
    public interface MotionViewCallback {
        /** An entity was selected. */
        void onEntitySelected(MotionEntity entity);

        /** The selected entity was tapped twice. */
        void onEntityDoubleTap(MotionEntity entity);

        /** An entity was deleted with its handle. */
        void onEntityDeleted(MotionEntity entity);

        /** The selected entity was tapped again. */
        void onEntityReselected(MotionEntity entity);

        /** Flipped with its handle. */
        void onEntityFlipped(MotionEntity entity);

        /** Turned (and scaled) with its handle. */
        void onEntityRotated(MotionEntity entity);

        /** Scaled with its handle. */
        void onEntityScaled(MotionEntity entity);

        /** Nothing is selected any more. */
        void onEntityUnselected();
    }

    private static final int DRAG = 1, PINCH = 2, HANDLE_DELETE = 3, HANDLE_FLIP = 4, HANDLE_TURN = 5, HANDLE_SCALE = 6;
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.GREEN, 0xFFFF9800};
    private static final long DOUBLE_TAP_TIME = 300;

    private final List<MotionEntity> entities = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private MotionEntity selected;
    private MotionViewCallback callback;
    private int mode;
    private boolean moved;
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;
    private long lastTapTime;

    public MotionView(Context context) {
        this(context, null);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(handleRadius / 6);
        linePaint.setColor(Color.WHITE);
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.callback = callback;
    }

    /** Adds an entity in the middle of the view and selects it. */
    public void addEntityAndPosition(MotionEntity entity) {
        EntityLayer layer = entity.getLayer();
        layer.x = 0.5f;
        layer.y = 0.5f;
        entities.add(entity);
        select(entity);
    }

    /** Colours the selected entity when it can be tinted. */
    public void setSelectedEntityColor(int color) {
        if (selected instanceof TintedBitmap) {
            ((TintedBitmap) selected).setColor(color);
            invalidate();
        }
    }

    /** Unselects the selected entity. */
    public void unselectEntity() {
        if (selected != null) {
            selected = null;
            invalidate();
            if (callback != null) {
                callback.onEntityUnselected();
            }
        }
    }

    /** Drops every entity. */
    public void clearEntities() {
        entities.clear();
        selected = null;
    }

    public int getEntityCount() {
        return entities.size();
    }

    /** What the view shows (its children and the entities), without the selection. */
    public Bitmap getThumbnailImage() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        MotionEntity shown = selected;
        selected = null;
        draw(new Canvas(bitmap));
        selected = shown;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.updateMatrix();
            entity.draw(canvas, paint);
        }
        if (selected != null) {
            float[] corners = selected.getCorners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[next * 2], corners[next * 2 + 1], linePaint);
            }
            for (int i = 0; i < 4; i++) {
                handlePaint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(corners[i * 2], corners[i * 2 + 1], handleRadius, handlePaint);
                canvas.drawCircle(corners[i * 2], corners[i * 2 + 1], handleRadius, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                mode = selected == null ? 0 : handleAt(x, y);
                if (mode == 0) {
                    touchEntity(entityAt(x, y), event.getEventTime());
                }
                if (selected != null) {
                    startGesture(x - centerX(), y - centerY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected != null && event.getPointerCount() == 2) {
                    mode = PINCH;
                    startGesture(event.getX(1) - x, event.getY(1) - y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null || mode == 0) {
                    break;
                }
                EntityLayer layer = selected.getLayer();
                if (mode == DRAG) {
                    layer.x += (x - lastX) / getWidth();
                    layer.y += (y - lastY) / getHeight();
                } else if (mode == PINCH && event.getPointerCount() > 1) {
                    transform(event.getX(1) - x, event.getY(1) - y, true);
                } else if (mode == HANDLE_TURN || mode == HANDLE_SCALE) {
                    transform(x - centerX(), y - centerY(), mode == HANDLE_TURN);
                }
                moved |= Math.abs(x - lastX) + Math.abs(y - lastY) > 0;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_UP:
                endGesture();
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void select(MotionEntity entity) {
        selected = entity;
        invalidate();
        if (callback != null) {
            callback.onEntitySelected(entity);
        }
    }

    private void touchEntity(MotionEntity entity, long time) {
        if (entity == null) {
            unselectEntity();
            return;
        }
        mode = DRAG;
        if (entity != selected) {
            select(entity);
        } else if (callback != null) {
            if (time - lastTapTime < DOUBLE_TAP_TIME) {
                callback.onEntityDoubleTap(entity);
            }
            callback.onEntityReselected(entity);
        }
        lastTapTime = time;
    }

    private void endGesture() {
        MotionEntity entity = selected;
        if (entity == null) {
            return;
        }
        if (mode == HANDLE_DELETE && !moved) {
            entities.remove(entity);
            selected = null;
        } else if (mode == HANDLE_FLIP && !moved) {
            entity.getLayer().flipped = !entity.getLayer().flipped;
        } else if (!moved || mode != HANDLE_TURN && mode != HANDLE_SCALE) {
            return;
        }
        invalidate();
        if (callback != null) {
            if (mode == HANDLE_DELETE) {
                callback.onEntityDeleted(entity);
            } else if (mode == HANDLE_FLIP) {
                callback.onEntityFlipped(entity);
            } else if (mode == HANDLE_TURN) {
                callback.onEntityRotated(entity);
            } else {
                callback.onEntityScaled(entity);
            }
        }
    }

    private void startGesture(float dx, float dy) {
        startDistance = (float) Math.hypot(dx, dy);
        startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        startScale = selected.getLayer().scale;
        startRotation = selected.getLayer().rotation;
    }

    /** Scales by the change of the distance (dx, dy) since the gesture began, and turns by its angle. */
    private void transform(float dx, float dy, boolean turn) {
        EntityLayer layer = selected.getLayer();
        if (startDistance > 0) {
            layer.scale = Math.max(0.05f, startScale * (float) Math.hypot(dx, dy) / startDistance);
        }
        if (turn) {
            layer.rotation = startRotation + (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle;
        }
    }

    private float centerX() {
        return selected.getLayer().x * getWidth();
    }

    private float centerY() {
        return selected.getLayer().y * getHeight();
    }

    /** The handle of the selected entity at (x, y), or 0. */
    private int handleAt(float x, float y) {
        selected.updateMatrix();
        float[] corners = selected.getCorners();
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= handleRadius * 1.5f) {
                return HANDLE_DELETE + i;
            }
        }
        return 0;
    }

    /** The top entity at (x, y), or null. */
    private MotionEntity entityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            MotionEntity entity = entities.get(i);
            entity.updateMatrix();
            if (entity.contains(x, y)) {
                return entity;
            }
        }
        return null;
    }
}
