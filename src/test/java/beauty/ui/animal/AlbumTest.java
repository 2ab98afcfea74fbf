/*
 * Checks the album screen against a media store that holds three photos in two folders: the order
 * of the list, opening a photo in the viewer at its position, choosing photos by a long press and
 * then taps, and deleting them only after a confirm, whose dialog is kept for later deletes.
 * Finally the viewer, built earlier, deletes the photo it shows after its own question. Each
 * deletion is checked both on disk and in the media store.
 */
package beauty.ui.animal;

import static beauty.ui.animal.UserSteps.cell;
import static beauty.ui.animal.UserSteps.click;
import static beauty.ui.animal.UserSteps.inMediaStore;
import static beauty.ui.animal.UserSteps.openAlbum;
import static beauty.ui.animal.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import beauty.ui.PhoneMediaStore;
import beauty.ui.fruit.WatermelonList;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private Application app;
    /**
     * a and b share DCIM/Camera, while c sits in Pictures/Screenshots.
     */
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        // Added in the order a, b, c; the list below expects the reverse order.
        a = PhoneMediaStore.photo("DCIM/Camera", "a.jpg", Color.RED);
        b = PhoneMediaStore.photo("DCIM/Camera", "b.jpg", Color.GREEN);
        c = PhoneMediaStore.photo("Pictures/Screenshots", "c.jpg", Color.BLUE);
    }

    @Test
    public void albumListsThePhotosOpensOneAndDeletesTheChosenAfterAConfirm() throws Exception {
        final Carrot carrot = openAlbum(Carrot.newIntent(app));
        WatermelonList gallery = carrot.galleryList;
        assertEquals("All Photos", ((TextView) carrot.findViewById(R.id.fx)).getText().toString());
        // Section 0 holds all three photos from both folders.
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), gallery.getAdapter().getFilePhotoPaths(0));

        // b is second of the three in the list, so the viewer's title reads "2/3".
        click(cell(gallery, b.getPath()));
        Intent display = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerDisplay.class.getName(), display.getComponent().getClassName());
        assertEquals(b.getPath(), display.getStringExtra("image_path"));
        // The viewer is kept so that its own delete can be tested at the end.
        TigerDisplay viewer = Robolectric.buildActivity(TigerDisplay.class, display).setup().get();
        assertEquals("2/3", viewer.getTitle().toString());

        // a long press starts choosing, a tap adds to the choice
        cell(gallery, a.getPath()).performLongClick();
        // a is chosen by the long press and c by the tap, which gives the count of two.
        click(cell(gallery, c.getPath()));
        TextView count = carrot.findViewById(R.id.g1);
        assertEquals("2 selected", count.getText().toString());

        click(carrot.findViewById(R.id.g3));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete the selected photos?", ((TextView) confirm.findViewById(R.id.km)).getText().toString());
        click(confirm.findViewById(R.id.ko)); // cancel
        // After the cancel, both files and the choice of two must be unchanged.
        assertFalse(confirm.isShowing());
        assertTrue(a.exists() && c.exists());
        assertEquals("2 selected", count.getText().toString());

        // Carrot.deleteDialog is static; finding the same object after the next press shows that
        // no new dialog was built.
        Object asked = Carrot.deleteDialog;
        click(carrot.findViewById(R.id.g3)); // asked once: now it deletes at once
        assertSame(asked, Carrot.deleteDialog);
        // The deletion is awaited, because the file and row checks below would otherwise run
        // before it finishes.
        waitFor(() -> carrot.findViewById(R.id.fz).getVisibility() == View.GONE);
        assertFalse(a.exists() || c.exists());
        assertFalse(inMediaStore(a) || inMediaStore(c));
        // b was never chosen, so both its file and its row must survive.
        assertTrue(b.exists() && inMediaStore(b));

        // the viewer deletes the photo it shows, after its own question
        click(viewer.findViewById(R.id.display_delete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The viewer's question is an AlertDialog, so its positive button confirms; afterwards b
        // is gone from disk and from the store.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(b.exists() || inMediaStore(b));
    }
}
