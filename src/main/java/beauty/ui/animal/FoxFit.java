/*
 * Shows the detail screen for one downloadable filter package: a background task fetches its
 * details from the server, and the user can then download, apply or delete it. Downloads run in
 * ResourceDownloadService, which reports progress through a DownloadReceiver; that receiver
 * updates both the button label and a progress dialog, and at 100% the package is saved to
 * DataManager. The hasLocalFiles flag records whether a local copy exists. It decides the first
 * button and empty-view state and gates apply. The screen is registered on the default EventBus
 * from onCreate to onDestroy and finishes when a ShareRequestEvent arrives.
 */
package beauty.ui.animal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import beauty.ptoes.ResourceDownloadService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.facebook.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.Resource;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.ResourceResponse;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.filters.DeleteFilesTask;
import west.model2.ShareRequestEvent;
import west.model2.CloseStoreEvent;
import west.model2.FilterPackagesChangedEvent;
import west.model2.ApplyFilterPackageEvent;
import west.resource.DialogFactory;
import west.resource.FileUtils;
import west.view.ConfirmDialog;

public class FoxFit extends Elephant {

    /**
     * Server id of the package, 0 when the extra is missing; FilterPackage.toPackageId converts it
     * for database lookups, and API calls send it as a string.
     */
    private long resourceId;

    /**
     * Names the package folder for the file lookups and is appended to every analytics label on
     * this screen.
     */
    private String resourceName;

    /**
     * Set from the loaded Resource in onPostExecute and null before that; startDownload hands it
     * to the service.
     */
    private String downloadUrl;

    /**
     * The dialog views below are looked up in inflatePopup, so they stay null until the first
     * download starts; DownloadReceiver and onDownloadFinished rely on them.
     */
    private View popupCloseButton;
    private View popupView;
    private View popupInfo;
    View downloadingView;
    View completeView;

    ImageView statusIcon;
    TextView statusText;
    ProgressBar progressBar;
    TextView progressText;
    TextView dialogTitle;
    View pauseView;
    /**
     * Built again on each startDownload; onKeyDown and dismissPopup check it for null because no
     * dialog exists before the first download.
     */
    private ConfirmDialog popupWindow;
    private int screenWidth;
    /**
     * Dialog width in pixels: the screen width minus R.dimen.gw, e.g. 1080 - 96 = 984.
     */
    private int popupWidth;
    private LayoutInflater inflater;
    /**
     * Holds the most recent detail request so that onDestroy can cancel it.
     */
    private LoadResourceTask loadTask;

    /**
     * When empty, apply opens TigerPick, unless the source type is 1.
     */
    private String userImagePath;

    /**
     * Set true when checkLocalFiles finds the package on disk or a download finishes, and false
     * again by a delete. Apply does nothing while this is false.
     */
    private Boolean hasLocalFiles = false;

    private boolean initialized = false;

    /**
     * 0 when the launch intent has no source type; the value 1 makes apply close the store instead
     * of opening TigerPick.
     */
    private int sourceType;

    /**
     * Makes onDownloadFinished run once, even if 100% is reported more than once; delete resets it
     * so that a later download can finish again.
     */
    boolean downloadCompleted = false;
    @BindView(R.id.dg)
    Toolbar mToolbar;
    @BindView(R.id.fit_download)
    TextView mDownloadBtn;
    @BindView(R.id.ib)
    ImageView mTopBigImg;
    @BindView(R.id.z)
    TextView mTitleTv;
    @BindView(R.id.id)
    TextView mSourceTv;
    @BindView(R.id.ic)
    TextView mDownloadCountTv;
    /**
     * Last loaded details; onDownloadFinished builds the saved FilterPackage from them.
     */
    private Resource currentResource;

    @BindView(R.id.oi)
    View mLoadingView;
    @BindView(R.id.oe)
    View mEmptyView;
    @BindView(R.id.g7)
    ViewGroup mBannerContainer;

    InterstitialAd interstitialAd;

    /**
     * Carries no source type, so readIntentExtras falls back to 0.
     */
    public static Intent newIntentWithId(Context context, long resourceId,
        String resourceName, String storeUserImgPath) {
        Intent intent = new Intent(context, FoxFit.class);
        intent.putExtra("id", resourceId);
        intent.putExtra("name", resourceName);
        intent.putExtra("store_user_img_path", storeUserImgPath);
        return intent;
    }

