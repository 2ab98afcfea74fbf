/*
 * Checks Zebra's My Day list of photos from Pictures/BeautyPhoto/myday. myDayPhoto writes a 60 by
 * 80 JPEG there with a chosen modification time. The first test expects one extra row before the
 * photos, newest first, each dated, and then takes a shot through Lion started with is_4_my_day,
 * which must appear as the newest row. The second test expects an empty list to keep only that
 * first row, whose oq view opens the camera.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import beauty.ui.PhoneMediaStore;

@RunWith(RobolectricTestRunner.class)
public class MyDayTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    /** A photo in the My Day folder (public Pictures, which Robolectric keeps apart from the storage root), taken at time. */
    private static File myDayPhoto(String name, long time) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BeautyPhoto/myday");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time is what the list is expected to sort and date the photos by.
        file.setLastModified(time);
        return file;
    }

    @Test
    public void myDayListsItsPhotosNewestFirstAndAShotTakenForItShowsUp() throws Exception {
        // Three days is 3 * 24 * 3600 * 1000 = 259,200,000 ms before now.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        File older = myDayPhoto("IMG_1.jpg", threeDaysAgo);
        File newer = myDayPhoto("IMG_2.jpg", System.currentTimeMillis() - 1000);
        final Zebra zebra = Robolectric.buildActivity(Zebra.class).setup().get();
        final RecyclerView list = zebra.findViewById(R.id.h0);
        // With two photos the list has three items: row 0 comes first, and its oq view must be
        // hidden. Row 1 is the newer photo, labelled "Today", and row 2 is the older one, showing
        // its two-digit day of the month.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Today", ((TextView) ToolScreens.row(list, 1).findViewById(R.id.ou)).getText().toString());
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(threeDaysAgo)),
                ((TextView) ToolScreens.row(list, 2).findViewById(R.id.ot)).getText().toString());
        assertFalse(ToolScreens.row(list, 0).findViewById(R.id.oq).isShown());
        click(ToolScreens.row(list, 2).findViewById(R.id.dm));
        // Tapping a photo's row starts a screen with that photo's path.
        assertEquals(older.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("image_path"));

        click(zebra.findViewById(R.id.h1));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertTrue(camera.getBooleanExtra("is_4_my_day", false));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Lion is built from the intent Zebra started and is given the camera permission first.
        Lion lion = Robolectric.buildActivity(Lion.class, camera).setup().get();
        click(lion.findViewById(R.id.h8));
        // The list is the one from the first Zebra, so the open screen must pick up the new shot;
        // Lion then starts Zebra.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Zebra.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The shot's name is not known beforehand, so it is found by removing the two known names;
        // it must match IMG_ with eight digits, an underscore and six digits, and decode as an
        // image.
        List<String> names = new ArrayList<>(Arrays.asList(older.getParentFile().list()));
        names.removeAll(Arrays.asList(older.getName(), newer.getName()));
        File shot = new File(older.getParentFile(), names.get(0));
        assertTrue(shot.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
        // The new shot is now the newest, so it takes row 1.
        click(ToolScreens.row(list, 1).findViewById(R.id.dm));
        assertEquals(shot.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("image_path"));
    }

    @Test
    public void anEmptyMyDayOffersTheCameraInItsList() throws Exception {
        final Zebra zebra = Robolectric.buildActivity(Zebra.class).setup().get();
        final RecyclerView list = zebra.findViewById(R.id.h0);
        // With no photos h1 is hidden, and the list holds only row 0, whose oq view starts Lion
        // for My Day.
        waitFor(() -> zebra.findViewById(R.id.h1).getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getItemCount());
        click(ToolScreens.row(list, 0).findViewById(R.id.oq));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(Lion.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("is_4_my_day", false));
    }
}
