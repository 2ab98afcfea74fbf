/*
 * Checks the TigerCrop screen under native graphics. Each crop ratio saves a picture of that
 * ratio, a recycled ratio view selects its own ratio, and a save into a blocked folder keeps the
 * screen open. setUp writes a one-colour photo through PhoneMediaStore. open starts a fresh
 * TigerCrop on it and waits for the ratio list's adapter. ToolScreens.applyAndShare then saves and
 * returns the decoded size checked by assertRatio.
 */
package beauty.ui.animal;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import java.time.Duration;

import beauty.ui.PhoneMediaStore;
import beauty.ui.traffic.AspectRatioPreviewView;
import west.c.AspectRatio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TigerCropTest {

    private Application app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneMediaStore.install();
        photo = PhoneMediaStore.photo("DCIM/Camera", "crop.jpg", 0xff3366cc);
    }

    private TigerCrop open() throws Exception {
        TigerCrop crop = Robolectric.buildActivity(TigerCrop.class, TigerCrop.createIntent(app, photo.getPath(), 6)).setup().get();
        RecyclerView ratios = crop.findViewById(R.id.mx);
        // The ratio list gets its adapter only after setup returns, so rows cannot be reached
        // before this wait.
        UserSteps.waitFor(() -> ratios.getAdapter() != null);
        return crop;
    }

    /** The saved picture is width:height within a pixel's rounding. */
    private static void assertRatio(String name, int width, int height, BitmapFactory.Options saved) {
        // Expected height is outWidth * height / width. For 3:2 and a 900-wide save, that is 900 *
        // 2 / 3 = 600, and 599 to 601 pass.
        assertEquals(name, saved.outWidth * height / (double) width, saved.outHeight, 1.0);
    }

    /**
     * Free (as opened, the whole picture), Original, Square and 3:2 (as the other fixed ratios) each
     * save a picture of that ratio and open the share screen; rotate turns 3:2 into 2:3 and does
     * nothing for Free or Square.
     */
    @Test
    public void eachRatioSavesAPictureOfThatRatio() throws Exception {
        TigerCrop crop = open();
        assertEquals(8, ((RecyclerView) crop.findViewById(R.id.mx)).getAdapter().getItemCount());
        // The ms view starts disabled while Free, the first row, is chosen.
        assertFalse(crop.findViewById(R.id.ms).isEnabled());
        assertRatio("Free", 4, 3, ToolScreens.applyAndShare(crop));

        // Rows 1 to 3 each get a freshly opened screen. The ms view must be enabled exactly when
        // the chosen ratio is not square.
        for (int position = 1; position < 4; position++) {
            crop = open();
            AspectRatioPreviewView ratioView = ToolScreens.row(crop.findViewById(R.id.mx), position).findViewById(R.id.m4);
            ratioView.performClick();
            AspectRatio ratio = ratioView.getRatio();
            assertEquals(!ratio.isSquare(), crop.findViewById(R.id.ms).isEnabled());
            assertRatio(ratio.toString(), ratio.getWidth(), ratio.getHeight(), ToolScreens.applyAndShare(crop));
        }

        crop = open();
        ToolScreens.row(crop.findViewById(R.id.mx), 3).findViewById(R.id.m4).performClick();
        crop.findViewById(R.id.ms).performClick();
        assertRatio("2:3", 2, 3, ToolScreens.applyAndShare(crop));
    }

    /** A ratio view the list recycles for another ratio shows that ratio unselected, and a tap selects it. */
    @Test
    public void aRecycledRatioViewSelectsItsOwnRatio() throws Exception {
        TigerCrop crop = open();
        RecyclerView list = crop.findViewById(R.id.mx);
        // Creates and binds a holder outside the list's layout, first to row 0 and then to row 3,
        // as recycling would.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, 0);
        list.getAdapter().onBindViewHolder(holder, 3);
        View ratioView = holder.itemView.findViewById(R.id.m4);
        assertFalse(ratioView.isSelected());
        ratioView.performClick();
        // ms enabling after the tap shows that the view selected row 3's ratio rather than the
        // square or free one it was first bound to.
        assertTrue(crop.findViewById(R.id.ms).isEnabled());
    }

    /** A picture that cannot be written shares nothing: the saving overlay goes and the crop stays open. */
    @Test
    public void aSaveThatCannotBeWrittenKeepsTheCropOpen() throws Exception {
        // Blocked before the screen opens, so the save below has nowhere to write.
        ToolScreens.blockPictures("BeautyPhoto");
        TigerCrop crop = open();
        crop.findViewById(R.id.f0).performClick();
        UserSteps.waitFor(() -> crop.findViewById(R.id.nb).getVisibility() == View.GONE);
        // Three more seconds on the main looper leave time for any late start of the share screen
        // to show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(crop.isFinishing());
    }
}
