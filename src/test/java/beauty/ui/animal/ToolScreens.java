package beauty.ui.animal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.editor.beauty.photo.effect.R;

import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the edit tool screens, for those screens' tests. */
final class ToolScreens {

    /**
     * Waits until the picture shows and the parameters are set up; ElephantImgPara loads its preview
     * twice (initState runs from onCreate and again from createContentView), so the second set-up
     * is let run too.
     */
    static void loaded(Activity tool) throws Exception {
        View loading = tool.findViewById(R.id.na);
        UserSteps.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // it shows 300 ms after the decode
            return loading.getVisibility() == View.GONE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A file stands where the app's Pictures/folder goes, so nothing can be written in that folder. */
    static void blockPictures(String folder) throws IOException {
        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
    }

    /** A finger's swipe from the middle of the view by dx, dy, in a few steps. */
    static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The list's row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps Apply and lets the save run: once the new Pictures/BeautyPhoto/IMG_<ts>.jpg is written and
     * handed to the media scanner, the save animation ends, the tool closes and opens the share
     * screen on that file, whose size is returned.
     */
    static BitmapFactory.Options applyAndShare(Activity tool) throws InterruptedException {
        Application app = tool.getApplication();
        ShadowMediaScannerConnection.reset();
        tool.findViewById(R.id.f0).performClick();
        for (int i = 0; i < 500 && ShadowMediaScannerConnection.getSavedPaths().isEmpty(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerShare.class.getName(), share.getComponent().getClassName());
        assertTrue(tool.isFinishing());
        File saved = new File(share.getStringExtra("image_path"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto"), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertTrue(size.outWidth > 0);
        return size;
    }
}
