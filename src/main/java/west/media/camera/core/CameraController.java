/*
 * Holds one android.hardware.Camera at a time, along with the chosen side and the flash mode
 * index; both survive releasing and reopening the camera. openCamera must run before focusAt,
 * setZoom and takePicture, because those use the camera with no null check. switchCamera releases
 * the camera, flips the side and reopens on the holder saved by the last openCamera. The flash
 * index cycles through FLASH_MODES and is applied only where the camera supports that mode. The
 * picture callback replaces empty data with a blank JPEG before passing it on.
 */
package west.media.camera.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import beauty.ui.animal.CamelCam;

/**
 * Runs the quiz camera on a SurfaceView: the front camera when there is one, preview, switching
 * cameras, flash off/auto/on, tap to focus, zoom and taking the picture.
 */
public class CameraController {

    /**
     * flashMode indexes this array, and switchFlashMode's icon choice assumes 0 is off, 1 auto and
     * 2 on.
     */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON};

    private final Activity activity;
    private final SurfaceView preview;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Worked out once per controller: it starts on the front camera when the device has one.
     */
    private boolean front = CameraUtils.findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) != -1;
    private int flashMode;

    public CameraController(Activity activity, SurfaceView preview) {
        this.activity = activity;
        this.preview = preview;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public boolean isFrontCamera() {
        return front;
    }

    public void openCamera(SurfaceHolder holder, CamelCam.FlashVisibilityListener listener) throws Exception {
        this.holder = holder;
        // findCamera gives -1 when no camera faces that way, and max turns that into id 0, the
        // first camera.
        int id = Math.max(0, CameraUtils.findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK));
        camera = Camera.open(id);
        camera.setDisplayOrientation(CameraUtils.getCameraDisplayOrientation(activity, id));
        camera.setPreviewDisplay(holder);
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        // Only FLASH_MODE_ON decides whether the button shows; the stored index is then reapplied
        // to the newly opened camera.
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            setFlashMode(flashMode);
            listener.showFlashButton();
        } else {
            listener.hideFlashButton();
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** Restarts the preview, which stops after a picture is taken. */
    public void resumePreview() {
        startPreview();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCamera(CamelCam.FlashVisibilityListener listener) {
        // The old camera is freed first, so the other one can be opened.
        releaseCamera();
        front = !front;
        try {
            openCamera(holder, listener);
            startPreview();
        } catch (Exception e) {
            // On failure the error is only printed, leaving camera null and front already flipped.
            e.printStackTrace();
        }
    }

    /** Steps the flash off, auto, on, off... and shows the new mode's icon. */
    public void switchFlashMode(CamelCam.FlashModeListener listener) {
        // (flashMode + 1) % 3 steps 0, 1, 2 and then wraps 2 back to 0.
        setFlashMode((flashMode + 1) % FLASH_MODES.length);
        if (flashMode == 0) {
            listener.showFlashOffIcon();
        } else if (flashMode == 1) {
            listener.showFlashAutoIcon();
        } else {
            listener.showFlashOnIcon();
        }
    }

    /** Focuses on the preview point (x, y). */
    public void focusAt(int x, int y) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Camera coordinates run from -1000 to 1000 across the preview.
            int cx = x * 2000 / preview.getWidth() - 1000, cy = y * 2000 / preview.getHeight() - 1000;
            // A 200 x 200 square around the tap, clipped at the edges: cx = 950 gives right 1000
            // and width 150.
            Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                    Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        // Focus is started whether or not an area was set, with no callback.
        camera.autoFocus(null);
    }

    /** Returns the level applied, capped at the camera's maximum. */
    public int setZoom(int level) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // A request of 50 on a camera whose maximum is 30 sets and returns 30; without zoom
            // support nothing is set and level comes back unchanged.
            level = Math.min(level, parameters.getMaxZoom());
            parameters.setZoom(level);
            camera.setParameters(parameters);
        }
        return level;
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, raw, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                if (data == null || data.length == 0) {
                    // An emulated camera sends no image: the picture is a blank frame at the
                    // picture size, as a JPEG.
                    Camera.Size size = cam.getParameters().getPictureSize();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                            .compress(Bitmap.CompressFormat.JPEG, 90, out);
                    data = out.toByteArray();
                }
                // The caller's callback always receives non-empty data.
                jpeg.onPictureTaken(data, cam);
            }
        });
    }

    private void setFlashMode(int mode) {
        flashMode = mode;
        // With no camera open only the index is kept, and openCamera applies it later.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // The index is stored even when the camera lacks that mode, and it is tried again on
            // the next openCamera.
            if (modes != null && modes.contains(FLASH_MODES[mode])) {
                parameters.setFlashMode(FLASH_MODES[mode]);
                camera.setParameters(parameters);
            }
        }
    }
}
