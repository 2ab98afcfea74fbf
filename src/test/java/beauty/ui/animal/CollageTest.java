/*
 * Drives the collage editor under Robolectric with native graphics, so the bitmap that
 * PuzzleView.createBitmap renders can be sampled pixel by pixel. Each test puts solid-colour
 * photos into the fake media store and opens Bear on their paths through open(). It then acts as a
 * user would: it taps layout items, tabs, sliders, swatches and the collage itself, idling the
 * main looper so posted work runs, and checks colours at fractional positions with at(). The first
 * test follows an edit through to the saved file and the started TigerShare. The second covers a
 * path that cannot be read and swapping a photo for a gallery pick.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static beauty.ui.animal.UserSteps.assertColour;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.editor.beauty.photo.effect.R;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import beauty.ui.PhoneMediaStore;
import beauty.ui.fruit.ColorPickerFragment;
import beauty.ui.fruit.PuzzleLayoutFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Opaque ARGB values in the form Bitmap.getPixel returns, so they compare directly with the
     * pixels of the rendered collage.
     */
    private static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00, WHITE = 0xffffffff;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test writes its photos into this store, so it is installed fresh before every test.
        PhoneMediaStore.install();
    }

    /** ButterKnife takes no bound click until a posted task runs: it must run before the next test. */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** Bear started as TigerPick's collage mode starts it, once its photos are in. */
    private Bear open(ArrayList<String> paths) throws Exception {
        // setup() takes the activity through create, start and resume; the wait below then polls
        // until the view mn is GONE, because callers sample the collage straight after open()
        // returns.
        final Bear bear = Robolectric.buildActivity(Bear.class, Bear.newIntent(app, paths)).setup().get();
        UserSteps.waitFor(() -> bear.findViewById(R.id.mn).getVisibility() == View.GONE);
        return bear;
    }

    /** The colour at (x, y) given in hundredths of the width and height. */
    private static int at(Bitmap collage, int x, int y) {
        // Multiplying before dividing keeps integer precision: for a 300-pixel-wide bitmap, x = 16
        // gives 300 * 16 / 100 = 48. x or y of 100 would land one past the last pixel, which
        // getPixel rejects, so callers stay below 100.
        return collage.getPixel(collage.getWidth() * x / 100, collage.getHeight() * y / 100);
    }

    private static void tapTab(Bear bear, int index) {
        ((ViewGroup) ((ViewGroup) bear.findViewById(R.id.g5)).getChildAt(0)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Bear bear, Class<? extends Fragment> page) {
        // Returns the first fragment of the requested class, whose root view is cast to the list;
        // a page that is not attached fails the test with an AssertionError naming the class.
        for (Fragment fragment : bear.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** Drags a slider from its middle to its right end, as a finger does. */
    private static void dragToEnd(View slider) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // All three events share downTime t, with event times 0, 50 and 100 ms later; the move and
        // up land at width - 1, the last pixel still inside the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        // The looper is idled so updates the slider's listeners post reach the collage before the
        // caller renders it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void layoutBorderAndColourChangeTheCollageAndSaveWritesIt() throws Exception {
        // The picker is built first so the end of the test can check that saving also finishes it.
        TigerPick picker = Robolectric.buildActivity(TigerPick.class, TigerPick.createCollageIntent(app, false)).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        int[] colours = {RED, BLUE, GREEN};
        for (int i = 0; i < colours.length; i++) {
            // Photo i gets colour i: 0.jpg red, 1.jpg blue, 2.jpg green.
            paths.add(PhoneMediaStore.photo("DCIM/Camera", i + ".jpg", colours[i]).getPath());
        }
        Bear bear = open(paths);
        PuzzleView collage = bear.findViewById(R.id.mm);
        // the first layout: three photos side by side in a white frame
        Bitmap drawn = collage.createBitmap();
        // 16, 50 and 84 percent across are the centres of the left, middle and right thirds; pixel
        // (2, 2) lies in the white frame.
        assertColour(RED, at(drawn, 16, 50));
        assertColour(BLUE, at(drawn, 50, 50));
        assertColour(GREEN, at(drawn, 84, 50));
        assertColour(WHITE, drawn.getPixel(2, 2));

        // The item at adapter position 1 is the second layout, which stacks the photos top to
        // bottom; (20, 20) then shows red photo rather than frame.
        list(bear, PuzzleLayoutFragment.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        drawn = collage.createBitmap();
        assertColour(RED, at(drawn, 50, 16));
        assertColour(BLUE, at(drawn, 50, 50));
        assertColour(GREEN, at(drawn, 50, 84));
        assertColour(RED, drawn.getPixel(20, 20));

        tapTab(bear, 1);
        // Dragging ln to its end turns (20, 20) white while (41, 41) still shows red; dragging lo
        // to its end then turns (41, 41) white as well.
        dragToEnd(bear.findViewById(R.id.ln));
        drawn = collage.createBitmap();
        assertColour(WHITE, drawn.getPixel(20, 20));
        assertColour(RED, drawn.getPixel(41, 41));
        dragToEnd(bear.findViewById(R.id.lo));
        assertColour(WHITE, collage.createBitmap().getPixel(41, 41));

        tapTab(bear, 2);
        // Picking the swatch at position 1 makes the white area opaque black while the middle of
        // the collage stays blue.
        list(bear, ColorPickerFragment.class).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.me).performClick();
        ShadowLooper.idleMainLooper();
        drawn = collage.createBitmap();
        assertColour(0xff000000, drawn.getPixel(20, 20));
        assertColour(BLUE, at(drawn, 50, 50));

        bear.findViewById(R.id.n3).performClick();
        // A one-element array lets the lambda store the intent that ended the wait, since a lambda
        // can only capture effectively final locals.
        final Intent[] next = new Intent[1];
        UserSteps.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TigerShare.class.getName(), next[0].getComponent().getClassName());
        String path = next[0].getStringExtra("image_path");
        // The saved file must sit directly in Pictures/BeautyPhoto on external storage.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto"), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved image has the rendered collage's size; its corner is black and 21 and 79
        // percent down fall in the red and green photos of the stacked layout.
        assertEquals(drawn.getWidth(), saved.getWidth());
        assertEquals(drawn.getHeight(), saved.getHeight());
        assertColour(0xff000000, saved.getPixel(8, 8));
        assertColour(RED, at(saved, 50, 21));
        assertColour(GREEN, at(saved, 50, 79));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(bear.isFinishing());
        assertTrue(picker.isFinishing());
        // Opening TigerShare with the intent that saving started checks that it sets up from the
        // image_path extra.
        Robolectric.buildActivity(TigerShare.class, next[0]).setup();
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesItsPlaceEmptyAndATappedPhotoIsReplacedFromTheGallery() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(PhoneMediaStore.photo("DCIM/Camera", "red.jpg", RED).getPath());
        // gone.jpg is never written, so its cell has nothing to draw and must stay white; blue.jpg
        // is stored but left out of the paths so it can be picked later.
        paths.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.jpg").getPath());
        paths.add(PhoneMediaStore.photo("DCIM/Camera", "green.jpg", GREEN).getPath());
        String blue = PhoneMediaStore.photo("DCIM/Camera", "blue.jpg", BLUE).getPath();
        Bear bear = open(paths);
        PuzzleView collage = bear.findViewById(R.id.mm);
        Bitmap drawn = collage.createBitmap();
        assertColour(RED, at(drawn, 16, 50));
        assertColour(WHITE, at(drawn, 50, 50));
        assertColour(GREEN, at(drawn, 84, 50));

        long t = SystemClock.uptimeMillis();
        // 16 percent across and half way down is the middle of the red photo; the down and up
        // events 50 ms apart at one spot make a tap.
        float x = collage.getWidth() * 0.16f, y = collage.getHeight() / 2f;
        collage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, bear.findViewById(R.id.o8).getVisibility());
        assertEquals(View.GONE, bear.findViewById(R.id.n2).getVisibility());
        // After the tap o8 shows and n2 hides; clicking o9 must start an ACTION_PICK for a result.
        bear.findViewById(R.id.o9).performClick();
        Intent pick = shadowOf(bear).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The blue photo's row id comes from the store by its _data path and is turned into a
        // content URI, the form a gallery returns; the result is then delivered to Bear, and the
        // red photo's place must show blue.
        Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{blue}, null);
        row.moveToFirst();
        shadowOf(bear).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0))));
        row.close();
        assertColour(BLUE, at(collage.createBitmap(), 16, 50));

        // The looper is idled first so the posted task that lets the next bound click through has
        // run; clicking oc then hides o8 and shows n2 again.
        ShadowLooper.idleMainLooper();
        bear.findViewById(R.id.oc).performClick();
        assertEquals(View.GONE, bear.findViewById(R.id.o8).getVisibility());
        assertEquals(View.VISIBLE, bear.findViewById(R.id.n2).getVisibility());
    }
}
