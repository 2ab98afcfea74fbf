/*
 * Robolectric tests of the pack manager screen Duck against a local ContentServer. Packs are first
 * downloaded through the sticker and filter detail screens. The tests then check the order of the
 * sticker list, its delete buttons, and the DataManager records and files behind each pack. The
 * server is started before each test and stopped after it, so the download helpers only work once
 * setUp has run. Each helper returns only after DataManager holds the pack, so later screens open
 * with the pack already stored.
 */
package beauty.ui.animal;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beauty.ui.fruit.MangoManager;
import server.ContentServer;
import west.db.DataManager;
import west.db.model.StickerResource;
import west.resource.FileUtils;

import static beauty.ui.animal.ContentScreens.*;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PackManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
     * Opens the sticker detail and waits for the "@"-prefixed source to render, clicks ze, then
     * runs the download that started. It returns once DataManager finds the pack under
     * StickerResource.toPackageId(id); the lookups below show 1001 stored as 1001001.
     */
    private void downloadSticker(long id, String name, String source) throws Exception {
        final FoxStk stk = open(FoxStk.class, FoxStk.newIntent(app, id, name, ""));
        waitFor(() -> shows(stk, "@" + source));
        stk.findViewById(R.id.ze).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).getStickerPackage(StickerResource.toPackageId(id)) != null);
    }

    /**
     * Same steps as downloadSticker for a filter; the checks below show filter 7 stored as package
     * 1000007.
     */
    private void downloadFilter(long id, String name) throws Exception {
        final FoxFit fit = open(FoxFit.class, FoxFit.newIntentWithId(app, id, name, ""));
        waitFor(() -> shows(fit, name));
        fit.findViewById(R.id.fit_download).performClick();
        runStartedDownload();
        waitFor(() -> DataManager.getInstance(app).hasFilterPackage(StickerResource.toPackageId(id)));
    }

    /** The pack names the sticker tab shows, top to bottom (the last row leads to the store). */
    private static List<String> stickerRows(Duck duck) {
        // Each name goes into the slot for its row's adapter position, not its child index, so the
        // list follows adapter order even after rows move. A row without a q_ text is read from q8
        // instead. Any position not laid out as a child stays null in the result.
        RecyclerView list = duck.findViewById(R.id.lr);
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.q_);
            names[list.getChildAdapterPosition(row)] = name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(R.id.q8)).getText().toString();
        }
        return Arrays.asList(names);
    }

    @Test
    public void listsTheDownloadedPacksAndDeletesOneWithItsFilesButOffersNoBuiltInPack() throws Exception {
        final Duck duck = open(Duck.class, Duck.newIntent(app, ""));
        // Both store rows must render before the network-error check means anything.
        waitFor(() -> shows(duck, "Get more stickers") && shows(duck, "Get more filters"));
        assertFalse(shows(duck, "No network connection"));
        tap(duck, "Get more stickers");
        // The sticker store link carries no store_home_page extra, so the default -1 comes back,
        // while the filter link asks for page 2.
        assertEquals(-1, nextScreen().getIntExtra("store_home_page", -1));
        tap(duck, "Get more filters");
        assertEquals(2, nextScreen().getIntExtra("store_home_page", -1));

        downloadSticker(1001, "Cats", "Studio Ann");
        downloadSticker(1003, "Balloons", "Paper Lab");
        downloadFilter(7, "Vintage");
        // A built-in pack: an id the manager keeps.
        File builtIn = new File(FileUtils.getBeautyPhotoDir(".resource/sticker/Hearts"), "s1.png");
        assertTrue(builtIn.createNewFile());
        StickerResource hearts = new StickerResource();
        // Hearts is saved straight into DataManager with no download, using the kept id 1000008
        // and update time 0.
        hearts.setId(1000008L);
        hearts.setName("Hearts");
        hearts.setLocalPath(builtIn.getParent());
        hearts.setUpdateTime(0L);
        DataManager.getInstance(app).saveStickerPackage(hearts);

        final Duck manager = open(Duck.class, Duck.newIntent(app, ""));
        waitFor(() -> shows(manager, "Hearts") && shows(manager, "Vintage"));
        // The newest download comes first, so Balloons precedes Cats, and Hearts, saved with time
        // 0, comes after them, followed by the store row. The filter Vintage lives outside this
        // sticker list.
        assertEquals(Arrays.asList("Balloons", "Cats", "Hearts", "Get more stickers"), stickerRows(manager));
        // Hearts shows no qa control, which is the control used below to delete Cats and Vintage,
        // and tapping Hearts starts nothing.
        assertEquals(View.GONE, itemView(manager, "Hearts", R.id.qa).getVisibility());
        tap(manager, "Hearts");
        assertNull(nextScreen());
        tap(manager, "Cats");
        Intent detail = nextScreen();
        assertEquals(FoxStk.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the store id 1001, not the package id 1001001.
        assertEquals(1001, detail.getLongExtra("id", 0));

        // The path is read before deleting, because the record is gone afterwards.
        String cats = DataManager.getInstance(app).getStickerPackage(1001001L).getLocalPath();
        itemView(manager, "Cats", R.id.qa).performClick();
        waitFor(() -> !shows(manager, "Cats"));
        assertNull(DataManager.getInstance(app).getStickerPackage(1001001L));
        // Deleting Cats empties its folder but leaves Balloons' four files in place.
        assertEquals(0, StoreTest.files(cats).length);
        assertEquals(4, StoreTest.files(DataManager.getInstance(app).getStickerPackage(1001003L).getLocalPath()).length);

        // The filter folder is found by the pack name.
        String vintage = FileUtils.getFilterDir(app, "Vintage");
        itemView(manager, "Vintage", R.id.qa).performClick();
        waitFor(() -> !shows(manager, "Vintage"));
        assertFalse(DataManager.getInstance(app).hasFilterPackage(1000007L));
        assertEquals(0, StoreTest.files(vintage).length);
    }

    @Test
    public void aDraggedRowKeepsItsPlaceUnstoredAndItsDeleteStillHitsItsPack() throws Exception {
        downloadSticker(1001, "Cats", "Studio Ann");
        downloadSticker(1003, "Balloons", "Paper Lab");
        final Duck duck = open(Duck.class, Duck.newIntent(app, ""));
        waitFor(() -> shows(duck, "Cats"));
        MangoManager stickers = null;
        // Finds the MangoManager among the fragments; if several matched, the last one would win.
        for (Fragment f : duck.getSupportFragmentManager().getFragments()) {
            stickers = f instanceof MangoManager ? (MangoManager) f : stickers;
        }
        // What the drag helper reports: Balloons dropped on Cats, then on the store row, which takes no drop.
        stickers.onItemMove(0, 1);
        // The expected rows below show Balloons staying at position 1, since the store row refuses
        // the drop.
        stickers.onItemMove(1, 2);
        waitFor(() -> stickerRows(duck).equals(Arrays.asList("Cats", "Balloons", "Get more stickers")));
        // The rows bound again (as when scrolled back) keep that order.
        final RecyclerView list = duck.findViewById(R.id.lr);
        // Rebinding every row shows whether the moved order lives in the adapter's data and not
        // just in the views.
        list.getAdapter().notifyDataSetChanged();
        // Waits for layout to finish so stickerRows reads the rebound children.
        waitFor(() -> !list.isLayoutRequested());
        assertEquals(Arrays.asList("Cats", "Balloons", "Get more stickers"), stickerRows(duck));

        // No order is stored: a new manager lists the packs newest first again.
        final Duck again = open(Duck.class, Duck.newIntent(app, ""));
        waitFor(() -> shows(again, "Cats"));
        assertEquals(Arrays.asList("Balloons", "Cats", "Get more stickers"), stickerRows(again));

        // Deletes through the first Duck, whose rows are in the dragged order, so qa on the
        // Balloons row must remove Balloons and leave Cats stored.
        itemView(duck, "Balloons", R.id.qa).performClick();
        waitFor(() -> !shows(duck, "Balloons"));
        assertNull(DataManager.getInstance(app).getStickerPackage(1001003L));
        assertTrue(DataManager.getInstance(app).isStickerDownloaded(1001, "Cats"));
    }
}
