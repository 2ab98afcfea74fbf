package west.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteFilesTaskTest {

    /** The task (an OmAsyncTask) deletes off the main thread and reports back on it. */
    @Test
    public void deletesFilesAndReportsSuccessOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "a.jpg");
        File folder = new File(context.getFilesDir(), "album");
        folder.mkdirs();
        new File(folder, "b.jpg").createNewFile();
        photo.createNewFile();
        final List<String> events = new ArrayList<>();
        final Looper[] successLooper = new Looper[1];
        new DeleteFilesTask(context, Arrays.asList(photo.getPath(), folder.getPath()),
                new DeleteFilesTask.DeleteCallback() {
                    @Override
                    public void onStart(int type, List<String> paths) {
                        events.add("start " + paths.size());
                    }

                    @Override
                    public void onSuccess(int type) {
                        events.add("success");
                        successLooper[0] = Looper.myLooper();
                    }

                    @Override
                    public void onFailure(int type) {
                        events.add("failure");
                    }
                }, false, false).execute();
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("start 2", "success"), events);
        assertSame(Looper.getMainLooper(), successLooper[0]);
        assertFalse(photo.exists());
        assertFalse(folder.exists());
        // and their MediaStore rows go with them
        List<String> mediaDeletes = new ArrayList<>();
        for (ShadowContentResolver.DeleteStatement d : shadowOf(context.getContentResolver()).getDeleteStatements()) {
            mediaDeletes.add(d.getSelectionArgs()[0]);
        }
        assertTrue(mediaDeletes.containsAll(Arrays.asList(photo.getPath(), folder.getPath())));
    }
}
