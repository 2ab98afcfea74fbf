// Stand-in for the edmodo cropper's com.edmodo.cropper.CropImageView (forked: it tells a listener about touches): a picture with a crop window the user moves and resizes.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the bitmap fitted and centred under a crop window. Dragging a corner resizes the window
 * (keeping the aspect ratio when it is fixed), dragging inside moves it; it stays on the picture.
 * getCroppedImage() gives the part of the bitmap under the window.
 */
public class CropImageView extends View {
    /** Touches on the crop window. */
    public interface TransformImageListener {
        /** A corner or the window was taken. */
        void onTransformStart();

        /** The window was moved or resized. */
        void onTransform();

        /** The window was let go. */
        void onTransformEnd();
    }

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    /** 0 never, 1 while touched, 2 always. */
    private int guidelines = 1;
    private TransformImageListener listener;
    /** The corner taken (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left), 4 the window, -1 none. */
    private int handle = -1;
    private float lastX;
    private float lastY;
    private final float touchRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(1);
        guidePaint.setColor(0xAAFFFFFF);
        shadePaint.setColor(0xB0000000);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropRect();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Width to height as x to y. */
    public void setAspectRatio(int x, int y) {
        // Values below 1 are raised to 1 here, whereas the library's cropper throws
        // IllegalArgumentException for an aspect value of 0 or less.
        aspectX = Math.max(1, x);
        aspectY = Math.max(1, y);
        resetCropRect();
    }

    /** The part of the bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            fit.mapRect(imageRect);
        }
        resetCropRect();
    }

    /** The whole picture, or with a fixed ratio the largest centred window of that ratio. */
    private void resetCropRect() {
        // With no fixed ratio the window starts on the whole picture, whereas the library's
        // cropper starts it inset by 10% of the picture on each side.
        cropRect.set(imageRect);
        if (fixedAspectRatio && !imageRect.isEmpty()) {
            float ratio = aspectX / (float) aspectY;
            float width = Math.min(imageRect.width(), imageRect.height() * ratio);
            float height = width / ratio;
            cropRect.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = handleAt(x, y);
                lastX = x;
                lastY = y;
                if (handle >= 0 && listener != null) {
                    listener.onTransformStart();
                }
                invalidate();
                return handle >= 0;
            case MotionEvent.ACTION_MOVE:
                if (handle < 0) {
                    return false;
                }
                if (handle == 4) {
                    moveBy(x - lastX, y - lastY);
                } else {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onTransform();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handle >= 0 && listener != null) {
                    listener.onTransformEnd();
                }
                handle = -1;
                invalidate();
                return true;
            default:
                return handle >= 0;
        }
    }

    private int handleAt(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Moves the corner taken to the point, keeping the opposite corner, a minimum size and the ratio. */
    private void dragCorner(float x, float y) {
        float minSize = touchRadius * 2;
        boolean left = handle == 0 || handle == 3;
        boolean top = handle == 0 || handle == 1;
        float fixedX = left ? cropRect.right : cropRect.left;
        float fixedY = top ? cropRect.bottom : cropRect.top;
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        float width = Math.max(minSize, Math.abs(fixedX - x));
        float height = Math.max(minSize, Math.abs(fixedY - y));
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            float maxWidth = left ? fixedX - imageRect.left : imageRect.right - fixedX;
            float maxHeight = top ? fixedY - imageRect.top : imageRect.bottom - fixedY;
            width = Math.min(Math.max(width, height * ratio), Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        cropRect.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
        cropRect.intersect(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == 2 || (guidelines == 1 && handle >= 0)) {
            for (int i = 1; i < 3; i++) {
                float gx = cropRect.left + cropRect.width() * i / 3;
                float gy = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(gx, cropRect.top, gx, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, gy, cropRect.right, gy, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }
}
