/*
 * Robolectric tests of the album Carrot's private tab and its pattern lock. Photos come from a
 * fake media store, and patterns are drawn as touch events on the tab's LockPatternView. The
 * header text and the lq overlay show each step. The first test follows one photo from the gallery
 * into the vault behind a newly set pattern and back out again. The second stores a pattern
 * directly and checks that repeated wrong attempts finish the activity.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.cell;
import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.inMediaStore;
import static beauty.ui.animal.UserSteps.openAlbum;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import haibison.android.lockpattern.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import beauty.ui.PhoneMediaStore;
import west.db.DataManager;
import west.resource.FileUtils2;

@RunWith(RobolectricTestRunner.class)
public class PrivateVaultTest {

    private Application app;
    private File a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        a = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.RED);
        PhoneMediaStore.photo("Pictures/Screenshots", "b.jpg", Color.BLUE);
    }

    /** A finger drawing through the dots (numbered 0..8 row by row) of the page's pattern view. */
    private static void draw(View page, int... dots) {
        // The dots are treated as a centred 3x3 square sized by the view's smaller side. In a
        // 300x400 view a cell is 100 px, so dot 5 (row 1, column 2) is touched at x = 0 + 100*2.5
        // = 250 and y = 50 + 100*1.5 = 200.
        LockPatternView view = page.findViewById(R.id.j5);
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (dots[i] % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (dots[i] / 3 + 0.5f);
            // The first dot is a DOWN and the rest are MOVEs, 20 ms apart; the closing UP ends the
            // gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + dots.length * 20, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String header(View page) {
        return ((TextView) page.findViewById(R.id.j3)).getText().toString();
    }

    private static boolean locked(View page) {
        return page.findViewById(R.id.lq).getVisibility() == View.VISIBLE;
    }

    /** Opens the album on its private tab. */
    private Carrot openPrivateTab() throws Exception {
        Carrot carrot = openAlbum(Carrot.newIntent(app));
        // Idling the main looper lets the tab switch settle before tests read the page.
        carrot.mTabLayout.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return carrot;
    }

    @Test
    public void firstVisitSetsAPatternThatThenGuardsThePhotosHiddenAndMovedBack() throws Exception {
        // a photo chosen to hide before any pattern exists: the private tab asks for one
        final Carrot carrot = openAlbum(Carrot.newIntent(app));
        // With a photo selected by long click and no pattern stored yet, clicking g2 moves the
        // pager to the private tab at index 1.
        cell(carrot.galleryList, a.getPath()).performLongClick();
        click(carrot.findViewById(R.id.g2));
        assertEquals(1, carrot.mSwipeViewPager.getCurrentItem());
        assertTrue(west.analytics.UserBehaviorTracker.getBehaviorSequence(app).contains(">gallerypage-lock"));
        final View page = carrot.privateList.getView();
        assertEquals("Draw an unlock pattern", header(page));
        draw(page, 0, 1, 2);
        // Three dots are refused with the minimum-length message; the next attempt uses four.
        assertEquals("Connect at least 4 dots", header(page));
        draw(page, 0, 1, 2, 5);
        waitFor(() -> header(page).equals("Draw the pattern again to confirm"));
        draw(page, 0, 1, 2, 5);
        waitFor(() -> !locked(page));
        assertTrue(FileUtils2.hasLockPattern(app));

        // asked, the photo moves into the vault with its row
        click(ShadowDialog.getLatestDialog().findViewById(R.id.kn));
        waitFor(() -> carrot.privateList.getAdapter().getCurrentPhotoPaths().size() == 1);
        File hidden = new File(carrot.privateList.getAdapter().getCurrentPhotoPaths().get(0));
        // The hidden copy lands in a .img folder directly under a folder named private.
        assertEquals("private/.img", hidden.getParentFile().getParentFile().getName() + "/" + hidden.getParentFile().getName());
        assertTrue(hidden.exists());
        assertFalse(a.exists() || inMediaStore(a));
        // The lock record for the hidden path keeps the original path, and the move back below
        // restores the photo to that path.
        assertEquals(a.getPath(), DataManager.getInstance(app).getLock(hidden.getPath()).getName());

        // later, with a second photo in the vault, a wrong pattern is refused and the right one
        // opens the private tab, both photos in its one folder
        File other = new File(hidden.getParent(), "x.jpg");
        // The second photo is copied straight into the vault folder, with no lock record.
        Files.copy(hidden.toPath(), other.toPath());
        final Carrot again = openPrivateTab();
        final View lockedPage = again.privateList.getView();
        // Once a pattern exists the header asks for it rather than for a new one.
        assertEquals("Draw your unlock pattern", header(lockedPage));
        // Differs from the stored pattern only in the last dot (4 instead of 5).
        draw(lockedPage, 0, 1, 2, 4);
        waitFor(() -> header(lockedPage).equals("Wrong pattern, try again"));
        assertTrue(locked(lockedPage));
        draw(lockedPage, 0, 1, 2, 5);
        waitFor(() -> !locked(lockedPage));
        assertTrue(((Toolbar) again.findViewById(R.id.dg)).getMenu().findItem(R.id.r7).isVisible());
        // Both vault photos are grouped in a single folder.
        assertEquals(1, again.privateList.getAdapter().photoDirectories.size());
        assertEquals(new HashSet<>(Arrays.asList(hidden.getPath(), other.getPath())),
                new HashSet<>(again.privateList.getAdapter().getCurrentPhotoPaths()));

        // moved out, the photo goes back to its place
        cell(again.privateList, hidden.getPath()).performLongClick();
        click(again.findViewById(R.id.g2));
        // Moving the photo out recreates a, removes the hidden copy and drops its lock record.
        waitFor(() -> a.exists());
        assertFalse(hidden.exists());
        assertNull(DataManager.getInstance(app).getLock(hidden.getPath()));
    }

    @Test
    public void tooManyWrongPatternsCloseTheAlbum() throws Exception {
        // Stores the SHA-1 of a one-cell pattern, the centre cell, so the drawn 0,1,2,5 is always
        // wrong.
        haibison.android.lockpattern.util.AlpSettings.Security.setPattern(app, haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(
                Collections.nCopies(1, LockPatternView.Cell.of(1, 1))).toCharArray());
        final Carrot carrot = openPrivateTab();
        final View page = carrot.privateList.getView();
        // Each attempt waits for j8 to go GONE before the next draw. After five wrong attempts the
        // activity is finishing.
        for (int i = 0; i < 5; i++) {
            draw(page, 0, 1, 2, 5);
            waitFor(() -> page.findViewById(R.id.j8).getVisibility() == View.GONE);
        }
        assertTrue(carrot.isFinishing());
    }
}
