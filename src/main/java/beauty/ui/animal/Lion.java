/*
 * Runs a camera screen that previews through a GPUImage-backed GLSurfaceView and takes a photo.
 * For an ACTION_IMAGE_CAPTURE caller it hands the bytes back; otherwise it saves the photo and
 * opens the editor chosen by the action and resource type read from the launching intent. onCreate
 * reads the intent, measures the screen, sets up the camera and starts two background tasks: one
 * shows the newest gallery image as a preview, the other loads an optional scene overlay sized to
 * the screen. Flash and facing choices are stored in preferences and read back on the next launch.
 * savedPhotoPath is shared by the save task, the next-page routing and deletion.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImage;

import west.analytics.UserBehaviorTracker;
import west.db.DataManager;
import west.db.model.SceneResource;
import west.filters.DeleteFilesTask;
import west.model2.MyDayChangedEvent;
import west.model2.EditEvent;
import west.model2.GalleryChangedEvent;
import west.resource.BitmapUtils;
import west.resource.ExifUtils;
import west.resource.FileUtils;
import west.resource.PrefUtils;

public class Lion extends ElephantFrame {

    @BindView(R.id.mh)
    View mCameraLayout;

    @BindView(R.id.h4)
    View mFaceContour;

    @BindView(R.id.f3)
    ImageView mFlashIcon;

    @BindView(R.id.mk)
    ImageView mFrameImageView;

    @BindView(R.id.f4)
    ImageView mFramePreview;

    @BindView(R.id.mi)
    GLSurfaceView mGLSurfaceView;

    @BindView(R.id.ml)
    SelectableRoundedImageView mGalleryPreview;

    @BindView(R.id.mj)
    ImageView mWindowBolder;

    /**
     * Both loaders are held so onDestroy can cancel them; sceneTask stays null unless a scene is
     * requested.
     */
    private LoadSceneTask sceneTask;
    private LoadLatestImageTask latestImageTask;
    /**
     * Destination that an ACTION_IMAGE_CAPTURE caller supplies in EXTRA_OUTPUT; null means the
     * photo goes back as a bitmap extra instead.
     */
    private Uri outputUri = null;
    /**
     * Set by SavePhotoTask on its background thread before the save succeeds or fails, then read
     * by openNextPage and deleteSavedPhoto.
     */
    private String savedPhotoPath;
    /**
     * Default used when the intent carries no "action" extra, as with newIntentForResource; "edit"
     * and "scene" are the values compared elsewhere.
     */
    private String action = "edit";
    /**
     * -1 marks an id or type absent from the intent, and the gallery and routing checks compare
     * against it.
     */
    private long resourceId = -1;
    private int resourceType = -1;
    /**
     * Package-private flag that makes onResume apply focus and flash on the first resume only, not
     * after every pause.
     */
    boolean cameraInitialized;
    /**
     * Last flash mode returned by the toggle, written to the "flash_setting" preference.
     */
    private int flashMode;
    private int cameraFacing;
    private boolean fromMyDay = false;
    private boolean fromCaptureIntent = false;


    private int screenWidth;
    private int screenHeight;

    private GPUImage gpuImage;
    private jp.co.cyberagent.android.gpuimage.a.CameraHelper camera;


    /**
     * The "is_4_my_day" extra sends the saved photo to the myday folder and to the my-day next
     * screen. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static Intent newDayIntent(Context context) {
        Intent intent = new Intent(context, Lion.class);
        intent.putExtra("is_4_my_day", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * action: 后续动作
     * <ul>
     * <li>edit: 图片编辑</li>
     * <li>scene: 场景模板</li>
     * </ul>
     *
     * @param action                   后续动作{edit|scene}
     * @param resourceType   编辑何种资源
     * @param resourceId 编辑哪个资源
     */
    public static Intent newIntent(Context context, String action, int resourceType, long resourceId) {
        // readIntent reads the same resource keys. The action must be "edit" or "scene" for
        // startEditPageWithNewFlow to open any editor.
        Intent intent = new Intent(context, Lion.class);
        intent.putExtra("action", action);
        intent.putExtra("store_user_res_id", resourceId);
        intent.putExtra("store_user_res_type", resourceType);

        return intent;
    }

    /**
     * 相机页面, 拍照后按资源类型进入相应的编辑页
     *
     * @param resourceId   资源id
     * @param resourceType 资源类型
     */
    public static Intent newIntentForResource(Context context, long resourceId, int resourceType) {
        // No action extra is set, so readIntent keeps the default "edit" and the photo is routed
        // by resourceType alone.
        Intent intent = new Intent(context, Lion.class);
        intent.putExtra("store_user_res_id", resourceId);
        intent.putExtra("store_user_res_type", resourceType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initCamera touches them. readIntent must
        // run before initCamera and startLoaders read resourceType, action and the flags.
        // screenWidth must be set before LoadSceneTask computes its target size.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        ButterKnife.bind(this);

        readIntent();
        initDisplayMetrics();
        initCamera();
        startLoaders();
        // Registered here and unregistered in onDestroy, so EditEvent reaches onEventMainThread
        // for as long as the screen exists.
        EventBus.getDefault().register(this);

        UserBehaviorTracker.recordBehavior(this, "camerapage", "null");
    }

    private void initDisplayMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // A capture request yields only the EXTRA_OUTPUT uri; the resource, action and my-day
            // extras are not read in that case.
            if (!TextUtils.isEmpty(action) && MediaStore.ACTION_IMAGE_CAPTURE.equalsIgnoreCase(action)) {
                fromCaptureIntent = true;

                Bundle extra = intent.getExtras();
                outputUri = extra != null ? (Uri) extra.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
            } else {
                // Missing extras fall back to false and -1, and an empty "action" leaves the
                // default "edit".
                fromMyDay = intent.getBooleanExtra("is_4_my_day", false);
                resourceId = intent.getLongExtra("store_user_res_id", -1);
                resourceType = intent.getIntExtra("store_user_res_type", -1);
                String extraValue = intent.getStringExtra("action");
                if (!TextUtils.isEmpty(extraValue)) {
                    this.action = extraValue;
                }
                // The "source" extra is used only for tracking: "shortcut", in any letter case,
                // records a shortcut click.
                extraValue = intent.getStringExtra("source");
                if (!TextUtils.isEmpty(extraValue) && extraValue.equalsIgnoreCase("shortcut")) {
                    UserBehaviorTracker.trackClickAndRecord(this, "shortcut", "camera");
                }
            }
        }
    }

    private void initCamera() {
        // set up camera
        gpuImage = new GPUImage(this);
        // GPUImage must have its surface before CameraHelper is built around it.
        gpuImage.setGLSurfaceView(mGLSurfaceView);
        camera = new jp.co.cyberagent.android.gpuimage.a.CameraHelper(this, gpuImage);
        mFlashIcon.setImageResource(getFlashIconResource());
        // Reads the stored facing, so the camera opens on the side chosen last time, defaulting to
        // front.
        int cameraFacing = getCameraFacing();
        camera.setFacing(cameraFacing);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //no flash in front camera
            mFlashIcon.setVisibility(View.GONE);
        } else {
            mFlashIcon.setVisibility(View.VISIBLE);
        }

        // Resource type 13 shows the face contour overlay from the start; for scene launches
        // LoadSceneTask may change this visibility later.
        if (resourceType == 13) {
            mFaceContour.setVisibility(View.VISIBLE);
        } else {
            mFaceContour.setVisibility(View.GONE);
        }

        // camera layout
        if (fromMyDay || fromCaptureIntent) {
            // My-day and capture-intent launches hide the gallery entry, so its click branch
            // cannot be reached for them.
            mGalleryPreview.setVisibility(View.GONE);
        }
    }

    private void startLoaders() {
        // The scene overlay loads only for action "scene" with a positive id. The latest-image
        // preview always loads, even when the gallery entry is hidden.
        if ("scene".equals(action) && resourceId > 0) {
            sceneTask = new LoadSceneTask();
            sceneTask.execute();
        }
        latestImageTask = new LoadLatestImageTask();
        latestImageTask.execute();
    }


    @OnClick({R.id.h7, R.id.h8, R.id.f2, R.id.f3, R.id.ml})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ml://gallery
                // Edit launches with both id and type set, and every scene launch, open TigerPick
                // with the same routing data. All other launches open Carrot.newIntent instead.
                if (("edit".equals(action) && resourceId != -1 && resourceType != -1) || "scene".equals(action)) {
                    startActivity(TigerPick.createIntent(this, action, resourceType, resourceId));
                }
                else {
                    startActivity(Carrot.newIntent(this));
                }
                break;
            case R.id.f2://close
                // When the camera layout is GONE, close brings it back and deletes the file at
                // savedPhotoPath. When it is visible, close finishes the activity.
                if (mCameraLayout.getVisibility() == View.GONE) {
                    showCameraLayer();
                    deleteSavedPhoto(false);
                } else finish();
                break;
            case R.id.f3://flash toggle
                // switchFlashMode returns the new mode, and values 0, 1 and 2 each pick an icon.
                // Any other value leaves flashMode unchanged, and the current flashMode is stored
                // either way.
                switch (camera.switchFlashMode()) {
                    case 0:
                        mFlashIcon.setImageResource(R.drawable.jy);
                        flashMode = 0;
                        break;
                    case 1:
                        mFlashIcon.setImageResource(R.drawable.jz);
                        flashMode = 1;
                        break;
                    case 2:
                        mFlashIcon.setImageResource(R.drawable.jx);
                        flashMode = 2;
                        break;
                }
                PrefUtils.putInt(this, "flash_setting", flashMode);
                UserBehaviorTracker.trackClickAndRecord(this, "camerapage", "flash");
                break;
            case R.id.h7://toggle camera facing
                // switchCamera returns the new facing. Moving to the back camera re-shows the
                // flash icon with the stored mode's icon, and the facing is saved so
                // getCameraFacing restores it on the next launch.
                switch (camera.switchCamera()) {
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        mFlashIcon.setVisibility(View.VISIBLE);
                        mFlashIcon.setImageResource(getFlashIconResource());
                        break;
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        //no flash in front camera
                        mFlashIcon.setVisibility(View.GONE);
                        break;
                }
                PrefUtils.putInt(this, "camera_facing", cameraFacing);
                UserBehaviorTracker.trackClickAndRecord(this, "camerapage", "switch");
                break;
            case R.id.h8://camera
                camera.takePicture(new jp.co.cyberagent.android.gpuimage.a.CameraHelper.PictureCallback() {
                    @Override
                    public void onPictureTaken(final byte[] data) {
                        // An ACTION_IMAGE_CAPTURE caller gets the bytes written to its
                        // EXTRA_OUTPUT uri (a cancel when the write fails), or a rotated bitmap in
                        // the "data" extra. This screen then finishes.
                        if (fromCaptureIntent) {
                            if (outputUri != null) {
                                try {
                                    OutputStream out = getContentResolver().openOutputStream(outputUri);
                                    out.write(data);
                                    out.close();
                                    setResult(RESULT_OK);
                                } catch (IOException e) {
                                }
                            } else {
                                // The rotation angle read from the bytes' EXIF data is applied to
                                // the decoded bitmap, so the returned bitmap matches the recorded
                                // orientation.
                                int degree = ExifUtils.getRotationDegree(data);
                                Bitmap bitmap = BitmapUtils.decodeBitmap(data, 51200);
                                Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bitmap, degree);

                                setResult(RESULT_OK, new Intent("inline-data").putExtra("data", rotatedBitmap));
                            }
                            finish();
                        } else {
                            // Non-capture launches save through SavePhotoTask, which routes to the
                            // next page when it finishes.
                            new SavePhotoTask(mGLSurfaceView.getMeasuredWidth(),
                                    mGLSurfaceView.getMeasuredHeight())
                                    .execute(data);
                        }
                    }
                });
                UserBehaviorTracker.trackClickAndRecord(this, "camerapage", "photograph");
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the file at savedPhotoPath through DeleteFilesTask. With fromSave true, the callback
     * re-shows the camera layer whether deletion succeeds or fails; with false, no callback is
     * attached.
     */
    private void deleteSavedPhoto(boolean fromSave) {
        List<String> deletedUris = new ArrayList<>();
        deletedUris.add(savedPhotoPath);
        new DeleteFilesTask(this, deletedUris, fromSave ? new DeleteFilesTask.DeleteCallback() {

            @Override
            public void onStart(int type, List<String> deletedUris) {

            }

            @Override
            public void onSuccess(int type) {
                showCameraLayer();
            }

            @Override
            public void onFailure(int type) {
                showCameraLayer();
            }

        } : null, false, false).execute();
    }

    /**
     * 加载最新图片作为相册入口预览
     */
    private class LoadLatestImageTask extends OmAsyncTask<Void, Void, Void> {

        private String imagePath;

        @Override
        protected Void doInBackground(Void... args) {
            // Queries the external Files collection for rows with media_type 1, the MediaStore
            // image type, newest date_added first, so the first row is the latest image.
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor cursor = getContentResolver().query(uri, null,
                    "media_type = 1",
                    null,
                    "date_added DESC");
            // An empty result or a null cursor leaves imagePath null, and the placeholder below is
            // shown instead.
            if (cursor != null && cursor.moveToFirst()) {
                String pathColumnName = MediaStore.Images.Media.DATA;
                int pathColumn = cursor.getColumnIndexOrThrow(pathColumnName);
                imagePath = cursor.getString(pathColumn);
            }
            // The cursor is closed on every path where one exists, whether or not a row was read.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Picasso uses the same drawable as placeholder and error image, so a missing or
            // unreadable file still shows that drawable.
            if (imagePath != null && !imagePath.isEmpty()) {
                Picasso.get().load("file://" + imagePath).placeholder(R.drawable.dw).error(R.drawable.dw).into(mGalleryPreview);
            } else {
                mGalleryPreview.setImageDrawable(getResources().getDrawable(R.drawable.dw));
            }
        }
    }

    /**
     * Loads the scene record in the background and keeps its size and layout data in fields.
     * doInBackground always returns null, so onPostExecute reads the fields rather than its
     * argument.
     */
    private class LoadSceneTask extends OmAsyncTask<Void, Void, String> {

        private String sceneDir;
        private int sceneType;
        private int sceneWidth, sceneHeight;
        private int targetWidth, targetHeight;

        @Override
        protected String doInBackground(Void... params) {
            SceneResource sceneResource = DataManager.getInstance(getApplicationContext()).getScene(resourceId);
            // An unknown id leaves sceneType at 0, so onPostExecute takes the final branch and
            // hides every overlay.
            if (sceneResource == null) {
                return null;
            }

            targetWidth = screenWidth;
            // Scales the scene's center area to screen width while keeping its aspect ratio.
            // Example: screenWidth 1080 and a 720 by 960 center give a factor of 1.5, so
            // targetHeight is 1440.
            targetHeight = (int) ((screenWidth * 1.0f / sceneResource.getCenterWidth()) * sceneResource.getCenterHeight());
            sceneType = sceneResource.getType();
            sceneDir = sceneResource.getLocalPath();
            // Head dimensions are read only for type 2, the only type that resizes mWindowBolder.
            if (sceneType == 2) {
                sceneWidth = sceneResource.getHeadWidth();
                sceneHeight = sceneResource.getHeadHeight();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            // Type 1 needs a non-empty local path; a type 1 scene without one falls through to the
            // final branch.
            if (sceneType == 1 && !TextUtils.isEmpty(sceneDir)) {
                mFaceContour.setVisibility(View.GONE);
                mWindowBolder.setVisibility(View.GONE);
                mFrameImageView.setVisibility(View.VISIBLE);

                // Loads scene.webp from the scene directory, resized to the width-fitted size
                // computed in doInBackground.
                Picasso.get().load("file://" + sceneDir + "/scene.webp")
                        .resize(targetWidth, targetHeight)
                        .into(mFrameImageView);
            } else if (sceneType == 2) {
                mFaceContour.setVisibility(View.GONE);
                mFrameImageView.setVisibility(View.GONE);
                mWindowBolder.setVisibility(View.VISIBLE);

                Picasso.get().load("file://" + sceneDir + "/icon.webp")
                        .fit()
                        .into(mFramePreview);
                // Zero head dimensions skip the resize, which avoids dividing by zero and keeps
                // the layout's own size.
                if (sceneHeight != 0 && sceneWidth != 0) {
                    RelativeLayout.LayoutParams windowBolderParam =
                            (RelativeLayout.LayoutParams) mWindowBolder.getLayoutParams();
                    float widthScale = (float) screenWidth / sceneWidth;
                    float heightScale = (float) screenHeight / sceneHeight;
                    // Fits the head area inside the screen on its limiting side. Example: a 1080
                    // by 1920 screen and a 600 by 800 head give widthScale 1.8 and heightScale
                    // 2.4. Since 1.8 is not larger, width becomes 1080 and height becomes 800 *
                    // 1080 / 600 = 1440.
                    if (widthScale > heightScale) {
                        windowBolderParam.width = sceneWidth * screenHeight / sceneHeight;
                        windowBolderParam.height = screenHeight;
                    } else {
                        windowBolderParam.width = screenWidth;
                        windowBolderParam.height = sceneHeight * screenWidth / sceneWidth;
                    }

                    mWindowBolder.setLayoutParams(windowBolderParam);
                }

            } else if (sceneType == 3){
                // Type 3 keeps the face contour visible and loads only the icon preview.
                mFaceContour.setVisibility(View.VISIBLE);
                mFrameImageView.setVisibility(View.GONE);
                mWindowBolder.setVisibility(View.GONE);

                Picasso.get().load("file://" + sceneDir + "/icon.webp")
                        .fit()
                        .into(mFramePreview);
            } else {
                mFaceContour.setVisibility(View.GONE);
                mWindowBolder.setVisibility(View.GONE);
                mFrameImageView.setVisibility(View.GONE);
            }
        }

    }

    private class SavePhotoTask extends OmAsyncTask<byte[], Void, Boolean> {

        private int photoHeight, photoWidth;

        public SavePhotoTask(int width, int height) {
            photoWidth = width;
            photoHeight = height;
        }

        @Override
        protected Boolean doInBackground(byte[]... params) {
            try {
                File storeFile;
                boolean updateGallery = false;
                // Scene launches and any positive resourceType write to one fixed temp file,
                // overwritten on each capture and not media-scanned. Plain launches create a new
                // file under BeautyPhoto, or its myday folder, and trigger a media scan.
                if (resourceType > 0 ||
                        "scene".equalsIgnoreCase(action)) {
                    savedPhotoPath = FileUtils.getBeautyPhotoDir(".temp") + "/photo.jpg";
                    storeFile = new File(savedPhotoPath);
                } else {
                    storeFile = FileUtils.createImageFile(Lion.this, fromMyDay ? "BeautyPhoto/myday" : "BeautyPhoto");
                    savedPhotoPath = storeFile.getPath();
                    updateGallery = true;
                }

                // The image written to disk is the GPUImage captured bitmap.
                Bitmap bitmap = gpuImage.getCapturedBitmap();
                if (!BitmapUtils.saveBitmapToFile(storeFile, bitmap)) {
                    return false;
                }
                if (updateGallery) {
                    BitmapUtils.scanMediaFile(Lion.this, storeFile);
                }
                // The MyDayChangedEvent is posted only for the my-day flow, and only after a successful
                // save.
                if (fromMyDay) {
                    EventBus.getDefault().post(new MyDayChangedEvent());
                }
                return true;
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so a failed save returns false and onPostExecute
            // takes the delete path.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On failure savedPhotoPath may already point at a file. deleteSavedPhoto(false)
            // passes it for deletion.
            if (success) {
                Lion.this.openNextPage(savedPhotoPath);
                // The gallery change is posted only on success, after openNextPage has started the
                // next screen.
                EventBus.getDefault().post(new GalleryChangedEvent(true));
            } else {
                deleteSavedPhoto(false);
            }
        }

    }

    /**
     * Used by the close button and by the deletion callback to return to the live camera view.
     */
    private void showCameraLayer() {
        mCameraLayout.setVisibility(View.VISIBLE);
        mFlashIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the stored flash setting to an icon. Settings 0 and 1 have their own drawables, and 2,
     * the default, keeps the initial resource.
     */
    public int getFlashIconResource() {
        int resId = R.drawable.jx;
        int flashMode = getFlashSetting();
        switch (flashMode) {
            case 0:
                resId = R.drawable.jy;
                break;
            case 1:
                resId = R.drawable.jz;
                break;
        }
        return resId;
    }

    private int getCameraFacing() {
        // The stored value defaults to front, and any stored value other than the back-camera
        // constant also yields front.
        int storedFacing = PrefUtils.getInt(this, "camera_facing", Camera.CameraInfo.CAMERA_FACING_FRONT);
        int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        switch (storedFacing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
        return facing;
    }

    private int getFlashSetting() {
        // Only 0 and 1 are kept as stored; a missing value or any other value becomes 2, so a
        // stored 7 reads as 2.
        int storedSetting = PrefUtils.getInt(this, "flash_setting", 2);
        int flashSetting = 2;
        switch (storedSetting) {
            case 0:
                flashSetting = 0;
                break;
            case 1:
                flashSetting = 1;
                break;
        }
        return flashSetting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call runs on every resume and is paired with camera.onPause() in onPause. The one-time
        // setup runs once per activity instance.
        camera.onResume();
        // The flash mode applied here comes from preferences, so it matches the icon chosen in
        // initCamera.
        if (!cameraInitialized) {
            camera.setFocusMode(2);
            camera.setFlashMode(getFlashSetting());
            cameraInitialized = true;
        }

    }

    @Override
    protected void onPause() {
        // The camera helper is paused before super.onPause, mirroring camera.onResume in onResume.
        camera.onPause();
        super.onPause();
    }

    private void openNextPage(String imagePath) {
        // 直接进入相应的资源编辑页
        startEditPageWithNewFlow(imagePath);

        overridePendingTransition(0, 0);//no animation
    }

    private void startEditPageWithNewFlow(String imagePath) {

        // My-day launches always go to Zebra, without looking at action, resourceType or
        // imagePath.
        if (fromMyDay) {
            startActivity(new Intent(Lion.this, Zebra.class));
            return;
        }

        if ("edit".equalsIgnoreCase(action)) {
            // Types 1 to 12 open a type-specific editor and leave this camera screen running. Any
            // other type, including -1, opens TigerDisplay and finishes this screen.
            switch (resourceType) {
                case 1:
                case 2: {
                    startActivity(TigerEdit.createIntent(this, imagePath, resourceType, resourceId));
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    startActivity(TigerTune.createIntent(this, imagePath, resourceType));
                    break;
                }
                case 6: {
                    startActivity(TigerCrop.createIntent(this, imagePath, resourceType));
                    break;
                }
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12: {
                    startActivity(TigerFitAdv.createIntent(this, imagePath, resourceType));
                    break;
                }
                default:
                {
                    startActivity(TigerDisplay.createIntent(this, imagePath, null, false));
                    finish();
                    break;
                }
            }
        } else if ("scene".equalsIgnoreCase(action)) {
            // Scene launches pass the photo and the scene id to Koala; an action other than "edit"
            // or "scene" starts nothing.
            startActivity(Koala.createIntent(this, imagePath, resourceId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (latestImageTask != null && !latestImageTask.isCancelled()) {
            latestImageTask.cancel(true);
            latestImageTask = null;
        }

        if (sceneTask != null && !sceneTask.isCancelled()) {
            sceneTask.cancel(true);
            sceneTask = null;
        }

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // For capture-intent callers, back finishes directly. Unless setResult already ran, the
        // caller gets Activity's default RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromCaptureIntent) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * By the onEventMainThread naming convention, EventBus delivers EditEvent here on the main
     * thread; any non-null event closes the camera screen.
     */
    public void onEventMainThread(EditEvent event) {
        if (event != null) {
            finish();
        }
    }
}
