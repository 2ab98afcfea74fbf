/*
 * Runs a camera screen for a quiz: it shows a live preview on a SurfaceView and lets the user
 * pinch to zoom, tap to focus, toggle the flash and switch cameras. On capture it crops a centred
 * square from the photo, turns it upright, saves it to a temporary file and then opens
 * CamelResult. Intent extras supply the quiz id, the texts and an optional QuizResult, and a
 * missing result or background image URL starts a background fetch that replaces the field when it
 * succeeds. The surface callback owns the camera's lifetime, opening it when the surface appears
 * and releasing it when the surface goes. A capture passes through pictureCallback into
 * SavePhotoTask, which runs cropAndSaveRegion and decodeRegion off the main thread.
 */
package beauty.ui.animal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.QuizResult;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.QuizResponse;
import west.media.camera.core.CameraController;
import west.media.camera.core.CameraUtils;
import west.resource.BitmapUtils;
import west.resource.FileUtils;

public class CamelCam extends Elephant {

    @BindView(R.id.h3)
    SurfaceView mCaptureView;
    @BindView(R.id.z)
    TextView mTvTitle;
    @BindView(R.id.h5)
    TextView mTvSubtitle;
    @BindView(R.id.f3)
    ImageView mSwitchFlashBtn;

    /**
     * Read from the extras. Values below 1 make readIntent finish the screen.
     */
    private long quizId;
    private String title;
    private String subtitle;
    private QuizResult quizResult;

    /**
     * Created in setupCamera before the surface callback is registered, so the callbacks and click
     * handlers can use it.
     */
    private CameraController cameraController;
    /**
     * Accumulated zoom step. It is kept at 0 or above and replaced by whatever setZoom returns.
     */
    int zoomLevel = 0;

    /**
     * Current touch mode: {@link #DRAG} or {@link #ZOOM}
     */
    private int touchMode;

    /**
     * Single finger on the surface
     */
    private static final int DRAG = 1;

    /**
     * Two fingers pinching to zoom in or out
     */
    private static final int ZOOM = 2;

    private String notifyType;
    /**
     * Set by readIntent. The saved crop and the path handed to CamelResult both use it, so it must
     * be set before a capture.
     */
    private String tempImagePath = null;

    /**
     * Packs the quiz id, title, subtitle and result under the keys that readIntent reads back.
     * CamelInit uses it to open this screen.
     */
    public static Intent createIntent(Context context, long quizId, String title, String subtitle, QuizResult quizResult) {
        Intent intent = new Intent(context, CamelCam.class);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("title", title);
        intent.putExtra("quiz_subtitle", subtitle);
        intent.putExtra("quiz_res", quizResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        // Binding must come before setupCamera and readIntent, which read mCaptureView, the title
        // views and the flash button.
        ButterKnife.bind(this);

        setupCamera();
        setupTouchListeners();

        readIntent(getIntent());
    }

    private void setupCamera() {
        // The controller receives the SurfaceView, and the surface callback below tells it when to
        // open, preview and release.
        cameraController = new CameraController(this, mCaptureView);
        SurfaceHolder holder = mCaptureView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        mCaptureView.setFocusable(true);
        mCaptureView.setBackgroundColor(40);
        // Registering the callback starts the open, preview and release cycle once the surface
        // exists.
        mCaptureView.getHolder().addCallback(surfaceCallback);

        boolean canSwitchCamera = false;
        // Any error while probing the cameras counts as not being able to switch.
        try {
            canSwitchCamera = CameraUtils.hasBackCamera() && CameraUtils.hasFrontCamera();
        } catch (Exception e) {
        }
        if (!canSwitchCamera) {
            /* Hides the switch camera button unless both cameras are available */
            findViewById(R.id.h7).setVisibility(View.GONE);
        }
    }

    private void setupTouchListeners() {
        mCaptureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Masking the action folds pointer-indexed actions into plain values such as
                // ACTION_POINTER_DOWN.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Stored for the click listener below, which focuses where the finger went
                        // down.
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Second finger down: remember the initial spacing
                        startSpacing = getFingerSpacing(event);
                        // Fingers closer than 10 pixels don't start a zoom. This also keeps
                        // startSpacing from being near zero in the division below.
                        if (getFingerSpacing(event) > 10f) {
                            touchMode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        // Lifting any finger ends zooming, so ACTION_MOVE never measures spacing
                        // in ZOOM mode unless two pointers are down.
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {

                        } else if (touchMode == ZOOM) {
                            float currentDistance = getFingerSpacing(event);
                            if (currentDistance > 10f) {
                                // The relative change from the starting spacing becomes a whole
                                // zoom step. From 200 to 300 px gives 0.5, which truncates to 0.
                                // From 200 to 500 px gives 1.5, which is one step in.
                                float toScale = (currentDistance - startSpacing) / startSpacing;
                                /* Zoom out */
                                if (toScale < 0) {
                                    // Pinching in yields fractions above -1, so the factor of ten
                                    // makes them count. From 200 to 150 px gives -0.25, scaled to
                                    // -2.5 and truncated to -2.
                                    toScale = toScale * 10;
                                }
                                // This runs on every move event while startSpacing stays fixed, so
                                // a held spread adds the same step each time the fingers move.
                                adjustZoom((int) toScale);
                            }
                        }

                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what fires
                // the click listener on lift.
                return false;
            }
        });

