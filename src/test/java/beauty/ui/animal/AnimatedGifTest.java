/*
 * Tests the making of an animated GIF from chosen photos, with native graphics so that real
 * bitmaps are encoded. The output file is read back with Java's ImageIO to count its frames,
 * measure them and sample their colours, and the viewer is checked to show it as a GifDrawable.
 * Two more cases cover an input that cannot be decoded, which ends with a toast and no file, and a
 * mix of portrait and landscape photos, which gives square frames.
 */
package beauty.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static beauty.ui.animal.UserSteps.assertColour;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.editor.beauty.photo.effect.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import beauty.ui.PhoneMediaStore;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGifTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
    }

    /** Rabbit started as TigerPick's gif mode starts it; waits until it has left. */
    private Rabbit makeGif(ArrayList<String> paths) throws Exception {
        // setup() resumes Rabbit, which starts the work; the wait ends when Rabbit finishes
        // itself, on success or on failure, so callers can then read the started intent or the
        // toast.
        final Rabbit rabbit = Robolectric.buildActivity(Rabbit.class, Rabbit.newIntent(app, paths)).setup().get();
        UserSteps.waitFor(rabbit::isFinishing);
        return rabbit;
    }

    /**
     * Reads every frame with the first GIF reader ImageIO offers; getNumImages(true) scans the
     * whole stream to count frames, because a GIF does not state its frame count up front. The
     * stream is closed by try-with-resources.
     */
    private static BufferedImage[] frames(File gif) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            BufferedImage[] frames = new BufferedImage[reader.getNumImages(true)];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = reader.read(i);
            }
            return frames;
        }
    }

    @Test
    public void chosenPhotosBecomeAGifWithOneFrameEachShownInTheViewer() throws Exception {
        // The picker is built in gif mode only so the test can later show that it is finished as
        // well.
        TigerPick picker = Robolectric.buildActivity(TigerPick.class,
                TigerPick.createIntent(app, "gif", -1, -1)).setup().get();
        // One colour per photo, so frame i can be matched to photo i by its colour.
        int[] colours = {0xffff0000, 0xff0000ff, 0xff00ff00};
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            paths.add(PhoneMediaStore.photo("DCIM/Camera", i + ".jpg", colours[i]).getPath());
        }
        makeGif(paths);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(TigerDisplay.class.getName(), shown.getComponent().getClassName());
        File gif = new File(shown.getStringExtra("image_path"));
        // The GIF is expected in BeautyPhoto/animation under the public Pictures folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto/animation"), gif.getParentFile());
        // The name must be ANIMATION_, eight digits, an underscore, six digits and .gif.
        assertTrue(gif.getName().matches("ANIMATION_\\d{8}_\\d{6}\\.gif"));
        BufferedImage[] frames = frames(gif);
        assertEquals(colours.length, frames.length);
        for (int i = 0; i < frames.length; i++) {
            // the photos are 80 x 60: landscape frames keep 4:3
            assertEquals(80, frames[i].getWidth());
            assertEquals(60, frames[i].getHeight());
            // The sample is taken at the centre of each 80 × 60 frame.
            assertColour(colours[i], frames[i].getRGB(40, 30));
        }
        assertTrue(picker.isFinishing());

        TigerDisplay display = Robolectric.buildActivity(TigerDisplay.class, shown).setup().get();
        // The viewer shows the GIF as its only item, so the title reads "1/1".
        assertEquals("1/1", display.getTitle().toString());
        ViewGroup page = display.findViewById(R.id.g9);
        // A GifDrawable means the file is shown animated rather than as a still picture.
        assertTrue(((ImageView) page.getChildAt(0)).getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aPhotoThatIsNoPictureEndsWithTheFailureToastAndNoGif() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(PhoneMediaStore.photo("DCIM/Camera", "a.jpg", 0xffff0000).getPath());
        // Three bytes that no decoder accepts, written straight to disk without a row in the media
        // store.
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/b.jpg");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        paths.add(broken.getPath());
        makeGif(paths);

        assertEquals(app.getString(R.string.c5), ShadowToast.getTextOfLatestToast());
        // On failure, no viewer is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        File animation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BeautyPhoto/animation");
        // Either the folder was never made or it is empty, so no partial GIF is left behind.
        assertTrue(!animation.exists() || animation.list().length == 0);
    }

    @Test
    public void portraitAndLandscapePhotosTogetherGiveSquareFrames() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(PhoneMediaStore.photo("DCIM/Camera", "wide.jpg", 0xffff0000).getPath());
        // A 60 × 80 portrait photo, written directly and never added to the store.
        File tall = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/tall.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff0000ff);
        try (FileOutputStream out = new FileOutputStream(tall)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        paths.add(tall.getPath());
        Rabbit rabbit = makeGif(paths);

        BufferedImage[] frames = frames(new File(shadowOf(app).getNextStartedActivity().getStringExtra("image_path")));
        assertEquals(2, frames.length);
        // With one 80 × 60 landscape and one 60 × 80 portrait photo, every frame becomes 60 × 60;
        // only the portrait photo's frame is measured here.
        assertEquals(60, frames[1].getWidth());
        assertEquals(60, frames[1].getHeight());
        ViewGroup.LayoutParams shown = rabbit.findViewById(R.id.fc).getLayoutParams();
        // The preview's layout params must be square as well, to match the frames.
        assertEquals(shown.width, shown.height);
    }
}
