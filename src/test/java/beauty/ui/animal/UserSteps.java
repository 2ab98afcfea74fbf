package beauty.ui.animal;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.editor.beauty.photo.effect.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import beauty.ui.fruit.WatermelonList;

/** The user's steps shared by the screens' tests. */
class UserSteps {

    /** Runs the main looper while background work finishes, until done (20 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("the background work did not end", i < 2000);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The colours are alike within what JPEG and a GIF palette change. */
    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
        }
    }

    /** A tap; idling lets ButterKnife's click guard take the next click. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The cell of the photo in the list's grid, scrolled into view. */
    static View cell(WatermelonList list, String path) {
        RecyclerView grid = list.getView().findViewById(R.id.lp);
        int position = list.getAdapter().getCurrentPhotoPaths().indexOf(path);
        grid.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the album and waits for the device's photos in its gallery tab. */
    static Carrot openAlbum(Intent intent) throws Exception {
        final Carrot carrot = Robolectric.buildActivity(Carrot.class, intent).setup().get();
        waitFor(() -> carrot.galleryList != null && carrot.galleryList.folders != null
                && ((RecyclerView) carrot.galleryList.getView().findViewById(R.id.lp)).getChildCount() > 0);
        return carrot;
    }

    static boolean inMediaStore(File photo) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{photo.getPath()}, null)) {
            return cursor.getCount() > 0;
        }
    }
}
