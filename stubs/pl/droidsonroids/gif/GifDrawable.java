// Stand-in for android-gif-drawable's (pl.droidsonroids.gif) GifDrawable, whose native decoder does not
// load on the host: an animated GIF file shown frame by frame, decoded by Glide's pure-Java gifdecoder.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Loops over the frames for ever, each shown for its own delay. */
public class GifDrawable extends Drawable implements Runnable {
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }
        @Override public void release(Bitmap bitmap) {
        }
        @Override public byte[] obtainByteArray(int size) {
            return new byte[size];
        }
        @Override public void release(byte[] bytes) {
        }
        @Override public int[] obtainIntArray(int size) {
            return new int[size];
        }
        @Override public void release(int[] array) {
        }
    });
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean scheduled;

    /** Reads the GIF at filePath; IOException when it is missing or not a GIF. */
    public GifDrawable(String filePath) throws IOException {
        FileInputStream in = new FileInputStream(filePath);
        try {
            decoder.read(in, (int) new File(filePath).length());
        } finally {
            in.close();
        }
        if (decoder.getStatus() != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Not a GIF: " + filePath);
        }
        run();
    }

    /** Shows the next frame. */
    @Override
    public void run() {
        scheduled = false;
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
        if (!scheduled && decoder.getFrameCount() > 1) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
