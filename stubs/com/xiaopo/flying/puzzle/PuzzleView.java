// Stand-in for PuzzleView's (com.xiaopo.flying.puzzle, forked) PuzzleView: photos laid out in a collage layout, drawn to a bitmap.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws photo i centre-cropped into area i of the layout. The border width is the gap around
 * each area (the view's background shows through it); the frame lines, when asked for, outline
 * each area and the whole view in the border colour. A tap on a photo is reported to the
 * OnPieceSelectedListener; the selected photo is outlined.
 */
public class PuzzleView extends View {
    public interface OnPieceSelectedListener {
        void onPieceSelected(int index);
    }

    private OnPieceSelectedListener pieceSelectedListener;
    private int selected = -1;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PuzzleLayout layout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private boolean needDrawBorder;
    private boolean needDrawOuterBorder;
    private int borderWidth;
    private float pieceRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFFFF9800);
        selectedPaint.setStrokeWidth(6);
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        pieceSelectedListener = listener;
    }

    /** Outlines photo index; -1 outlines none. */
    public void setSelectedPiece(int index) {
        selected = index;
        invalidate();
    }

    /** Puts bitmap in place of the photo of area index. */
    public void replacePiece(int index, Bitmap bitmap) {
        pieces.set(index, bitmap);
        invalidate();
    }

    /** With a listener set, a tap on a photo tells it the photo's index. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pieceSelectedListener == null || layout == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < layout.getAreas().size() && i < pieces.size(); i++) {
                if (pieces.get(i) != null && areaRect(i).contains(event.getX(), event.getY())) {
                    pieceSelectedListener.onPieceSelected(i);
                }
            }
        }
        return true;
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        invalidate();
    }

    /** Adds the photo of the next area. */
    public void addPiece(Bitmap bitmap) {
        pieces.add(bitmap);
        invalidate();
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        invalidate();
    }

    public void setNeedDrawOuterBorder(boolean needDrawOuterBorder) {
        this.needDrawOuterBorder = needDrawOuterBorder;
        invalidate();
    }

    /** The gap around each area, in pixels. */
    public void setBorderWitdh(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setFrameLineWidth(int width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** The corner radius of each photo, in pixels. */
    public void setPieceRadius(float radius) {
        pieceRadius = radius;
        invalidate();
    }

    /** The lines between areas never move in this stand-in, so only false is honoured. */
    public void setMoveLineEnable(boolean enable) {
    }

    /** The collage as shown, at the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout == null) {
            return;
        }
        List<RectF> areas = layout.getAreas();
        for (int i = 0; i < areas.size(); i++) {
            RectF rect = areaRect(i);
            if (i < pieces.size() && pieces.get(i) != null) {
                drawPiece(canvas, pieces.get(i), rect);
            }
            if (needDrawBorder) {
                canvas.drawRect(rect, linePaint);
            }
            if (i == selected) {
                canvas.drawRect(rect, selectedPaint);
            }
        }
        if (needDrawOuterBorder) {
            float half = linePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
    }

    /** Where area i is drawn in the view. */
    private RectF areaRect(int i) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF area = layout.getAreas().get(i);
        // Inner edges get half the gap from each side, outer edges the whole gap.
        return new RectF(
                getPaddingLeft() + area.left * width + (area.left == 0 ? borderWidth : borderWidth / 2f),
                getPaddingTop() + area.top * height + (area.top == 0 ? borderWidth : borderWidth / 2f),
                getPaddingLeft() + area.right * width - (area.right == 1 ? borderWidth : borderWidth / 2f),
                getPaddingTop() + area.bottom * height - (area.bottom == 1 ? borderWidth : borderWidth / 2f));
    }

    private void drawPiece(Canvas canvas, Bitmap bitmap, RectF area) {
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // Centre crop: the largest part of the bitmap with the area's aspect ratio.
        float scale = Math.max(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
        int srcW = Math.round(area.width() / scale);
        int srcH = Math.round(area.height() / scale);
        int left = (bitmap.getWidth() - srcW) / 2;
        int top = (bitmap.getHeight() - srcH) / 2;
        Rect src = new Rect(left, top, left + srcW, top + srcH);
        canvas.save();
        if (pieceRadius > 0) {
            Path clip = new Path();
            clip.addRoundRect(area, pieceRadius, pieceRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        canvas.drawBitmap(bitmap, src, area, bitmapPaint);
        canvas.restore();
    }
}
