/*
 * Robolectric tests of the photo picker TigerPick over a fake device media store. setUp adds two
 * camera photos and one screenshot to PhoneMediaStore. Each test opens the picker with one of
 * TigerPick's intent factories and waits for its WatermelonList fragment to load folders and grid
 * cells. It then checks which activity a pick starts and with what extras. In edit mode a single
 * tap hands the photo to an editor chosen by resource type. In collage and gif modes taps select
 * photos and a create button forwards them in the order they were picked.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.cell;
import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beauty.ui.PhoneMediaStore;
import beauty.ui.fruit.WatermelonList;
import west.adapter.PhotoGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {

    private Application app;
    private File camera1, camera2, shot;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The store must be installed before photos are added to it.
        PhoneMediaStore.install();
        // Added in this order, the grid later lists these three newest first: shot, camera2,
        // camera1.
        camera1 = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.RED);
        camera2 = PhoneMediaStore.photo("DCIM/Camera", "b.jpg", Color.GREEN);
        shot = PhoneMediaStore.photo("Pictures/Screenshots", "c.jpg", Color.BLUE);
    }

    /** Starts the picker and waits for the device's photos to show in its grid. */
    private static TigerPick open(Intent intent) throws Exception {
        // setup() brings the activity to resumed. The wait needs both the loaded folders and at
        // least one laid-out cell, because tests click cells straight after.
        TigerPick pick = Robolectric.buildActivity(TigerPick.class, intent).setup().get();
        final WatermelonList list = picker(pick);
        final RecyclerView grid = pick.findViewById(R.id.lp);
        waitFor(() -> list.folders != null && grid.getChildCount() > 0);
        return pick;
    }

    private static WatermelonList picker(TigerPick pick) {
        return (WatermelonList) pick.getSupportFragmentManager().findFragmentById(R.id.g_);
    }

    /**
     * Opens the folder list through the title and clicks every entry whose name matches. It then
     * checks that the list closed and that the title now shows the chosen name.
     */
    private static void chooseFolder(TigerPick pick, String name) {
        pick.folderTitle.performClick();
        ListView folders = pick.findViewById(R.id.d5);
        assertEquals(View.VISIBLE, folders.getVisibility());
        for (int i = 0; i < folders.getCount(); i++) {
            if (name.equals(((me.iwf.photopicker.entity.PhotoDirectory) folders.getItemAtPosition(i)).getName())) {
                // performItemClick needs a row view, so one is built from the adapter for that
                // position.
                folders.performItemClick(folders.getAdapter().getView(i, null, folders), i, i);
            }
        }
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(name, pick.folderTitle.getText().toString());
    }

    @Test
    public void editShowsTheFoldersAndOneTapOpensTheEditorOfTheResourceType() throws Exception {
        // one type of each editor's range: 1-2, 3-5, 6, 7-12
        int[] types = {1, 3, 6, 7};
        // Runs in step with types: each type must open the editor at the same index.
        Class<?>[] editors = {TigerEdit.class, TigerTune.class, TigerCrop.class, TigerFitAdv.class};
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            TigerPick pick = open(TigerPick.createIntent(app, "edit", type, 42L));
            WatermelonList list = picker(pick);
            List<String> names = new ArrayList<>();
            for (me.iwf.photopicker.entity.PhotoDirectory folder : list.folders) {
                names.add(folder.getName());
            }
            // An All Photos entry comes before the real folders.
            assertEquals(Arrays.asList("All Photos", "Screenshots", "Camera"), names);
            assertEquals("All Photos", ((TextView) pick.findViewById(R.id.fx)).getText().toString());
            assertEquals(Arrays.asList(shot.getPath(), camera2.getPath(), camera1.getPath()), list.getAdapter().getFilePhotoPaths(0));

            chooseFolder(pick, "Camera");
            // After choosing Camera only its two photos remain, still newest first.
            assertEquals(Arrays.asList(camera2.getPath(), camera1.getPath()), list.getAdapter().getFilePhotoPaths(0));
            click(cell(list, camera1.getPath()));

            Intent editor = shadowOf(app).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            // Types 1 and 2 use the store_user_ keys. For example, type 3 is checked under
            // image_path and edit_type, and type 7 under image_path and filter_advanced_type.
            String pathKey = type <= 2 ? "store_user_img_path" : "image_path";
            assertEquals(camera1.getPath(), editor.getStringExtra(pathKey));
            String typeKey = type <= 2 ? "store_user_res_type" : type <= 6 ? "edit_type" : "filter_advanced_type";
            assertEquals(type, editor.getIntExtra(typeKey, 0));
            // Only the editor for types 1 and 2 receives the resource id 42 passed to
            // createIntent.
            if (type <= 2) {
                assertEquals(42L, editor.getLongExtra("store_user_res_id", 0));
            }
        }
        // the fast scroller's label over a grid with no photos is none
        assertNull(new PhotoGridAdapter(app, 1, false, null).getSafeDate(0));
    }

    @Test
    public void collageTakesUpToNinePhotosOnToTheCollageScreen() throws Exception {
        List<File> photos = new ArrayList<>(Arrays.asList(shot, camera2, camera1));
        // Seven more photos make ten, one over the limit of nine.
        for (int i = 0; i < 7; i++) {
            photos.add(PhoneMediaStore.photo("Pictures/Trip", "t" + i + ".jpg", Color.rgb(20 * i, 0, 0)));
        }
        TigerPick pick = open(TigerPick.createCollageIntent(app, false));
        WatermelonList list = picker(pick);
        View create = pick.findViewById(R.id.gb);
        TextView title = pick.findViewById(R.id.ga);
        assertEquals("Pick 1 to 9 photos for the collage", title.getText().toString());
        // The create button stays hidden until a photo is picked.
        assertEquals(View.GONE, create.getVisibility());

        for (File photo : photos) {
            click(cell(list, photo.getPath()));
        }
        // the tenth is refused
        assertEquals("You can pick up to 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("9 selected", title.getText().toString());
        // Unpicking leaves eight photos, the second through the ninth clicked, and shows the
        // create button.
        click(cell(list, photos.get(0).getPath())); // unpicks the first
        assertEquals("8 selected", title.getText().toString());
        assertEquals(View.VISIBLE, create.getVisibility());

        click(create);
        Intent collage = shadowOf(app).getNextStartedActivity();
        assertEquals(Bear.class.getName(), collage.getComponent().getClassName());
        List<String> expected = new ArrayList<>();
        // subList(1, 9) is exactly the picks still held: the first was unpicked and the tenth
        // refused.
        for (File photo : photos.subList(1, 9)) {
            expected.add(photo.getPath());
        }
        assertEquals(expected, collage.getStringArrayListExtra("photo_path"));
    }

    @Test
    public void gifNeedsTwoPhotosBeforeTheGifScreen() throws Exception {
        // Gif mode passes -1 for both type and id.
        TigerPick pick = open(TigerPick.createIntent(app, "gif", -1, -1));
        WatermelonList list = picker(pick);
        View create = pick.findViewById(R.id.gb);
        click(cell(list, camera1.getPath()));
        click(create);
        assertEquals("Pick at least 2 photos", ShadowToast.getTextOfLatestToast());
        // With one photo the create button only shows a toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        click(cell(list, shot.getPath()));
        click(create);
        Intent gif = shadowOf(app).getNextStartedActivity();
        assertEquals(Rabbit.class.getName(), gif.getComponent().getClassName());
        assertEquals(Arrays.asList(camera1.getPath(), shot.getPath()), gif.getStringArrayListExtra("photo_path"));
    }
}
