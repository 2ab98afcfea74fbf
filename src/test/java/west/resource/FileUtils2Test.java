package west.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Panda's home guides show once per local calendar day, keyed by day numbers in PrefUtils. */
    @Test
    public void guideDayRuleFollowsTheLocalCalendar() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            Calendar calendar = Calendar.getInstance();
            calendar.set(2020, Calendar.MARCH, 1, 0, 5);
            long earlyMorning = calendar.getTimeInMillis();
            calendar.set(2020, Calendar.MARCH, 1, 23, 55);
            long lateEvening = calendar.getTimeInMillis();

            long today = FileUtils2.toDayNumber(earlyMorning);
            assertEquals(today, (long) FileUtils2.toDayNumber(lateEvening));
            assertEquals(today + 1, (long) FileUtils2.toDayNumber(lateEvening + 10 * 60 * 1000));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** A picture another app shares as content becomes a file the editor can open. */
    @Test
    public void sharedPictureBecomesAReadableFile() throws Exception {
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        Uri shared = Uri.parse("content://other.app.files/pictures/7");
        shadowOf(context.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(picture));
        String path = FileUtils2.getPath(context, shared);
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }
}
