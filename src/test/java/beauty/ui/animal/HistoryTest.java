/*
 * Checks Giraffe's history grid, which lists the photos in the app's Pictures/BeautyPhoto folder.
 * setUp puts a camera photo in the store that the grid must leave out. The first test finds both
 * saved photos, opens one in TigerDisplay, and recreates the screen; the second checks the empty
 * state and its button that starts a collage pick.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.editor.beauty.photo.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import beauty.ui.PhoneMediaStore;
import beauty.ui.fruit.PhotoPickerFragment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        // This photo lies outside the app's folder, so a count of two below shows that the grid
        // lists only what the app saved.
        PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.RED);
    }

    @Test
    public void historyListsThePhotosTheAppSavedAndOpensOneInTheViewer() throws Exception {
        File saved = PhoneMediaStore.photo("Pictures/BeautyPhoto", "IMG_1.jpg", Color.GREEN);
        File collage = PhoneMediaStore.photo("Pictures/BeautyPhoto/collage", "IMG_2.jpg", Color.BLUE);
        ActivityController<Giraffe> controller = Robolectric.buildActivity(Giraffe.class).setup();
        Giraffe giraffe = controller.get();
        final PhotoPickerFragment history = (PhotoPickerFragment) giraffe.getSupportFragmentManager().findFragmentById(R.id.d2);
        final RecyclerView grid = history.getView().findViewById(R.id.d4);
        // The grid fills after setup returns, so the test polls for both rows; the empty view lt
        // must then be hidden.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, giraffe.findViewById(R.id.lt).getVisibility());
        // The paths are compared as sets because the test does not fix the order of the two
        // photos.
        assertEquals(new HashSet<>(Arrays.asList(saved.getPath(), collage.getPath())),
                new HashSet<>(((me.iwf.photopicker.adapter.SelectableAdapter<?>) grid.getAdapter()).getCurrentPhotoPaths()));

        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dm));
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerDisplay.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped photo's path plus the full list of both paths.
        assertEquals(((me.iwf.photopicker.adapter.SelectableAdapter<?>) grid.getAdapter()).getCurrentPhotoPaths().get(1), viewer.getStringExtra("image_path"));
        assertEquals(2, viewer.getStringArrayListExtra("image_paths").size());

        Giraffe turned = controller.recreate().get();
        // After recreation the manager must hold one fragment, so no second history fragment is
        // added beside the restored one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anEmptyHistoryOffersToMakeACollage() throws Exception {
        ActivityController<Giraffe> controller = Robolectric.buildActivity(Giraffe.class).setup();
        // The empty view shows only after loading ends, hence the wait; lx must start TigerPick
        // with action "collage" and finish the history screen.
        waitFor(() -> controller.get().findViewById(R.id.lt).getVisibility() == View.VISIBLE);
        Giraffe giraffe = controller.recreate().get(); // turned, it still offers it
        assertEquals(View.VISIBLE, giraffe.findViewById(R.id.lt).getVisibility());
        click(giraffe.findViewById(R.id.lx));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerPick.class.getName(), pick.getComponent().getClassName());
        assertEquals("collage", pick.getStringExtra("action"));
        assertTrue(giraffe.isFinishing());
    }
}
