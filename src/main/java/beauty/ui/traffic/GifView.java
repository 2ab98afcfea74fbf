/*
 * Decodes a raw resource with Movie and draws it scaled to fit and centred. onDraw invalidates on
 * every frame and picks the frame from the time since the first draw, modulo the movie's length.
 */
package beauty.ui.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource in a loop, scaled to fit. A resource that is no GIF is shown as a
 * still drawable.
 */
public class GifView extends View {

    private Movie movie;
    private long startTime;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie drawing is done on a software-rendered layer rather than the hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        startTime = 0;
        // If decoding fails or gives zero width, the resource is set as the background instead.
        // movie is cleared so onDraw skips drawing.
        if (movie == null || movie.width() <= 0) {
            movie = null;
            setBackgroundResource(resId);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // startTime 0 marks a newly set resource, so the first drawn frame starts the clock.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Example: with duration 1000 ms and 2500 ms elapsed, the frame at 500 ms is shown. A
        // duration of 0 pins the movie to frame 0.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw schedules the next frame, which keeps the animation running.
        invalidate();
    }
}
