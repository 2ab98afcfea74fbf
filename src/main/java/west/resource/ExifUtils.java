package west.resource;

import android.support.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ExifUtils {

    /** The rotation recorded in the EXIF data of a JPEG, in degrees; 0 when there is none. */
    public static int getRotationDegree(byte[] jpeg) {
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
