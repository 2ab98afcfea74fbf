package team.uptech.motionviews.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import team.uptech.motionviews.model.EntityLayer;
import team.uptech.motionviews.widget.bitmap.BitmapItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionViewTest {

    @Test
    public void stickerIsDrawnOverThePhotoAtItsPlaceAndScaleAndMirroredWhenFlipped() {
        Context context = RuntimeEnvironment.getApplication();
        MotionView view = new MotionView(context);
        View photo = new View(context);
        photo.setBackgroundColor(Color.GREEN);
        view.addView(photo);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        // 20 x 10 sticker: red left half, blue right half.
        Bitmap sticker = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(sticker).drawRect(10, 0, 20, 10, blue);

        view.a(new BitmapItem(new EntityLayer(), sticker, view.getWidth(), view.getHeight()));

        // Fitted to 200 x 100, at half of that: 100 x 50 in the middle, x 50..150, y 25..75.
        Bitmap result = view.getThumbnailImage();
        assertEquals(Color.RED, result.getPixel(60, 50));
        assertEquals(Color.BLUE, result.getPixel(140, 50));
        assertEquals(Color.GREEN, result.getPixel(40, 50));
        assertEquals(Color.GREEN, result.getPixel(100, 20));

        // A tap on the flip handle at the top right corner mirrors it.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 150, 25, 0));

        result = view.getThumbnailImage();
        assertEquals(Color.BLUE, result.getPixel(60, 50));
        assertEquals(Color.RED, result.getPixel(140, 50));
        assertEquals(1, view.getEntityCount());
    }
}
