/*
 * Tests the TigerEdit editor under native graphics. Sticker and filter packs are seeded into
 * DataManager from the JSON records and files under stubs/server/data. The editor is opened on a
 * one-colour photo and driven with clicks and synthetic touches, and the picture saved through its
 * n1 view is read back. pack copies a record's files and parses its JSON. stickerPack and the
 * filter loop turn records into rows with chosen update times, which order the tabs and list
 * entries. savedPicture waits for TigerShare and the media scan, tears the activity down and
 * decodes the file.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.assertColour;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import beauty.ui.PhoneMediaStore;
import jp.co.cyberagent.android.gpuimage.gpu.GPUImage;
import jp.co.cyberagent.android.gpuimage.util.type.PackFilter;
import retrofit2.http.parcelable.Resource;
import team.uptech.motionviews.widget.MotionView;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.db.model.StickerResource;
import west.model2.ApplyFilterPackageEvent;
import west.resource.FileUtils;
import west.resource.PrefUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TigerEditTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    /** A pack's server record, its files unzipped into dir as ResourceDownloadService leaves them when files is set. */
    private Resource pack(String path, String dir, boolean files) throws Exception {
        // When files is false nothing is copied, which leaves a row whose stickers are missing
        // from disk.
        for (File f : files ? new File("stubs/server/data/" + path).listFiles() : new File[0]) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        // {base} in the stored JSON becomes the app's server_url string, so the record's URLs
        // point at the configured server.
        String json = new String(Files.readAllBytes(new File("stubs/server/data/" + path + ".json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", app.getString(R.string.server_url));
        return new Gson().fromJson(json, Resource.class);
    }

    /** A downloaded sticker pack as FoxStk stores it. */
    private StickerResource stickerPack(String path, String name, long time, boolean files) throws Exception {
        String dir = FileUtils.getStickerDir(app, name);
        // The update time is set after fromResource, so the row carries the test's time and not
        // the record's.
        StickerResource row = StickerResource.fromResource(pack(path, dir, files), dir);
        row.setUpdateTime(time);
        DataManager.getInstance(app).saveStickerPackage(row);
        return row;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same. After each event the main looper is idled for 100
        // ms, so work the event posts has run before the next touch.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        // With equal start and end points this is a tap, as used on the sticker handles.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static RecyclerView stickerGrid(TigerEdit edit, String pack) {
        // Finds the fragment whose sticker_cat_name argument equals pack and returns its lp grid.
        // Returns null when none is attached.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && pack.equals(f.getArguments().getString("sticker_cat_name"))) {
                return f.getView().findViewById(R.id.lp);
            }
        }
        return null;
    }

    private Bitmap savedPicture(ActivityController<TigerEdit> controller) throws Exception {
        controller.get().findViewById(R.id.n1).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerShare.class.getName(), share.getComponent().getClassName());
        final String path = share.getStringExtra("image_path");
        // The picture lands directly in the BeautyPhoto pictures folder.
        assertEquals(FileUtils.getPicturesDir("BeautyPhoto"), new File(path).getParent());
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(path)); // written and scanned
        assertTrue(controller.get().isFinishing());
        // A successful save sets this preference.
        assertTrue(PrefUtils.getBoolean(app, "success_download_edit", false));
        // The activity is paused, stopped and destroyed before the file is decoded, so nothing
        // keeps working on it.
        controller.pause().stop().destroy();
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void stickersAddedMovedScaledFlippedColouredAndDeletedAreDrawnIntoTheSavedPicture() throws Exception {
        // Update times 1000, 2000 and 3000 make Cats the newest, but its files are not copied.
        StickerResource balloons = stickerPack("sticker/Party/1003", "Balloons", 1000L, true);
        stickerPack("sticker/Cute/1002", "Dogs", 2000L, true);
        stickerPack("sticker/Cute/1001", "Cats", 3000L, false); // its files are gone
        File photo = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.GREEN);
        ActivityController<TigerEdit> controller = Robolectric.buildActivity(TigerEdit.class,
                TigerEdit.createIntent(app, photo.getPath(), 1, -1)).setup();
        TigerEdit edit = controller.get();
        final ViewPager pager = edit.findViewById(R.id.g9);
        // Opened with -1 as the pack, the pager settles on item 1.
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        // The store tab, Dogs (the newest), Balloons.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.nk)).getChildAt(0);
        // Only three tabs: Cats, the newest row but with no files, gets none.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());

        RecyclerView grid = stickerGrid(edit, "Balloons");
        List<String> files = FileUtils.listImagePaths(app, balloons.getLocalPath());
        final MotionView stickers = edit.findViewById(R.id.n8);
        // The grid child at the file's index in listImagePaths is the s1 sticker's cell.
        grid.getChildAt(files.indexOf(balloons.getLocalPath() + "/s1.png")).performClick();
        waitFor(() -> stickers.getEntityCount() == 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView colors = edit.findViewById(R.id.ng);
        assertEquals(View.VISIBLE, colors.getVisibility());
        // Adding a sticker shows the colour row with its three swatches.
        assertEquals(3, colors.getChildCount());

        // The 80 x 60 photo; the 64 x 64 sticker (left half white, right half blue) shows 30 x 30 in
        // the middle, with handles at its corners: delete, flip, turn, scale (clockwise from top left).
        drag(stickers, 25, 45, 10, 60); // scale handle: 60 x 60
        drag(stickers, 40, 30, 45, 30); // moved 5 to the right: x 15..75
        // After the move the box's top-right corner, and so its flip handle, is at (75,0).
        drag(stickers, 75, 0, 75, 0); // flip handle
        colors.getChildAt(1).performClick(); // red
        // a sticker not in memory, and a garbage collection while it loads: the tap still counts
        Picasso.get().invalidate("file:///" + balloons.getLocalPath() + "/s2.png");
        grid.getChildAt(files.indexOf(balloons.getLocalPath() + "/s2.png")).performClick();
        System.gc();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Picasso's batch delay
            return stickers.getEntityCount() == 2;
        });
        // The new 30 x 30 sticker sits in the middle again, so its delete handle is at (25,15).
        drag(stickers, 25, 15, 25, 15); // the second one's delete handle
        assertEquals(1, stickers.getEntityCount());

        Bitmap saved = savedPicture(controller);
        assertEquals(80, saved.getWidth());
        // The sticker spans x 15..75, so x 5 and 78 show the green photo. The mirrored blue half
        // covers 15..45 and the white half 45..75, both tinted red.
        assertColour(Color.GREEN, saved.getPixel(5, 30));
        assertColour(Color.rgb(60, 0, 0), saved.getPixel(30, 30)); // blue half, mirrored to the left, red tinted
        assertColour(Color.RED, saved.getPixel(60, 30)); // white half
        assertColour(Color.RED, saved.getPixel(60, 2));
        assertColour(Color.GREEN, saved.getPixel(78, 30));
        assertTrue(PrefUtils.getBoolean(app, "clicked_edit_sticker", false));
    }

    @Test
    public void openedForAPackItShowsThatPackAndClosingSavesNothing() throws Exception {
        StickerResource balloons = stickerPack("sticker/Party/1003", "Balloons", 1000L, true);
        for (int i = 0; i < 60; i++) { // more stickers than its three preset colours
            Files.copy(new File(balloons.getLocalPath(), "s3.png").toPath(), new File(balloons.getLocalPath(), "t" + i + ".png").toPath());
        }
        stickerPack("sticker/Cute/1002", "Dogs", 2000L, true);
        File photo = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.GREEN);
        ActivityController<TigerEdit> controller = Robolectric.buildActivity(TigerEdit.class,
                TigerEdit.createIntent(app, photo.getPath(), 1, balloons.getId())).setup();
        final ViewPager pager = controller.get().findViewById(R.id.g9);
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        // scrolled down, the rows the tinted ones are reused for show no tint
        RecyclerView grid = stickerGrid(controller.get(), "Balloons");
        // Twenty scrolls of 20 pixels, 400 in all, push rows off screen so their views are reused
        // further down.
        for (int i = 0; i < 20; i++) {
            grid.scrollBy(0, 20);
        }
        // No visible mg image keeps a colour filter from a row it was bound to before.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNull(((ImageView) grid.getChildAt(i).findViewById(R.id.mg)).getColorFilter());
        }

        // Clicking mz closes the editor without starting a screen or writing a picture.
        controller.get().findViewById(R.id.mz).performClick();
        ShadowLooper.idleMainLooper(); // the click ends: the next one counts
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, new File(FileUtils.getPicturesDir("BeautyPhoto")).list().length);
        controller.pause().stop().destroy();
    }

    /**
     * Apply with no sticker added: where nothing can be written the editor stays with its picture and
     * shares nothing; once it can be, the picture is saved and the screen still draws it meanwhile.
     */
    @Test
    public void applyWithNoStickerWhereNothingCanBeWrittenKeepsTheEditorThenSaves() throws Exception {
        ToolScreens.blockPictures("BeautyPhoto");
        File photo = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.GREEN);
        TigerEdit edit = Robolectric.buildActivity(TigerEdit.class, TigerEdit.createIntent(app, photo.getPath(), 1, -1)).setup().get();
        ImageView original = edit.findViewById(R.id.n_);
        // Waits for the photo to be drawn before saving, so the save has a picture to write.
        waitFor(() -> original.getDrawable() != null);
        edit.findViewById(R.id.n1).performClick();
        waitFor(() -> edit.findViewById(R.id.nb).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(edit.isFinishing());

        // Deleting what is at the pictures path lets the next save write there.
        assertTrue(new File(FileUtils.getPicturesDir("BeautyPhoto")).delete());
        // Resets the scanner record, so only the second save's path counts.
        ShadowMediaScannerConnection.reset();
        edit.findViewById(R.id.n1).performClick();
        waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        View screen = edit.getWindow().getDecorView();
        // The whole window is drawn into a fresh bitmap while the save runs, and any failure to
        // draw fails the test.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(TigerShare.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersListTheBuiltInsAndDownloadedPacksAndTheChosenOneIsSaved() throws Exception {
        String[] names = {"Vintage", "Mono"};
        for (int i = 0; i < 2; i++) {
            String dir = FileUtils.getFilterDir(app, names[i]);
            // Vintage and Mono come from records 7 and 8, with update times 2000 and 1999.
            FilterPackage row = FilterPackage.fromResource(pack("filter/Film/" + (7 + i), dir, true), dir);
            row.setUpdateTime(2000L - i);
            DataManager.getInstance(app).saveFilterPackage(row);
        }
        File photo = PhoneMediaStore.photo("DCIM/Camera", "b.jpg", Color.BLUE);
        ActivityController<TigerEdit> controller = Robolectric.buildActivity(TigerEdit.class,
                TigerEdit.createIntent(app, photo.getPath(), 2, -1)).setup();
        TigerEdit edit = controller.get();
        final RecyclerView list = edit.findViewById(R.id.n5);
        // The list is ready once it holds ten entries: the built-ins plus the two packs.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.n4).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.nf).getVisibility());

        // Scrolling to the last entry creates holders for positions 7 to 9, which are read below.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Inkwell", ((TextView) list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.lg)).getText());
        // Applying Vintage in the store while this editor is open (FoxFit posts its package id).
        EventBus.getDefault().post(new ApplyFilterPackageEvent(FilterPackage.toPackageId(7)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Vintage sits at 8 and Mono at 9, and the applied pack's le view shows.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.le).getVisibility());
        // Then Mono there: a pack applied over another pack replaces it.
        EventBus.getDefault().post(new ApplyFilterPackageEvent(FilterPackage.toPackageId(8)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // GPUImage's private filter field is read by reflection to see the active filter. Its
        // first texture path lies in Mono's folder, so Mono replaced Vintage.
        Field held = GPUImage.class.getDeclaredField("filter");
        held.setAccessible(true);
        PackFilter shown = (PackFilter) held.get(edit.mGPUImage.getGPUImage());
        assertTrue(shown.texturePaths.get(0).startsWith(FileUtils.getFilterDir(app, "Mono")));
        View pack = list.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Mono", ((TextView) pack.findViewById(R.id.lg)).getText().toString());
        // Clicking Mono's lb view shows the fw view.
        pack.findViewById(R.id.lb).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fw).getVisibility());

        Bitmap saved = savedPicture(controller);
        // The saved picture keeps the photo's 80-pixel width and reads blue at its centre.
        assertEquals(80, saved.getWidth());
        assertColour(Color.BLUE, saved.getPixel(40, 30));
    }
}
