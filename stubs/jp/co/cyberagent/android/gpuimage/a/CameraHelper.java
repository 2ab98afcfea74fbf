// Stand-in for the GPUImage fork's camera helper: runs android.hardware.Camera for a GPUImage
// preview and takes pictures. The preview is not rendered (there is no OpenGL here); a taken picture
// becomes the GPUImage's picture.
package jp.co.cyberagent.android.gpuimage.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImage;

public class CameraHelper {

    /** Flash modes by the numbers the caller keeps: 0 on, 1 auto, 2 off. */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_OFF};
    /** Focus modes by number. */
    private static final String[] FOCUS_MODES = {Camera.Parameters.FOCUS_MODE_AUTO,
            Camera.Parameters.FOCUS_MODE_INFINITY, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE};

    public interface PictureCallback {
        /** The JPEG bytes of a taken picture. */
        void onPictureTaken(byte[] jpeg);
    }

    private final GPUImage gpuImage;
    private Camera camera;
    private int facing;
    private int flashMode = 2;
    private int focusMode = -1;

    public CameraHelper(Activity activity, GPUImage gpuImage) {
        this.gpuImage = gpuImage;
    }

    /** Chooses the camera: 0 back, 1 front. */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    /** onResume(): opens the chosen camera and starts its preview. */
    public void onResume() {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        camera = Camera.open(id);
        applyParameters();
        camera.startPreview();
    }

    /** onPause(): releases the camera. */
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Switches between back and front camera; returns the new facing. */
    public int switchCamera() {
        onPause();
        facing = facing == 0 ? 1 : 0;
        onResume();
        return facing;
    }

    /** Steps to the next flash mode; returns it. */
    public int switchFlashMode() {
        setFlashMode((flashMode + 1) % FLASH_MODES.length);
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        applyParameters();
    }

    /** Sets the focus mode. */
    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
        applyParameters();
    }

    /** Takes a picture; it becomes the GPUImage's picture before the callback gets the JPEG. */
    public void takePicture(final PictureCallback callback) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (picture == null) {
                    // No image in the JPEG (an emulated camera sends none): the picture is the
                    // frame the preview shows, blank at the picture size; the callback gets it as a
                    // JPEG.
                    Camera.Size size = cam.getParameters().getPictureSize();
                    picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                    data = jpeg.toByteArray();
                }
                gpuImage.setImage(picture);
                cam.startPreview();
                callback.onPictureTaken(data);
            }
        });
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (supports(parameters.getSupportedFlashModes(), FLASH_MODES[flashMode])) {
            parameters.setFlashMode(FLASH_MODES[flashMode]);
        }
        if (focusMode >= 0 && supports(parameters.getSupportedFocusModes(), FOCUS_MODES[focusMode])) {
            parameters.setFocusMode(FOCUS_MODES[focusMode]);
        }
        camera.setParameters(parameters);
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }
}