    public static Intent newIntentWithSource(Context context, long resourceId,
        String resourceName, String storeUserImgPath, int sourceType) {
        Intent intent = new Intent(context, FoxFit.class);
        intent.putExtra("id", resourceId);
        intent.putExtra("name", resourceName);
        intent.putExtra("store_user_img_path", storeUserImgPath);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);
        ButterKnife.bind(this);
        setupToolbar();
        // Must run before setupInitialState, because the local-file check and the detail request
        // read resourceId and resourceName.
        readIntentExtras();
        // Computes popupWidth before any click can build the download dialog.
        computeWidths();
        setupInitialState();

        // From here until onDestroy, ShareRequestEvent is delivered to onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Receives clicks from the four views wired in FoxFit_ViewBinding.
     */
    @OnClick({ R.id.fit_download, R.id.oh, R.id.g3, R.id.ie }) public void onViewClicked(View view) {
        switch (view.getId()) {
            // Apply works only with a local package. With no user image path and a source type
            // other than 1, it opens TigerPick on the package. Otherwise it posts CloseStoreEvent and closes.
            // ApplyFilterPackageEvent is posted in both cases.
            case R.id.ie:
                if (hasLocalFiles) {
                    long localPackageId = FilterPackage.toPackageId(resourceId);
                    if (TextUtils.isEmpty(userImagePath) && sourceType != 1) {
                        startActivity(
                            TigerPick.createIntent(this, "edit", 2, localPackageId));
                    } else {
                        // FoxHome also finishes on CloseStoreEvent, so this closes both store screens.
                        de.greenrobot.event.EventBus.getDefault().post(new CloseStoreEvent());
                        finish();
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new ApplyFilterPackageEvent(localPackageId));
                    UserBehaviorTracker.trackStore(FoxFit.this, "applyfilter", resourceName);
                    UserBehaviorTracker.trackClickAndRecord(this, "filterdetailpage",
                        "apply" + resourceName);
                }
                break;
            case R.id.fit_download:
                // A download starts only while the button shows the plain R.string.ef label.
                // During a download the label is the progress text, such as the R.string.f1 text
                // followed by "42%", so further taps are ignored.
                if (String.valueOf(mDownloadBtn.getText())
                    .equalsIgnoreCase(getString(R.string.ef))) {
                    startDownload();
                    // Reports the download to the server on its own thread, in parallel with the
                    // service.
                    reportDownload();
                    UserBehaviorTracker.trackStore(this, "downloadfilter", resourceName);
                    UserBehaviorTracker.trackClickAndRecord(this, "filterdetailpage",
                        "download" + resourceName);
                }
                break;
            case R.id.oh:
                // Retry from the empty view: runs a fresh detail request.
                startLoadingResource();
                break;
            // Delete. The directory is removed first. Only on success are the database record
            // dropped and FilterPackagesChangedEvent posted. Nothing happens when there is no directory path.
            case R.id.g3:
                // Only the package folder is listed; the DataManager record is dropped later, in
                // onSuccess.
                final String resourceDir = FileUtils.getFilterDir(FoxFit.this, resourceName);
                if (!TextUtils.isEmpty(resourceDir)) {
                    List<String> files = new ArrayList<String>();
                    files.add(resourceDir);
                    new DeleteFilesTask(FoxFit.this, files, new DeleteFilesTask.DeleteCallback() {
                        @Override public void onStart(int type, List<String> files) {
                            mLoadingView.setVisibility(View.VISIBLE);
                        }

                        @Override public void onSuccess(int type) {
                            DataManager.getInstance(FoxFit.this)
                                .deleteFilterPackageById(
                                    Long.valueOf(FilterPackage.toPackageId(resourceId)));
                            de.greenrobot.event.EventBus.getDefault().post(new FilterPackagesChangedEvent());
                            mLoadingView.setVisibility(View.GONE);
                            // Brings the download button back and clears both flags, so apply is
                            // blocked and a new download can complete.
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            downloadCompleted = false;
                            hasLocalFiles = false;
                            UserBehaviorTracker.trackStore(FoxFit.this, "deletefilter",
                                resourceName);
                            UserBehaviorTracker.trackClickAndRecord(FoxFit.this, "filterdetailpage",
                                "delete" + resourceName);
                        }

                        @Override public void onFailure(int type) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }, false, true).execute(new Void[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取intent extras
     */
    private void readIntentExtras() {
        // A missing extra gives id 0, source type 0, and a null name and image path.
        Intent intent = getIntent();
        if (intent != null) {
            resourceId = intent.getLongExtra("id", 0L);
            resourceName = intent.getStringExtra("name");
            userImagePath = intent.getStringExtra("store_user_img_path");
            sourceType = intent.getIntExtra("source_type", 0);
        }

        // A launch from a notification carrying notify_type is logged as "<notify_type>_click".
        String notify = intent.getStringExtra("notify_type");
        if (!TextUtils.isEmpty(notify)) {
            UserBehaviorTracker.trackNotification(this, "new_sticker", notify + "_click");
        }
    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.iz);
        setTitle("");
    }

    /**
     * 设置初始状态
     */
    private void setupInitialState() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Must come before the branch below, which reads hasLocalFiles.
        checkLocalFiles();
        startLoadingResource();
        // With a local copy, the loading view and download button are hidden at once, while the
        // details keep loading in the background.
        if (hasLocalFiles) {
            mLoadingView.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.GONE);
        } else {
            mDownloadBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取popup宽度
     */
    private void computeWidths() {
        // Width of the default display, in pixels.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        popupWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.gw);
    }

    /**
     * 检查是否有本地文件
     */
    private void checkLocalFiles() {
        // Both conditions are required: a database record for the package id and at least one file
        // in its filter folder. Either one alone leaves hasLocalFiles unchanged.
        if (DataManager.getInstance(this)
            .hasFilterPackage(FilterPackage.toPackageId(resourceId))) {
            File[] files = FileUtils.listFilterFiles(this, resourceName);
            for (int i = 0; i < files.length; i++) {
                if (files.length > 0) {
                    hasLocalFiles = true;
                }
            }
        }
    }

    /**
     * 创建下载进度popup
     */
    private void inflatePopup() {
        // Inflated with no parent, so the dialog that wraps it supplies the layout parameters; a
        // fresh set of views replaces the old one on every download.
        popupView = inflater.inflate(R.layout.c6, null);
        pauseView = popupView.findViewById(R.id.l2);
        popupInfo = popupView.findViewById(R.id.l3);
        popupCloseButton = popupView.findViewById(R.id.la);
        downloadingView = popupView.findViewById(R.id.l4);
        progressBar = popupView.findViewById(R.id.l6);
        dialogTitle = popupView.findViewById(R.id.l5);
        progressText = popupView.findViewById(R.id.l7);
        completeView = popupView.findViewById(R.id.l8);
        statusIcon = popupView.findViewById(R.id.l9);
        statusText = popupView.findViewById(R.id.l_);
        // Closing only hides the dialog; the service keeps sending progress to the receiver.
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissPopup();
            }
        });

        // popupWidth from computeWidths sets the dialog width.
        popupWindow =
            DialogFactory.createViewDialogWithWidth(this, popupView, -1, null, -1, null, popupWidth);
        popupWindow.setCancelable(true);
        // Back dismisses the dialog, but a touch outside it does not.
        popupWindow.setCanceledOnTouchOutside(false);

        dialogTitle.setText(R.string.f1);
    }

    private void dismissPopup() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 加载资源detail
     */
    private void startLoadingResource() {
        loadTask = new LoadResourceTask();
        loadTask.execute(new Void[0]);
    }

    /**
     * 下载资源
     */
    private void startDownload() {
        // The receiver's Handler is created here on the main thread, so onReceiveResult runs on
        // the UI thread and can update views directly.
        Intent intent = new Intent(this, ResourceDownloadService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("cateName", resourceName);
        intent.putExtra("type", "filter");
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);

        inflatePopup();
        // Replacing the label also keeps the download case in onViewClicked from matching again.
        mDownloadBtn.setText(getString(R.string.f1) + "0%");
    }

    private void onDownloadFinished() {
        // The label is reset even though the button is hidden, so that after a delete it shows the
        // download text again.
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadBtn.setText(R.string.ef);
        mDownloadBtn.setText(getString(R.string.ef));
        statusIcon.setImageResource(R.drawable.jg);
        statusText.setText(getString(R.string.ez));
        downloadingView.setVisibility(View.GONE);
        completeView.setVisibility(View.VISIBLE);
        hasLocalFiles = true;

        // The dialog closes by itself only while popupInfo is hidden; otherwise it stays open
        // showing the completion icon and text.
        if (popupInfo.getVisibility() != View.VISIBLE && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The saved record points at ".resource/filter/<resourceName>" inside the photo directory.
        String dirPath = FileUtils.getBeautyPhotoDir(".resource/filter/" + resourceName);
        DataManager.getInstance(this)
            .saveFilterPackage(FilterPackage.fromResource(currentResource, dirPath));
        // Posts the same FilterPackagesChangedEvent as a delete.
        de.greenrobot.event.EventBus.getDefault().post(new FilterPackagesChangedEvent());
    }

    private void showDownloadError() {
        // Keeps the popup open and switches it to the error icon and text. The button gets its
        // download label back, so a tap tries again.
        mDownloadBtn.setText(R.string.ef);
        downloadingView.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.jh);
        statusText.setText(getString(R.string.ey));
        completeView.setVisibility(View.VISIBLE);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open download dialog; only a later one reaches the normal
        // back handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels a detail request that is still pending, so its result does not arrive after the
        // screen is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        stopService(new Intent(this, ResourceDownloadService.class));
        // Balances the register in onCreate; without it, the bus would keep delivering events to a
        // destroyed activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Turns progress reports from ResourceDownloadService into updates of the dialog and the
     * download button.
     */
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @SuppressLint("StringFormatInvalid")
        @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 8344 carries progress; every other code is ignored.
            if (resultCode == 8344) {
                int progress = resultData.getInt("progress");
                // A negative progress value signals a failed download.
                if (progress < 0) {
                    showDownloadError();
                } else {
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                    // For example, progress 42 sets the dialog to "42%", moves the bar to 42 and
                    // labels the button with the R.string.f1 text plus "42%". At 100 the label is
                    // left alone, because onDownloadFinished hides the button.
                    if (progress < 100) {
                        mDownloadBtn.setText(getString(R.string.f1) + progress + "%");
                    }
                    if (progress == 100 && !downloadCompleted) {
                        downloadCompleted = true;
                        onDownloadFinished();
                    }
                }
            }
        }
    }

