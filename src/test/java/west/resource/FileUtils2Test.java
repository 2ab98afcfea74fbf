/*
 * Tests of FileUtils2 and FileUtils helpers: day numbers taken from the local calendar, copying a
 * content Uri to a file, unzipping a pack with a folder entry, and refusing to copy onto an
 * existing file.
 */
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
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Panda's home guides show once per local calendar day, keyed by day numbers in PrefUtils. */
    @Test
    public void guideDayRuleFollowsTheLocalCalendar() {
        // The default time zone is shared by the whole JVM, so it is restored in finally for the
        // tests that follow.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            Calendar calendar = Calendar.getInstance();
            calendar.set(2020, Calendar.MARCH, 1, 0, 5);
            // At GMT+08:00, 00:05 on 1 March is 16:05 on 29 February in UTC while 23:55 is 15:55
            // on 1 March, so only a local day count gives both the same number; ten minutes later
            // is 00:05 on 2 March, the next number.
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
        // Robolectric's content resolver serves these bytes for the Uri, so nothing needs to exist
        // behind that authority.
        shadowOf(context.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(picture));
        String path = FileUtils2.getPath(context, shared);
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
    }

    /**
     * A pack zip with a folder unpacks beside it, and copying onto a file of the same name is no
     * success.
     */
    @Test
    public void packFilesUnzipWithTheirFoldersAndNeverCopyOverAFile() throws Exception {
        File dir = Files.createTempDirectory("pack").toFile();
        File zip = new File(dir, "7.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("frames/"));
            out.putNextEntry(new ZipEntry("frames/1.png"));
            out.write(new byte[] {1, 2, 3});
        }
        // unzipFile gets only the zip's path, and the test expects the entries to land in the
        // zip's own folder.
        FileUtils.unzipFile(zip.getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "frames/1.png").toPath()));

        File other = Files.createTempDirectory("other").toFile();
        Files.write(new File(other, "1.png").toPath(), new byte[] {9});
        // The target folder already holds a 1.png, so -1 is expected.
        assertEquals(-1, FileUtils.copyFileOrDir(new File(dir, "frames/1.png").getPath(), other.getPath()));
    }
}