        /** Focus */
        mCaptureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // touchDownX and touchDownY hold the ACTION_DOWN point of the gesture that
                    // ended in this click.
                    cameraController.focusAt((int) touchDownX, (int) touchDownY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.f2, R.id.f3,
            R.id.h7, R.id.h8, R.id.h6
    })
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.f2:
                // The cancelled result is set before handleBack runs.
                setResult(RESULT_CANCELED);
                handleBack();
                break;
            case R.id.f3:
                // The controller picks the next flash mode and calls back flashModeListener to set
                // the matching icon.
                cameraController.switchFlashMode(flashModeListener);
            break;
            case R.id.h7:
                // After switching, the controller reports through flashVisibilityListener whether
                // the flash button should show.
                cameraController.switchCamera(flashVisibilityListener);
                break;

            case R.id.h8:
                try {
                    // pictureCallback receives the captured bytes and hands them to SavePhotoTask.
                    // If this call fails, the code tries to restart the preview, and a second
                    // failure is ignored.
                    cameraController.takePicture(null, null, pictureCallback);
                    UserBehaviorTracker.trackDisabled(this, title, "photograph");
                } catch (Throwable e) {
                    e.printStackTrace();
                    try {
                        cameraController.resumePreview();
                    } catch (Throwable e2) {
                    }
                }
                break;
        }
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            // A missing id reads as 0, which fails the check below.
            quizId = intent.getLongExtra("quiz_id", 0L);
            title = intent.getStringExtra("title");
            subtitle = intent.getStringExtra("quiz_subtitle");
            quizResult = intent.getParcelableExtra("quiz_res");
            notifyType = intent.getStringExtra("notify_type");
        }
        // finish() doesn't return from this method, so the lines below still run for a rejected
        // id.
        if (quizId < 1) {
            /** Quiz id error */
            finish();
        } else {
            // The action is posted for every accepted intent, including intents delivered through
            // onNewIntent.
            postQuizAction();
        }

        if (!TextUtils.isEmpty(notifyType)) {
            UserBehaviorTracker.trackDisabled(this, title, notifyType + "_click");
        }

        // Each capture overwrites this single file.
        tempImagePath = FileUtils.getBeautyPhotoDir(".temp") + "/temp_head.jpg";

        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            mTvSubtitle.setText(subtitle);
        } else {
            // Without a subtitle the view shows a default string resource instead of being hidden.
            mTvSubtitle.setText(R.string.g4);
        }

        // A fetch happens only when no result was passed or the result lacks a background image
        // URL.
        if (quizResult == null || TextUtils.isEmpty(quizResult.getBgImageUrl())) {
            new FetchQuizTask().execute();
        }
    }

    /**
     * Loads the quiz detail for quizId with a blocking Retrofit call. A null call, a failed
     * response, a missing body, data or result, or an IOException all yield null.
     */
    private class FetchQuizTask extends OmAsyncTask<Void, Void, QuizResult> {
        @Override
        protected QuizResult doInBackground(Void... params) {
            try {
                Call<QuizResponse> call = ApiServices.getCityService()
                        .getQuizDetail(String.valueOf(quizId));
                if (call == null) {
                    return null;
                }

                Response<QuizResponse> response = call.execute();
                if (response == null || !response.isSuccessful()) {
                    return null;
                }
                QuizResponse quizResponse = response.body();
                if (quizResponse == null || quizResponse.getData() == null
                        || quizResponse.getData().getResult() == null) {
                    return null;
                }
                return quizResponse.getData().getResult();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(QuizResult quizResult) {
            // A null fetch leaves any result from the intent in place.
            if (quizResult != null) {
                CamelCam.this.quizResult = quizResult;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reading updates the fields and texts, and it may post another action and start
        // another fetch.
        readIntent(intent);
    }

    /**
     * Runs the blocking execute() on its own thread so the network call stays off the main thread.
     * The response is discarded and an IOException is only logged.
     */
    private void postQuizAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityService service = ApiServices.getCityService();
                try {
                    service.postAction(5, String.valueOf(quizId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The open is skipped when the controller already holds a camera.
            if (!cameraController.isCameraOpened()) {
                try {
                    cameraController.openCamera(holder, flashVisibilityListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Without a camera the screen cannot work, so it closes with a cancelled
                    // result.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Called after surfaceCreated and again on each size or format change.
            cameraController.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here means surfaceCreated reopens the camera when the surface returns.
            cameraController.releaseCamera();
        }
    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new SavePhotoTask(data)
                    .execute();
        }
    };

    /**
     * Shows a progress dialog, then crops and saves the captured bytes off the main thread.
     * Afterwards it either opens CamelResult with the saved file, or dismisses the dialog and
     * resumes the preview so the user can try again.
     */
    private class SavePhotoTask extends OmAsyncTask<Void, Void, String> {
        private byte[] jpegData;
        private ProgressDialog progressDialog;

        SavePhotoTask(byte[] jpegData) {
            this.jpegData = jpegData;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CamelCam.this);
            progressDialog.setMessage(getString(R.string.f0));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return cropAndSaveRegion(jpegData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // An empty or null path means decoding or saving failed.
            if (!TextUtils.isEmpty(path)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The screen finishes before CamelResult starts. The path passed on is
                // tempImagePath, the file that cropAndSaveRegion just wrote.
                setResult(RESULT_OK);
                finish();
                startActivity(CamelResult.newIntent(CamelCam.this,
                        quizId, tempImagePath, title, quizResult, true));
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                cameraController.resumePreview();
            }
        }
    }

    /**
     * First decodes only the bounds, so no pixels are loaded, and then sizes a centred square
     * whose side is about 56% of the longer edge. For 1920x1080, size = (int)(1920*0.56)/2 =
     * 1075/2 = 537, which gives left 423, top 3, right 1497 and bottom 1077. For 1080x1920 the
     * same size gives left 3, top 423, right 1077 and bottom 1497.
     */
    public String cropAndSaveRegion(byte[] jpegData) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

        int size;
        if (options.outWidth < options.outHeight) {
            size = (int) (options.outHeight * 0.56) / 2;
        } else {
            size = (int) (options.outWidth * 0.56) / 2;
        }
        // left is raised to 0 and right lowered to the width when the square is wider than the
        // image.
        int left = (int) (options.outWidth * 0.5) - size;
        if (left < 0) {
            left = 0;
        }
        int top = (int) (options.outHeight * 0.5) - size;
        int right = (int) (options.outWidth * 0.5) + size;
        if (right > options.outWidth) {
            right = options.outWidth;
        }
        int bottom = (int) (options.outHeight * 0.5) + size;

        Rect rect = new Rect(left, top, right, bottom);

        Bitmap decodedRegion;
        // Any failure in decoding or rotating, including a null region reaching createBitmap,
        // becomes a null path. SavePhotoTask treats that as a failed capture.
        try {
            decodedRegion = decodeRegion(jpegData, rect);
        } catch (Exception e) {
            return null;
        }

        String imagePath;
        // The bitmap is recycled after saving, so the returned path is the only result.
        imagePath = BitmapUtils.saveBitmap(tempImagePath, false, decodedRegion);
        decodedRegion.recycle();
        return imagePath;
    }

    /**
     * Decodes only the pixels inside rect from the JPEG, then turns them for the current camera.
     * The decoder is recycled and the stream closed in every case, and on failure decodedRegion is
     * null.
     */
    private Bitmap decodeRegion(byte[] jpegData, Rect rect) {
        Bitmap decodedRegion;
        // Requests a garbage collection before allocating the region bitmap.
        System.gc();
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(jpegData);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            try {
                decodedRegion = decoder.decodeRegion(rect, new BitmapFactory.Options());
            } catch (IllegalArgumentException e) {
                decodedRegion = null;
                e.printStackTrace();
            }
            decoder.recycle();
        } catch (Exception e) {
            decodedRegion = null;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
        }

        Bitmap rotatedBitmap;
        int width = rect.width();
        int height = rect.height();
        Matrix matrix = new Matrix();
        // Every capture is first turned 90 degrees about the centre of the crop.
        matrix.setRotate(90f, width / 2, height / 2);
        if (cameraController.isFrontCamera()) {
            // For the front camera the turned image is also flipped top to bottom.
            matrix.postScale(1.0f, -1.0f);
        } else {
            // For the back camera a further turn follows, by the display orientation minus 90. An
            // orientation of 90 adds nothing, while 270 adds 180 for 270 degrees in all.
            matrix.postRotate(CameraUtils.getCameraDisplayOrientation(this, 0) - 90, width / 2, height / 2);
        }

        rotatedBitmap = Bitmap.createBitmap(decodedRegion, 0, 0, width, height, matrix, true);
        // createBitmap may return the source itself, so the source is recycled only when a new
        // bitmap came back.
        if (rotatedBitmap != decodedRegion) {
            decodedRegion.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Lets CameraController tell the screen whether the current camera offers a flash.
     */
    public interface FlashVisibilityListener {
        void showFlashButton();
        void hideFlashButton();
    }

    /**
     * Shows or hides the flashlight button
     */
    private FlashVisibilityListener flashVisibilityListener = new FlashVisibilityListener() {
        @Override
        public void showFlashButton() {
            mSwitchFlashBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideFlashButton() {
            // INVISIBLE keeps the button's space in the layout, so the other controls don't shift
            // between cameras.
            mSwitchFlashBtn.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Lets CameraController ask for the icon that matches the mode it just set.
     */
    public interface FlashModeListener {
        void showFlashAutoIcon();
        void showFlashOnIcon();
        void showFlashOffIcon();
    }

    /**
     * Updates the flashlight icon for the current flash mode
     */
    private FlashModeListener flashModeListener = new FlashModeListener() {
        @Override
        public void showFlashAutoIcon() {
            mSwitchFlashBtn.setImageResource(R.drawable.jz);
        }

        @Override
        public void showFlashOnIcon() {
            mSwitchFlashBtn.setImageResource(R.drawable.jy);
        }

        @Override
        public void showFlashOffIcon() {
            mSwitchFlashBtn.setImageResource(R.drawable.jx);
        }
    };

    /**
     * Last touch-down position, used as the focus point
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Determine two fingers distance
     * @return two fingers touch screen distance, or 0 without an event
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Initial distance of two fingers
     */
    private float startSpacing;

    /**
     * Adjust the zooming level
     * @param toScale step added to the current zoom level
     */
    private void adjustZoom(int toScale) {
        // toScale is a signed step, so a pinch in lowers the level.
        zoomLevel += toScale;
        if (zoomLevel < 0) {
            zoomLevel = 0;
        }
        // Nor above the camera's maximum, so a pinch back starts from there.
        zoomLevel = cameraController.setZoom(zoomLevel);
    }
}
