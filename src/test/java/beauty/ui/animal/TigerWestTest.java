/*
 * Checks the screen that receives pictures from other apps. Each intent must resolve to it through
 * the package manager and show the picture with its edit button, and each tool button starts the
 * matching tool screen on the photo's path and closes this screen. The first test loops over send,
 * view and edit intents with parallel arrays, then runs the crop intent from the first pass
 * through to its save. The second test feeds an unreadable stream and expects the screen to close
 * without starting anything.
 */
package beauty.ui.animal;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.editor.beauty.photo.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import beauty.ui.PhoneMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TigerWestTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    private TigerWest open(Intent intent) {
        // Resolving through the package manager proves the intent is routed to TigerWest before
        // the activity is built directly.
        assertEquals(TigerWest.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        TigerWest west = Robolectric.buildActivity(TigerWest.class, intent).setup().get();
        // One second of main-looper time lets delayed main-thread work run before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return west;
    }

    /**
     * A picture sent (content Uri), viewed (file Uri) or edited (content Uri) by another app shows
     * with the edit button; its tools open crop, details and grunge on that picture and close this
     * screen; the crop's save opens the share screen.
     */
    @Test
    public void pictureFromAnotherAppOpensTheToolsWhoseSaveLeadsToShare() throws Exception {
        File photo = PhoneMediaStore.photo("DCIM/Camera", "sent.jpg", 0xff3366cc);
        Uri content;
        // The media store row found by the file's path gives its _ID. Appending that ID to the
        // external images Uri forms the content Uri used by the send and edit intents.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, "_data = ?", new String[]{photo.getPath()}, null)) {
            row.moveToFirst();
            content = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        }
        Intent[] intents = {
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, content),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(photo), "image/jpeg"),
                new Intent(Intent.ACTION_EDIT).setDataAndType(content, "image/jpeg")};
        // These parallel arrays are read at i. Pass 0 taps the first tool and expects TigerCrop
        // with edit_type 6. Pass 2 expects TigerFitAdv with filter_advanced_type 11.
        int[] tools = {R.id.ir, R.id.is, R.id.ix};
        Class<?>[] screens = {TigerCrop.class, TigerTune.class, TigerFitAdv.class};
        String[] types = {"edit_type", "edit_type", "filter_advanced_type"};
        int[] typeValues = {6, 4, 11};
        Intent cropIntent = null;
        for (int i = 0; i < 3; i++) {
            TigerWest west = open(intents[i]);
            assertEquals(View.VISIBLE, west.findViewById(R.id.in).getVisibility());
            west.findViewById(R.id.in).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, west.findViewById(R.id.io).getVisibility());
            if (i == 0) { // back with no edit hides the tools and keeps the picture
                west.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(View.GONE, west.findViewById(R.id.io).getVisibility());
                assertFalse(west.isFinishing());
                assertTrue(west.findViewById(R.id.in).isShown());
                // The edit button is tapped again, so the tools are open for the tool tap below.
                west.findViewById(R.id.in).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }

            west.findViewById(tools[i]).performClick();
            // Takes the intent the tool tap started. Earlier passes' intents were already taken,
            // so this is the current tool's.
            Intent tool = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), tool.getComponent().getClassName());
            assertEquals(photo.getPath(), tool.getStringExtra("image_path"));
            // The default of -1 makes a missing extra fail rather than match.
            assertEquals(typeValues[i], tool.getIntExtra(types[i], -1));
            assertTrue(west.isFinishing());
            // Only the intent from pass 0 is kept, so the crop screen can be run after the loop.
            cropIntent = i == 0 ? tool : cropIntent;
        }

        TigerCrop crop = Robolectric.buildActivity(TigerCrop.class, cropIntent).setup().get();
        RecyclerView ratios = crop.findViewById(R.id.mx);
        // The crop screen counts as loaded once the ratio list has an adapter, and only then is
        // Apply tapped.
        UserSteps.waitFor(() -> ratios.getAdapter() != null);
        BitmapFactory.Options saved = ToolScreens.applyAndShare(crop);
        // The saved crop must be 4:3, as in the other tool tests.
        assertEquals(80 * saved.outHeight, 60 * saved.outWidth);
    }

    /** A sent picture that cannot be read (the sender deleted it) closes the screen and opens nothing. */
    @Test
    public void pictureThatCannotBeReadClosesTheScreen() {
        Uri gone = Uri.parse("content://other.app.files/pictures/deleted");
        // Every read of this stream throws FileNotFoundException, so the screen gets a Uri whose
        // content fails as soon as it is read.
        shadowOf(app.getContentResolver()).registerInputStream(gone, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new FileNotFoundException("deleted");
            }
        });
        TigerWest west = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, gone));
        assertTrue(west.isFinishing());
        // A null here means the screen started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
