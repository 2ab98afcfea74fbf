package team.uptech.motionviews.widget.bitmap;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import team.uptech.motionviews.model.EntityLayer;

/**
 * A sticker on the MotionView: content of getWidth() x getHeight() placed on the canvas by its layer.
 * matrix maps the content onto the canvas; srcPoints holds the content's corners.
 */
public abstract class MotionEntity
{
    protected final EntityLayer layer;
    protected final Matrix matrix = new Matrix();
    protected final float[] srcPoints = new float[10];
    /** Scale that fits the content to the canvas; the layer's scale applies on top of it. */
    protected float baseScale = 1f;
    protected final int canvasWidth;
    protected final int canvasHeight;
    private String localPath;
    private long stickerId;

    public MotionEntity(final EntityLayer layer, final int canvasWidth, final int canvasHeight)
    {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public EntityLayer getLayer()
    {
        return layer;
    }

    /** Centres the content on the layer's point, scales and turns it there, mirrored when flipped. */
    public void updateMatrix()
    {
        float scale = baseScale * layer.scale;
        matrix.setTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postScale(layer.flipped ? -scale : scale, scale);
        matrix.postRotate(layer.rotation);
        matrix.postTranslate(layer.x * canvasWidth, layer.y * canvasHeight);
    }

    /** The content's four corners on the canvas, clockwise from its top-left, as x, y pairs. */
    public float[] getCorners()
    {
        float[] corners = new float[8];
        matrix.mapPoints(corners, 0, srcPoints, 0, 4);
        return corners;
    }

    public boolean contains(final float x, final float y)
    {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public abstract void draw(Canvas canvas, Paint drawingPaint);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void onReset();

    /** Sets the local path of the sticker file. */
    public void setLocalPath(final String localPath)
    {
        this.localPath = localPath;
    }

    /** The local path of the sticker file. */
    public String getLocalPath()
    {
        return localPath;
    }

    /** Sets the id of the sticker package. */
    public void setStickerId(final long stickerId)
    {
        this.stickerId = stickerId;
    }

    /** The id of the sticker package. */
    public long getStickerId()
    {
        return stickerId;
    }
}