    /**
     * Loads the package details without blocking the UI; onPostExecute applies the result to the
     * views.
     */
    private class LoadResourceTask extends OmAsyncTask<Void, Void, Resource> {

        LoadResourceTask() {

        }

        private String errorCode;
        private String errorMessage;

        /**
         * Retrofit's execute runs the request synchronously on this background thread. Any failure
         * returns null, and errorCode and errorMessage are filled only when the server sends an
         * unsuccessful response.
         */
        @Override protected Resource doInBackground(Void... params) {
            try {
                CityService cityService = ApiServices.getCityService();
                Call<ResourceResponse> call =
                    cityService.getFilterDetail(String.valueOf(resourceId));
                if (call != null) {
                    Response<ResourceResponse> response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        ResourceResponse resp = response.body();
                        if (resp != null && resp.getData() != null) {
                            return resp.getData();
                        }
                    } else {
                        if (call != null
                            && call.request() != null
                            && call.request().url() != null) {
                            // The message takes the form "<url> ip: <resolved address>", followed
                            // by " err: <HTTP message>" when a response exists.
                            errorMessage = call.request().url().toString();
                            errorMessage += " ip: " + ApiServices.resolveHost(
                                call.request().url().host());
                        }
                        if (response != null) {
                            errorCode = String.valueOf(response.code());
                            errorMessage += " err: " + response.message();
                        }
                    }
                }
            } catch (IOException ex) {
                // An IOException leaves both error fields empty, so onPostExecute reports "-1" and
                // "unknown".
                ex.printStackTrace();
            }

