/*
 * Tests the camera screen Lion against Robolectric's camera shadow: where each mode sends the
 * photo it takes, what happens when the photo cannot be written, how it answers other apps'
 * image-capture requests, and that the facing and flash choices carry over to the next start.
 * setUp registers two cameras and reads camera 0's picture size, so saved photos can be checked as
 * full size. shoot presses the shutter and polls until a screen is started or Lion finishes,
 * returning null in the second case.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.editor.beauty.photo.effect.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import beauty.ui.PhoneMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    private Application app;
    /**
     * Saved photos are compared with this size, so they must be written at the camera's picture
     * size and not scaled.
     */
    private Camera.Size pictureSize;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        // a phone with a back (0) and a front (1) camera
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Opened only to read the size and released at once, so the screen can open the camera
        // later.
        Camera camera = Camera.open(0);
        pictureSize = camera.getParameters().getPictureSize();
        camera.release();
    }

    /** ButterKnife takes no bound click until a posted task runs: it must run before the next test. */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    private Lion start(Intent intent) {
        return Robolectric.buildActivity(Lion.class, intent).setup().get();
    }

    /** Presses the shutter; waits until the photo is handed on. */
    private Intent shoot(final Lion lion) throws Exception {
        lion.findViewById(R.id.h8).performClick();
        final Intent[] next = new Intent[1];
        // Each poll removes the intent it finds from the queue; the one-element array lets the
        // lambda hand that intent back to the caller.
        UserSteps.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null || lion.isFinishing());
        // Null when Lion finished without starting anything, as it does when it returns a result
        // to a caller.
        return next[0];
    }

    private void assertPhoto(String path) {
        // decodeFile returns null for a missing or unreadable file, which would make this fail on
        // the size checks.
        Bitmap photo = BitmapFactory.decodeFile(path);
        assertEquals(pictureSize.width, photo.getWidth());
        assertEquals(pictureSize.height, photo.getHeight());
    }

    @Test
    public void aPhotoGoesToTheNextScreenOfItsMode() throws Exception {
        // plain, as home opens the camera: the photo joins the gallery and opens in the viewer
        Lion lion = start(Lion.newIntentForResource(app, -1L, -1));
        Intent next = shoot(lion);
        assertEquals(TigerDisplay.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("image_path");
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto"), new File(path).getParentFile());
        assertPhoto(path);
        // The path must have been handed to the media scanner so the photo joins the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(lion.isFinishing());
        Robolectric.buildActivity(TigerDisplay.class, next).setup();

        // edit mode with a tool, as the picker's camera cell opens it: that tool's editor
        lion = start(Lion.newIntent(app, "edit", 3, -1));
        next = shoot(lion);
        assertEquals(TigerTune.class.getName(), next.getComponent().getClassName());
        path = next.getStringExtra("image_path");
        // The temporary photo sits in a top-level public BeautyPhoto folder, not under Pictures as
        // in the plain case.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("BeautyPhoto"), ".temp/photo.jpg"),
                new File(path));
        assertPhoto(path);
        // In edit mode Lion stays open behind the editor.
        assertFalse(lion.isFinishing());
        Robolectric.buildActivity(TigerTune.class, next).setup();

        // scene mode, as the scene store opens it: the scene editor
        lion = start(Lion.newIntent(app, "scene", 13, 7));
        next = shoot(lion);
        assertEquals(Koala.class.getName(), next.getComponent().getClassName());
        // Scene mode reuses the same temporary path and passes the resource id 7 through
        // unchanged.
        assertEquals(path, next.getStringExtra("store_user_img_path"));
        assertEquals(7, next.getLongExtra("store_user_res_id", 0));
        Robolectric.buildActivity(Koala.class, next).setup();

        // my day: the photo goes into the diary's folder and the diary opens
        lion = start(Lion.newDayIntent(app));
        next = shoot(lion);
        assertEquals(Zebra.class.getName(), next.getComponent().getClassName());
        File[] day = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto/myday").listFiles();
        // The folder holds exactly one photo, the one just taken.
        assertEquals(1, day.length);
        assertPhoto(day[0].getPath());
    }

    /** Where the photo cannot be written, nothing is handed on and the camera stays. */
    @Test
    public void aPhotoThatCannotBeWrittenIsNotHandedOn() throws Exception {
        ToolScreens.blockPictures("BeautyPhoto");
        Lion lion = start(Lion.newIntentForResource(app, -1L, -1));
        lion.findViewById(R.id.h8).performClick();
        // A bounded poll is used instead of shoot, because neither of its conditions should come
        // true here: up to 200 rounds of 10 ms, about 2 s, peeking without removing and idling the
        // looper each round.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lion.isFinishing());
    }

    @Test
    public void anotherAppsImageCaptureGetsThePhotoAtItsUriOrInlineOrACancel() throws Exception {
        File out = new File(app.getCacheDir(), "capture.jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // The manifest must route ACTION_IMAGE_CAPTURE to Lion for other apps to reach it.
        assertEquals(Lion.class.getName(), capture.resolveActivity(app.getPackageManager()).getClassName());
        Lion lion = start(capture);
        assertEquals(View.GONE, lion.findViewById(R.id.ml).getVisibility());
        // Lion finishes with RESULT_OK and writes the full-size photo to the given file instead of
        // starting a screen.
        assertNull(shoot(lion));
        assertEquals(Activity.RESULT_OK, shadowOf(lion).getResultCode());
        assertPhoto(out.getPath());

        // With no EXTRA_OUTPUT, the photo comes back inline in the result's "data" extra.
        lion = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        assertNull(shoot(lion));
        assertEquals(Activity.RESULT_OK, shadowOf(lion).getResultCode());
        Bitmap inline = shadowOf(lion).getResultIntent().getParcelableExtra("data");
        // The inline bitmap must stay within 51 200 pixels.
        assertTrue(inline.getWidth() * inline.getHeight() <= 51200);

        // a uri that cannot be written gets a cancel
        lion = start(new Intent(capture).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out, "none.jpg"))));
        assertNull(shoot(lion));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lion).getResultCode());

        // the user changes their mind
        out.delete();
        lion = start(capture);
        // The back key alone must end the screen with RESULT_CANCELED.
        lion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lion.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lion).getResultCode());
        assertFalse(out.exists());
    }

    @Test
    public void facingAndFlashChoicesHoldForTheNextStart() throws Exception {
        Lion lion = start(Lion.newIntentForResource(app, -1L, -1));
        // the front camera first, which has no flash
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, lion.findViewById(R.id.f3).getVisibility());
        lion.findViewById(R.id.h7).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, lion.findViewById(R.id.f3).getVisibility());
        ShadowLooper.idleMainLooper(); // the bound clicks take one click per frame
        lion.findViewById(R.id.f3).performClick();

        // A new Lion started with the same intent must reopen camera 0 and show the drawable from
        // the earlier click, so both choices outlive the first instance.
        lion = start(Lion.newIntentForResource(app, -1L, -1));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, lion.findViewById(R.id.f3).getVisibility());
        assertEquals(R.drawable.jy, shadowOf(((ImageView) lion.findViewById(R.id.f3)).getDrawable()).getCreatedFromResId());
    }
}
