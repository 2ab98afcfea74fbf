/*
 * Drives the sticker and filter store screens against a ContentServer started before and stopped
 * after each test. The flows cover listing packs on FoxHome, opening a pack's detail screen,
 * downloading with the server up or down, and deleting. Checks cover DataManager rows, files on
 * disk, server counters and the Intent to TigerPick. For a filter pack opened from the editor, the
 * check instead reads the ApplyFilterPackageEvent ids caught by the Editor subscriber registered
 * on the default EventBus.
 */
package beauty.ui.animal;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;
import com.yz.core.event.ConnectivityEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beauty.ui.PhoneMediaStore;
import de.greenrobot.event.EventBus;
import server.ContentServer;
import west.db.DataManager;
import west.db.model.StickerResource;
import west.model2.StickerPackagesChangedEvent;
import west.model2.ApplyFilterPackageEvent;
import west.resource.FileUtils;

import static beauty.ui.animal.ContentScreens.*;
import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced whenever a test restarts the server, so tearDown stops the latest one.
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

    /** The filter packs the open editor is told to apply. */
    public static class Editor {
        /**
         * Package ids in arrival order, so a pack applied twice would show up as two entries.
         */
        final List<Long> filters = new ArrayList<>();

        /**
         * EventBus finds this method by its name and delivers each event on the main thread, so
         * the list fills only as the main looper runs.
         */
        public void onEventMainThread(ApplyFilterPackageEvent event) {
            filters.add(event.packageId);
        }
    }

    /**
     * Missing extras default to 0, so an absent type or id fails against the real values. The
     * action must be edit.
     */
    private static void assertEditorOpens(Intent next, int type, long pack) {
        assertEquals(TigerPick.class.getName(), next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("action"));
        assertEquals(type, next.getIntExtra("store_user_res_type", 0));
        assertEquals(pack, next.getLongExtra("store_user_res_id", 0));
    }

    /** The files in a folder, by name (none when it is gone). */
    static String[] files(String dir) {
        // File.list returns null for a missing folder, which becomes an empty array. Sorting gives
        // a stable order to compare with the expected lists.
        String[] names = new File(dir).list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }

    @Test
    public void stickerPackDownloadsIntoItsRowAndFilesOpensTheEditorAndOnceStoredAppliesAtOnce() throws Exception {
        // An empty photo path opens the store without a picture to edit.
        final FoxHome home = open(FoxHome.class, FoxHome.newIntent(app, ""));
        waitFor(() -> shows(home, "Dogs"));
        assertTrue(shows(home, "Cute") && shows(home, "Party"));
        // The network comes back, and a pack is stored while the store reloads: its pages redraw.
        final ViewPager pager = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.g9);
        // Kept so the wait below can tell the pager got a new adapter after the two events.
        final PagerAdapter shown = pager.getAdapter();
        EventBus.getDefault().post(new ConnectivityEvent());
        EventBus.getDefault().post(new StickerPackagesChangedEvent());
        ShadowLooper.idleMainLooper();
        waitFor(() -> pager.getAdapter() != shown && shows(home, "Dogs"));
        // Clicking ih brings Mono into view and ig brings Cats back, so switching between the two
        // lists works both ways.
        home.findViewById(R.id.ih).performClick();
        waitFor(() -> shows(home, "Mono"));
        home.findViewById(R.id.ig).performClick();
        waitFor(() -> shows(home, "Cats"));
        tap(home, "Cats");
        Intent detail = nextScreen();
        final FoxStk stk = open(FoxStk.class, detail);
        waitFor(() -> shows(stk, "@Studio Ann"));
        // Clicking ze on the detail screen starts the download that runStartedDownload then runs.
        stk.findViewById(R.id.ze).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).getStickerPackage(1001001L) != null);
        StickerResource row = DataManager.getInstance(app).getStickerPackage(1001001L);
        assertEquals("Cats", row.getName());
        // The stored folder holds exactly the pack's icon and its three stickers, sorted by name.
        assertEquals(Arrays.asList("icon.webp", "s1.png", "s2.png", "s3.png"),
                Arrays.asList(files(row.getLocalPath())));
        // After the download, the server's counter 1 for pack 1001 reads 1.
        waitFor(() -> server.counter(1, 1001) == 1);
        // ie on a stored pack opens TigerPick in edit mode with type 1 and the pack's id.
        stk.findViewById(R.id.ie).performClick();
        assertEditorOpens(nextScreen(), 1, 1001001);

        // The store's row now applies the stored pack without its detail screen.
        waitFor(() -> "Apply".contentEquals(((TextView) itemView(home, "Cats", R.id.oy)).getText()));
        tap(home, "Cats");
        assertEditorOpens(nextScreen(), 1, 1001001);

        // Its detail screen offers no download now; delete drops the row and the files.
        final FoxStk stored = open(FoxStk.class, detail);
        assertEquals(android.view.View.GONE, stored.findViewById(R.id.ze).getVisibility());
        // Clicking g3 deletes the pack. The wait covers the row, and the check after it covers the
        // files.
        stored.findViewById(R.id.g3).performClick();
        waitFor(() -> DataManager.getInstance(app).getStickerPackage(1001001L) == null);
        assertEquals(0, files(row.getLocalPath()).length);
        // ie on a deleted pack starts nothing.
        click(stored.findViewById(R.id.ie));
        assertNull(nextScreen());
        waitFor(() -> "Download".contentEquals(((TextView) itemView(home, "Cats", R.id.oy)).getText()));

        // Turned, the home keeps its two tabs' fragments and still hides the one not chosen.
        FoxHome turned = org.robolectric.Robolectric.buildActivity(FoxHome.class, FoxHome.newIntent(app, "")).setup().recreate().get();
        assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("filter").isHidden());
    }

    @Test
    public void filterPackFromTheEditorGoesBackToItAndAFailedDownloadIsReportedAndRetried() throws Exception {
        Editor editor = new Editor();
        // Registered before any screen opens so no ApplyFilterPackageEvent is missed.
        EventBus.getDefault().register(editor);
        File photo = PhoneMediaStore.photo("DCIM/Camera", "me.jpg", Color.RED);
        // Page 2 opens on the filter list, so the sticker pack Dogs is not shown.
        final FoxHome home = open(FoxHome.class, FoxHome.newIntentWithPage(app, photo.getPath(), 2));
        waitFor(() -> shows(home, "Mono"));
        assertFalse(shows(home, "Dogs"));
        tap(home, "Mono");
        Intent detail = nextScreen();
        // With the server down, the detail screen's load fails and shows oe. After the restart, oh
        // retries the load, which fills in the author and hides oe.
        stop(server);
        final FoxFit fit = open(FoxFit.class, detail);
        waitFor(() -> fit.findViewById(R.id.oe).getVisibility() == View.VISIBLE);
        server = server();
        fit.findViewById(R.id.oh).performClick();
        waitFor(() -> shows(fit, " / @Film Room"));
        assertEquals(View.GONE, fit.findViewById(R.id.oe).getVisibility());

        // A download with the server down ends in a Download failed dialog, no stored package and
        // the button label back to Download.
        stop(server);
        fit.findViewById(R.id.fit_download).performClick();
        runStartedDownload();
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download failed") != null);
        assertFalse(DataManager.getInstance(app).hasFilterPackage(1000008L));
        assertEquals("Download", ((TextView) fit.findViewById(R.id.fit_download)).getText().toString());

        server = server();
        fit.findViewById(R.id.fit_download).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasFilterPackage(1000008L));
        // The filter folder for Mono holds its filter text, icon and texture.
        assertEquals(Arrays.asList("filter.txt", "icon.webp", "texture.png"),
                Arrays.asList(files(FileUtils.getFilterDir(app, "Mono"))));
        // Opened from the editor, ie on a stored filter pack finishes both the detail screen and
        // the home and posts the pack id once to the open editor. No new screen starts.
        fit.findViewById(R.id.ie).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fit.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(Arrays.asList(1000008L), editor.filters);
        assertNull(nextScreen());

        // Deleted on its screen, the pack applies no more.
        final FoxFit stored = open(FoxFit.class, detail);
        // Once the pack is deleted, ie posts no further event, and the screen stays open.
        stored.findViewById(R.id.g3).performClick();
        waitFor(() -> !DataManager.getInstance(app).hasFilterPackage(1000008L));
        click(stored.findViewById(R.id.ie));
        assertFalse(stored.isFinishing());
        assertEquals(Arrays.asList(1000008L), editor.filters);
    }
}