            return null;
        }

        @Override protected void onPostExecute(Resource resource) {
            // Runs on the main thread and always clears the loading indicator, whether the request
            // succeeded or failed.
            mLoadingView.setVisibility(View.GONE);
            if (resource == null) {
                // The empty view is shown only without a local copy, so an installed package can
                // still be applied offline.
                if (!hasLocalFiles) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(errorCode)) errorCode = "-1";
                if (TextUtils.isEmpty(errorMessage)) errorMessage = "unknown";
                UserBehaviorTracker.trackNetworkError(FoxFit.this, errorCode, "filterdetailpage",
                    errorMessage);
            } else {
                mEmptyView.setVisibility(View.GONE);
                currentResource = resource;
                downloadUrl = resource.getDownloadUrl();
                mTitleTv.setText(resource.getName());
                String source = resource.getSource();
                mSourceTv.setText(" / " + "@" + source);
                mDownloadCountTv.setText(String.valueOf(resource.getDownloadCount()));

                String previewUrl = resource.getPreviewUrl();
                Picasso.get().load(previewUrl).placeholder(R.drawable.dd).into(mTopBigImg);

                // The button becomes usable once downloadUrl has been set from these details.
                mDownloadBtn.setEnabled(true);
            }
        }
    }

    /**
     * Sends action 2 with the resource id on a separate thread; a failure is only printed, and the
     * download is not affected.
     */
    private void reportDownload() {
        new Thread(new Runnable() {
            @Override public void run() {
                CityService cityService = ApiServices.getCityService();
                try {
                    cityService.postAction(2, String.valueOf(resourceId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Any ShareRequestEvent posted on the default bus closes this screen.
     */
    public void onEventMainThread(ShareRequestEvent event) {
        if (event != null) {
            finish();
        }
    }
}
