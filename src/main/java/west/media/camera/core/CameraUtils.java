/*
 * Static queries over the device's cameras through android.hardware.Camera. They find the first
 * camera facing a given way and work out how far its picture must turn for the display's current
 * rotation.
 */
package west.media.camera.core;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * What the device's cameras offer.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    public static boolean hasBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) != -1;
    }

    public static boolean hasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) != -1;
    }

    /** The id of the first camera facing that way, or -1. */
    static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids are scanned upward, so the lowest id wins when several cameras face the same way.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /** Degrees to turn the camera's picture by so that it stands upright on the activity's display. */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the sum is subtracted: orientation 270 with the
            // display at 90 gives (360 - 360 % 360) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Adding 360 keeps the result non-negative: orientation 90 with the display at 270 gives
        // (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
