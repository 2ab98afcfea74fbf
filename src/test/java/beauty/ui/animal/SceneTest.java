/*
 * Drives the scene screens end to end under Robolectric against a ContentServer started before
 * each test and stopped after it, using ContentScreens and UserSteps helpers to open activities,
 * find rows by their text and run the download a tap started. The tests stop and restart the
 * server between steps so downloads fail or succeed on cue. They then check toasts, DataManager
 * scene rows and files, and the Intent each screen starts next. Native graphics mode lets the
 * first test read real pixels of the saved picture.
 */
package beauty.ui.animal;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import beauty.ui.PhoneMediaStore;
import server.ContentServer;
import team.uptech.motionviews.widget.MotionView;
import west.adapter.SceneMyAdapter;
import west.db.DataManager;
import west.db.model.SceneResource;

import static beauty.ui.animal.ContentScreens.*;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced each time a test restarts the server, so tearDown stops the latest one rather than
     * one already stopped.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() throws Exception {
        stop(server);
    }

    /**
     * Both extras default to 0 when absent, so a missing scene id fails against any real id. The
     * photo path is compared only when one is expected, because the camera path passes null.
     */
    private static void assertOpens(Intent next, Class<?> screen, String photo, long scene) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(scene, next.getLongExtra("store_user_res_id", 0));
        if (photo != null) {
            assertEquals(photo, next.getStringExtra("store_user_img_path"));
        }
    }

    /** Waits until the downloads started so far have ended. */
    private static void endDownloads() {
        // Only loopers of threads whose names start with IntentService are idled, which runs the
        // work queued on the download service threads and leaves the main looper alone.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("IntentService")) {
                shadowOf(looper).idle();
            }
        }
    }

    private static boolean red(int pixel) {
        // Loose bounds tolerate colour shifts from compression and scaling. For example, red 240
        // with green and blue 16 passes, while a green or white pixel fails.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void aSceneDownloadsAndKoalaPutsThePhotoOnItsHeadAndSavesThePicture() throws Exception {
        // A red photo, so the head area can be told apart from the scene in the saved picture.
        File photo = PhoneMediaStore.photo("DCIM/Camera", "me.jpg", Color.RED);
        final KoalaLs store = open(KoalaLs.class, KoalaLs.createIntent(app, photo.getPath()));
        waitFor(() -> shows(store, "Christmas"));
        // Each category row with its scenes' download counts.
        assertTrue(shows(store, "Beach") && shows(store, "56") && shows(store, "23") && shows(store, "78"));

        // With the server down, tapping 78's ma view must end in a failure toast, a hidden i4
        // view, no stored scene 3003 and no started screen.
        stop(server);
        itemView(store, "78", R.id.ma).performClick();
        runStartedDownload();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, store.findViewById(R.id.i4).getVisibility());
        assertFalse(DataManager.getInstance(app).hasScene(3003));
        assertNull(nextScreen());

        // 78 fails again after 56 is tapped: 56's download keeps the screen.
        server = server();
        itemView(store, "78", R.id.ma).performClick();
        itemView(store, "56", R.id.ma).performClick();
        // Waits until the server's counter 9 for scene 3001 reads 1, so the tap on 56 has reached
        // the server before it is cut off.
        waitFor(() -> server.counter(9, 3001) == 1);
        stop(server);
        // The pending download runs against the stopped server and fails. endDownloads drains the
        // service threads so that failure is handled before the server returns.
        runStartedDownload();
        endDownloads();
        server = server();
        // The next started download now meets a live server and stores scene 3001.
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasScene(3001));
        SceneResource scene = DataManager.getInstance(app).getScene(3001);
        assertEquals("Sunset", scene.getName());
        // The stored centre box is 360 x 300, the same numbers the pixel checks below scale by.
        assertEquals(360, scene.getCenterWidth());
        assertEquals(300, scene.getCenterHeight());
        assertTrue(new File(scene.getLocalPath(), "scene.webp").isFile());
        // The row's label turns to Use once the scene is stored. The editor Intent then carries
        // the original photo path and scene 3001.
        waitFor(() -> "Use".contentEquals(((TextView) itemView(store, "56", R.id.ma)).getText()));
        Intent editor = nextScreen();
        assertOpens(editor, Koala.class, photo.getPath(), 3001);

        final Koala koala = open(Koala.class, editor);
        // One entity in the MotionView shows the photo was placed on the scene.
        waitFor(() -> ((MotionView) koala.findViewById(R.id.hx)).getEntityCount() == 1);
        assertTrue(shows(koala, "Sunset"));
        // Clicking n1 makes the editor finish and start TigerShare with the saved file's path in
        // image_path.
        koala.findViewById(R.id.n1).performClick();
        waitFor(koala::isFinishing);
        Intent share = nextScreen();
        assertEquals(TigerShare.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("image_path"));
        int w = saved.getWidth(), h = saved.getHeight();
        // 360 / 300 = 1.2, kept within 0.02, so scene coordinates can be mapped by w/360 and
        // h/300.
        assertEquals(360f / 300f, w / (float) h, 0.02f);
        // The head box of Sunset: centre (180, 130), 120 x 150, in the scene's own pixels.
        assertTrue(red(saved.getPixel(w * 180 / 360, h * 130 / 300)));
        // x 125 lies inside the head box, whose left edge is 180 - 60 = 120. y 30 lies above its
        // top at 130 - 75 = 55, and x 60 lies left of it, so those two stay unred.
        assertTrue(red(saved.getPixel(w * 125 / 360, h * 130 / 300)));
        assertFalse(red(saved.getPixel(w * 180 / 360, h * 30 / 300)));
        assertFalse(red(saved.getPixel(w * 60 / 360, h * 130 / 300)));
    }

    @Test
    public void withoutAPhotoTheCameraComesFirstAndAStoredSceneOpensAtOnce() throws Exception {
        // An empty photo path sends a finished download to the camera instead of the editor.
        final KoalaLs store = open(KoalaLs.class, KoalaLs.createIntent(app, ""));
        waitFor(() -> shows(store, "Beach"));
        // Clicking Beach's p2 view opens KoalaMo, which lists only Beach's scenes: 23 and 56, not
        // 78.
        itemView(store, "Beach", R.id.p2).performClick();
        final KoalaMo beach = open(KoalaMo.class, nextScreen());
        waitFor(() -> shows(beach, "23"));
        assertTrue(shows(beach, "Beach") && shows(beach, "56") && !shows(beach, "78"));

        itemView(beach, "23", R.id.ma).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasScene(3002));
        // The camera starts only after the stored scene is handled, so the test waits for a
        // started activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent camera = nextScreen();
        assertOpens(camera, Lion.class, null, 3002);
        assertEquals("scene", camera.getStringExtra("action"));

        Lion lion = open(Lion.class, camera);
        // Clicking the camera's h8 view starts the editor with a photo file the camera wrote. The
        // test checks only that the file exists.
        lion.findViewById(R.id.h8).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = nextScreen();
        assertOpens(editor, Koala.class, null, 3002);
        assertTrue(new File(editor.getStringExtra("store_user_img_path")).isFile());

        // A scene already stored opens the camera at once, and no download service is started.
        itemView(beach, "23", R.id.ma).performClick();
        assertOpens(nextScreen(), Lion.class, null, 3002);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void myScenesSendEachVoteOnceAndDeletingEmptiesTheList() throws Exception {
        final KoalaMo beach = open(KoalaMo.class, KoalaMo.createIntent(app, "", "Beach", "Beach"));
        waitFor(() -> shows(beach, "23"));
        // 23 fails after 56 is tapped: 56's download keeps the screen and opens when done.
        itemView(beach, "23", R.id.ma).performClick();
        itemView(beach, "56", R.id.ma).performClick();
        stop(server);
        // The failure has to be drained before the restart so that only 56's retry runs against
        // the live server.
        runStartedDownload();
        endDownloads();
        server = server();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasScene(3001));
        // Without a photo, the finished 56 download opens the camera for scene 3001.
        assertOpens(nextScreen(), Lion.class, null, 3001);
        itemView(beach, "23", R.id.ma).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasScene(3002));

        File photo = PhoneMediaStore.photo("DCIM/Camera", "me.jpg", Color.RED);
        final KoalaMy mine = open(KoalaMy.class, KoalaMy.createIntent(app, photo.getPath()));
        final RecyclerView list = mine.findViewById(R.id.hu);
        waitFor(() -> list.getChildCount() == 2);
        View palm = list.findViewHolderForAdapterPosition(0).itemView; // newest first
        View sunset = list.findViewHolderForAdapterPosition(1).itemView;
        // Two clicks on sunset's m9 still yield a single count (counter 7 for 3001) and a stored
        // reserved value of 1. Palm's one m_ click yields counter 8 for 3002 and -1.
        sunset.findViewById(R.id.m9).performClick();
        sunset.findViewById(R.id.m9).performClick();
        palm.findViewById(R.id.m_).performClick();
        waitFor(() -> server.counter(8, 3002) == 1);
        waitFor(() -> server.counter(7, 3001) == 1);
        assertEquals(1, DataManager.getInstance(app).getScene(3001).getReserved());
        assertEquals(-1, DataManager.getInstance(app).getScene(3002).getReserved());
        // Opened with a photo, My Scenes sends a row tap straight to the editor with that photo
        // and scene.
        sunset.findViewById(R.id.ma).performClick();
        assertOpens(nextScreen(), Koala.class, photo.getPath(), 3001);

        // Menu item r4, then the popup's q4 view, enter the picking mode. m7 on each row then
        // picks both scenes.
        shadowOf(mine).clickMenuItem(R.id.r4);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.q4).performClick();
        palm.findViewById(R.id.m7).performClick();
        sunset.findViewById(R.id.m7).performClick();
        mine.invalidateOptionsMenu(); // the menu built again keeps the mode and the picks
        // Idling the main looper lets the rebuilt menu settle before r5's visibility is read.
        ShadowLooper.idleMainLooper();
        assertTrue(((Toolbar) mine.findViewById(R.id.hv)).getMenu().findItem(R.id.r5).isVisible());
        // r5 deletes the picked scenes: the adapter empties, DataManager keeps no scene ids, and
        // the empty-list text shows.
        shadowOf(mine).clickMenuItem(R.id.r5);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(DataManager.getInstance(app).getSceneIds().isEmpty());
        assertTrue(shows(mine, "No local scene"));
    }

    /** A My Scenes row reused for a scene without a cover drops the picture of the scene before. */
    @Test
    public void aReusedRowOfASceneWithoutACoverShowsNoOldPicture() throws Exception {
        SceneResource covered = new SceneResource(), bare = new SceneResource();
        // Only the first scene has a cover URL on the test server; the second has none.
        covered.setCoverImageUrl(app.getString(R.string.server_url) + "files/scene/Beach/3001/icon.webp");
        SceneMyAdapter adapter = new SceneMyAdapter(app);
        adapter.setScenes(Arrays.asList(covered, bare));
        // One holder is bound first to the covered scene and then to the bare one, as RecyclerView
        // does when it recycles a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView image = row.itemView.findViewById(R.id.dm);
        adapter.onBindViewHolder(row, 0);
        waitFor(() -> { // Picasso hands its results over in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        adapter.onBindViewHolder(row, 1);
        // Binding the bare scene has to clear the image, not leave the covered scene's drawable.
        assertNull(image.getDrawable());
    }
}
