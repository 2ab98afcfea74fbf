/*
 * Shows the detail screen of one sticker package: a header with a preview image and download
 * count, a grid of sticker images, and buttons to download, apply or delete the package. On
 * creation it reads the package id and name from the intent. When the data layer reports the
 * package as downloaded, it lists the files already on disk. It also starts a LoadTask that
 * fetches the package detail from the server. A download runs in ResourceDownloadService, which
 * reports progress back through DownloadReceiver, and completion saves the package and marks it
 * installed. The shared items list and presetColors feed both the grid and the preview dialog.
 */
package beauty.ui.animal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import beauty.ptoes.ResourceDownloadService;
import beauty.ui.traffic.GridViewWithHeaderAndFooter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.facebook.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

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
import west.common.PreviewItem;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.db.model.StickerResource;
import west.filters.DeleteFilesTask;
import west.filters.DeleteFilesTask.DeleteCallback;
import west.model2.ShareRequestEvent;
import west.model2.CloseStoreEvent;
import west.model2.StickerPackagesChangedEvent;
import west.model2.OpenStickerPackageEvent;
import west.resource.DialogFactory;
import west.resource.FileUtils;
import west.view.ConfirmDialog;

public class FoxStk extends Elephant {

    /**
     * Builds the intent that opens this screen. Only id, name and the upload path are set, so
     * style and notify_type, read in readIntentExtras, keep their defaults of 0 and null unless
     * the caller adds them.
     */
    public static Intent newIntent(Context context, long packageId,
         String packageName, String userUploadPath) {
        Intent intent = new Intent(context, FoxStk.class);
        intent.putExtra("id", packageId);
        intent.putExtra("name", packageName);
        intent.putExtra("store_user_img_path", userUploadPath);

        return intent;
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.dg) Toolbar mToolbar;
    @BindView(R.id.ij) GridViewWithHeaderAndFooter mGridView;
    @BindView(R.id.oi) View mLoadingView;
    @BindView(R.id.oe) View mEmptyView;
    @BindView(R.id.ze) TextView mDownloadBtn;

    /**
     * Server id of the package, or 0 when the intent lacks the extra. It is sent with the detail
     * and action requests and converted into a package id for the database and for apply.
     */
    private long stickerId;
    private int categoryId;
    /**
     * Also names the package's folder on disk, so delete, the file listing and the download
     * request all locate files by it.
     */
    private String stickerName;
    private String storeUserImgPath;
    private int style;
    private String notifyType;
    private Resource stickerResource;
    /**
     * Shared by GridAdapter and PreviewAdapter. It holds disk files (type 1) when the package is
     * installed, or server URLs from LoadTask when it is not.
     */
    private List<PreviewItem> items = new ArrayList<PreviewItem>();

    private LayoutInflater inflater;
    private View previewView;
    private View previewHeaderView;
    private View previewFooterView;
    private View progressView;
    private View statusRowView;
    View actionRow;
    View doneRow;
    private View cancelView;
    View badgeView;

    private ConfirmDialog previewPopup;
    private ConfirmDialog downloadPopup;
    RecyclerView previewList;
    ImageView previewImage;
    TextView titleText;
    TextView ownerText;
    TextView downloadCountText;
    TextView sourceText;
    LinearLayout containerLayout;
    ImageView statusIcon;
    TextView statusText;
    TextView progressText;
    ProgressBar downloadProgress;
    ImageView closeImage;

    private GridAdapter gridAdapter;

    /**
     * Null until a LoadTask succeeds. startDownload passes it to the service as it is.
     */
    private String downloadUrl;
    /**
     * Decides whether items come from disk or from the server, and whether apply does anything.
     * Set in loadInstalledFiles, again when a download completes, and cleared by a delete.
     */
    private Boolean installed = false;
    private int screenWidth;
    private int popupWidth;
    private boolean popupDismissed = false;
    private LoadTask loadTask;
    /**
     * Parsed from the server's preset color strings, and entry i tints grid and preview item i. It
     * stays null when the server sends none, which leaves every item untinted.
     */
    int[] presetColors;
    /**
     * Guards onDownloadComplete so that repeated 100% reports run it only once. A delete resets
     * it, so a later download can complete again.
     */
    boolean downloadFinished = false;

    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. Binding must come before setupToolbar and setupHeaderViews touch
        // bound views. readIntentExtras and computeWidths must run before setupHeaderViews, which
        // uses stickerName and, through LoadTask, screenWidth.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);

        ButterKnife.bind(this);
        setupToolbar();

        readIntentExtras();
        computeWidths();
        setupHeaderViews();
        // Paired with unregister in onDestroy, and lets onEventMainThread receive
        // ShareRequestEvent.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.g3, R.id.ie, R.id.oh, R.id.ze})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Delete removes the package folder on a background task and then the database record.
            // The callbacks turn the loading overlay on and off around it.
            case R.id.g3:
                String stickerPath = FileUtils.getStickerDir(this, stickerName);
                // Nothing happens when FileUtils returns an empty path.
                if (!TextUtils.isEmpty(stickerPath)) {
                    List<String> files = new ArrayList<>();
                    files.add(stickerPath);

                    DeleteCallback deleteCallback = new DeleteCallback() {
                        @Override
                        public void onStart(int type, List<String> paths) {
                            mLoadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int type) {
                            DataManager.getInstance(FoxStk.this).deleteStickerPackageById(
                                    StickerResource.toPackageId(stickerId));
                            // The same StickerPackagesChangedEvent is posted after a successful download, so it
                            // follows both installs and removals.
                            EventBus.getDefault().post(new StickerPackagesChangedEvent());
                            mLoadingView.setVisibility(View.GONE);
                            // Showing the button again and clearing both flags lets the user
                            // download the package again. Without resetting downloadFinished, the
                            // next 100% report would not call onDownloadComplete.
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            downloadFinished = false;
                            installed = false;
                            UserBehaviorTracker.trackStore(FoxStk.this, "deletesticker",
                                    stickerName);
                            UserBehaviorTracker.trackClickAndRecord(FoxStk.this, "stickerdetailpage",
                                    "delete" + stickerName);
                        }

                        @Override
                        public void onFailure(int type) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    };

                    DeleteFilesTask deleteFilesTask = new DeleteFilesTask(getApplication(),
                            files, deleteCallback, false, false);
                    deleteFilesTask.execute();
                }
                break;

            // Starts a fresh detail request with a new LoadTask.
            case R.id.oh:
                startLoading();
                break;

            case R.id.ze:
                // The button label acts as the state. startDownload changes it to the progress
                // text, so taps during a download fall through. onDownloadComplete and
                // onDownloadFailed put the download label back.
                if (String.valueOf(mDownloadBtn.getText()).equalsIgnoreCase(getString(R.string.ef))) {
                    startDownload();
                    sendDownloadAction();
                    UserBehaviorTracker.trackStore(this, "downloadsticker", stickerName);
                    UserBehaviorTracker.trackResourceTest(this, stickerName,"download");
                    UserBehaviorTracker.trackClickAndRecord(this, "stickerdetailpage", "download" + stickerName);
                }
                break;

            case R.id.ie:
                // Apply does nothing until the package is installed, either found on disk at start
                // or downloaded on this screen.
                if (installed) {
                    long packageId = FilterPackage.toPackageId(stickerId);

                    // With no upload path, TigerPick is started. Otherwise CloseStoreEvent is posted and this
                    // screen closes. OpenStickerPackageEvent below is posted in both cases.
                    if (TextUtils.isEmpty(storeUserImgPath)) {
                        Intent intent = TigerPick.createIntent(this, "edit", 1, packageId);
                        startActivity(intent);
                    } else {
                        EventBus.getDefault().post(new CloseStoreEvent());
                        finish();
                    }

                    EventBus.getDefault().post(new OpenStickerPackageEvent(packageId));
                    UserBehaviorTracker.trackStore(this, "applysticker", stickerName);
                    UserBehaviorTracker.trackClickAndRecord(this, "stickerdetailpage", "apply" + stickerName);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Missing extras fall back to 0 or null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            stickerId = intent.getLongExtra("id", 0);
            stickerName = intent.getStringExtra("name");
            style = intent.getIntExtra("style", 0);
            storeUserImgPath = intent.getStringExtra("store_user_img_path");
        }

        // A non-empty notify_type marks an opening from a notification, and the click is tracked
        // together with the style. For example, notify type "daily" and style 2 give
        // "daily_click_2".
        notifyType = intent.getStringExtra("notify_type");
        if (!TextUtils.isEmpty(notifyType)) {
            UserBehaviorTracker.trackResourceTest(this, stickerName,"notify_click");
            UserBehaviorTracker.trackNotification(this,
                    "new_sticker", notifyType + "_click_" + style);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.iz);
        setTitle("");
    }

    private void setupHeaderViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.ep, null);
        View footerView = inflater.inflate(R.layout.eo, null);

        previewImage = headerView.findViewById(R.id.ib);
        titleText = headerView.findViewById(R.id.z);
        ownerText = headerView.findViewById(R.id.qe);
        downloadCountText = headerView.findViewById(R.id.ic);
        sourceText = footerView.findViewById(R.id.qc);
        badgeView = headerView.findViewById(R.id.qd);

        titleText.setText(stickerName);
        mGridView.addHeaderView(headerView);
        mGridView.addFooterView(footerView);

        // Disk files are listed synchronously first, so an installed package shows its grid at
        // once. The server request then fills in the header details, and it replaces items only
        // when the package is not installed.
        loadInstalledFiles();
        startLoading();

        gridAdapter = new GridAdapter();
        mGridView.setAdapter(gridAdapter);

        // Hides the download button only for an installed package with at least one listed file.
        // An installed package whose folder yields no files still shows the button.
        if (installed && items != null && items.size() > 0) {
            gridAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            mDownloadBtn.setVisibility(View.GONE);
        } else {
            mDownloadBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * popupWidth is the screen width less a margin dimension. For example, a 1080 px screen and a
     * 60 px margin give 1020 px for the download popup, while the preview dialog uses the full
     * screenWidth.
     */
    private void computeWidths() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        popupWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.gw);
    }

    /**
     * Files ending in icon.webp are skipped, so the package icon does not appear in the grid.
     * Every other file becomes a type 1 item holding its path.
     */
    private void loadInstalledFiles() {
        installed = DataManager.getInstance(this).isStickerDownloaded(stickerId, stickerName);

        if (installed) {
            File[] files = FileUtils.listStickerFiles(this, stickerName);

            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().endsWith("icon.webp")) {
                    PreviewItem item = new PreviewItem(1, files[i].getPath());
                    items.add(item);
                }
            }
        }
    }

    private void showPreview(int position) {
        // This assigns the field previewView, not the grid header. It is reinflated on every tap,
        // so each open builds a new RecyclerView and dialog.
        previewView = inflater.inflate(R.layout.c5, null);
        previewList = previewView.findViewById(R.id.l0);
        previewHeaderView = previewView.findViewById(R.id.kx);
        previewFooterView = previewView.findViewById(R.id.l1);
        closeImage = previewView.findViewById(R.id.ky);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePreview();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        previewList.setLayoutManager(layoutManager);

        previewPopup = DialogFactory.createViewDialogWithWidth(this, previewView,
                -1, null, -1, null, screenWidth);
        previewPopup.setCancelable(true);
        // Only the close image, the back key or a cancel closes this dialog. Touches outside it do
        // not.
        previewPopup.setCanceledOnTouchOutside(false);

        previewList.setAdapter(new PreviewAdapter());
        // Opens at the tapped grid position, over the same items as the grid.
        previewList.scrollToPosition(position);
    }

    /**
     * Does nothing when no preview has been opened or when it is already closed.
     */
    private void hidePreview() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    /**
     * Builds a new popup and view tree for each download. The fields it sets, such as statusIcon
     * and progressText, are what DownloadReceiver and the completion and failure handlers update.
     * startDownload calls it right after startService. Because results are posted to the
     * main-thread handler, no result can arrive before this method returns.
     */
    private void createDownloadPopup() {
        progressView = inflater.inflate(R.layout.c6, null);
        containerLayout = progressView.findViewById(R.id.l2);
        statusRowView = progressView.findViewById(R.id.l3);
        cancelView = progressView.findViewById(R.id.la);
        actionRow = progressView.findViewById(R.id.l4);
        downloadProgress = progressView.findViewById(R.id.l6);
        progressText = progressView.findViewById(R.id.l7);
        doneRow = progressView.findViewById(R.id.l8);
        statusIcon = progressView.findViewById(R.id.l9);
        statusText = progressView.findViewById(R.id.l_);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDownloadPopup();
            }
        });

        downloadPopup = DialogFactory.createViewDialogWithWidth(this, progressView,
                -1, null, -1, null, popupWidth);
        downloadPopup.setCancelable(true);
        downloadPopup.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!popupDismissed) {
                }
            }
        });
        downloadPopup.setCanceledOnTouchOutside(false);
    }

    private void hideDownloadPopup() {
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
        }
    }

    /**
     * Fetches the package detail off the main thread and applies it on the main thread. errorCode
     * and errorDetail are filled only for a response that is not successful, and they are sent to
     * analytics when the result is null.
     */
    private class LoadTask extends OmAsyncTask<Void, Void, Resource> {
        private String errorCode;
        private String errorDetail;

        @Override
        protected Resource doInBackground(Void... voids) {
            try {
                Call<ResourceResponse> call = ApiServices.getCityService()
                        .getStickerDetail(String.valueOf(stickerId));
                if (call != null) {
                    // execute() blocks until the response arrives, which is why it runs in
                    // doInBackground.
                    Response<ResourceResponse> response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        ResourceResponse resourceResponse = response.body();
                        if (resourceResponse != null && resourceResponse.getData() != null) {
                            return resourceResponse.getData();
                        }
                    } else {
                        // errorDetail becomes the request URL, then the resolved address of its
                        // host, then the HTTP message. A 404, for example, gives the URL followed
                        // by " ip: " with the address and " err: Not Found".
                        if (call != null && call.request() != null && call.request().url() != null) {
                            errorDetail = call.request().url().toString();
                            errorDetail += " ip: "
                                    + ApiServices.resolveHost(call.request().url().host());
                        }
                        if (response != null) {
                            errorCode = String.valueOf(response.code());
                            errorDetail += " err: " + response.message();
                        }
                    }
                }
            } catch (IOException e) {
                // A network failure returns null with no error code, and onPostExecute then
                // reports it as -1 and unknown.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Resource resource) {
            mLoadingView.setVisibility(View.GONE);
            // On failure an installed package keeps its disk grid. Only a package that is not on
            // disk shows the empty view.
            if (resource == null) {
                if (!installed)
                    mEmptyView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "-1";
                }
                if (TextUtils.isEmpty(errorDetail)) {
                    errorDetail = "unknown";
                }

                UserBehaviorTracker.trackNetworkError(FoxStk.this, errorCode,
                        "stickerdetailpage", errorDetail);
            } else {
                mEmptyView.setVisibility(View.GONE);

                stickerResource = resource;
                categoryId = stickerResource.getCid();

                boolean hasPresetColor = false;
                // The header image keeps a 1080 by 606 ratio: a 1080 px wide screen gives 606, and
                // a 720 px one gives 404. Multiplying before dividing keeps integer division from
                // losing precision.
                int itemHeight = screenWidth * 606 / 1080;
                List<String> colors = stickerResource.getPresetColors();

                if (colors != null && colors.size() > 0) {
                    presetColors = new int[colors.size()];
                    for (int i = 0; i < colors.size(); i++) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        presetColors[i] = Color.parseColor(colors.get(i));
                    }
                    hasPresetColor = true;
                }

                downloadUrl = resource.getDownloadUrl();
                resource.getFileSize();
                String source = resource.getSource();
                sourceText.setText("@" + source);
                downloadCountText.setText(String.valueOf(resource.getDownloadCount()));
                // The badge shows only when the server sent preset colors.
                badgeView.setVisibility(hasPresetColor ? View.VISIBLE : View.GONE);

                String previewUrl = resource.getPreviewUrl();

                Picasso.get().load(previewUrl).resize(screenWidth, itemHeight)
                        .placeholder(R.drawable.dd).into(previewImage);

                mDownloadBtn.setEnabled(true);

                // For an installed package the grid keeps its disk files, and server URLs replace
                // items only otherwise. A null list leaves items as they were.
                if (!installed) {
                    List<String> categories = resource.getResourceLists();
                    if (categories != null) {
                        items.clear();
                        for (int i = 0; i < categories.size(); i++) {
                            // Type 2 marks a server URL, and the adapters load anything that is
                            // not type 1 by URL.
                            PreviewItem item = new PreviewItem(categories.get(i), 2);
                            items.add(item);
                        }
                    }

                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void startLoading() {
        loadTask = new LoadTask();
        loadTask.execute();
    }

    /**
     * The service receives the URL, the package name and the resource type. It reports back
     * through the receiver stored in the intent.
     */
    private void startDownload() {
        Intent intent = new Intent(this, ResourceDownloadService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("cateName", stickerName);
        intent.putExtra("type", "sticker");
        // The Handler is created on the main thread, so onReceiveResult runs there and may update
        // views.
        DownloadReceiver resultReceiver = new DownloadReceiver(new Handler());

        intent.putExtra("receiver", resultReceiver);
        startService(intent);

        createDownloadPopup();

        // The label now reads the progress text followed by 0%. Because it no longer matches the
        // download label, further download taps are ignored in onViewClicked.
        mDownloadBtn.setText(getString(R.string.f2) + "0%");
    }

    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                // progress update from the download service; a negative value means failure
                case 8344:
                    int progress = resultData.getInt("progress");
                    if (progress < 0) {
                        onDownloadFailed();
                    } else {
                        progressText.setText(progress + "%");
                        downloadProgress.setProgress(progress);
                        // The button text changes only below 100. At 100, onDownloadComplete hides
                        // the button and resets its label.
                        if (progress < 100) {
                            mDownloadBtn.setText(getString(R.string.f2)
                                    + progress + "%");
                        }
                        // Reports of 100 may repeat, and downloadFinished makes completion run
                        // only once.
                        if (progress == 100) {
                            if (!downloadFinished) {
                                downloadFinished = true;
                                onDownloadComplete();
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches the popup to its done row and marks the package installed so apply works. It then
     * records the package in the database and posts StickerPackagesChangedEvent.
     */
    private void onDownloadComplete() {
        mDownloadBtn.setVisibility(View.GONE);
        mDownloadBtn.setText(R.string.ef);
        statusIcon.setImageResource(R.drawable.jg);
        statusText.setText(getString(R.string.ez));
        actionRow.setVisibility(View.GONE);
        doneRow.setVisibility(View.VISIBLE);
        installed = true;

        // The popup closes by itself only when its status row is hidden. Otherwise it stays open
        // and shows the result.
        if (!(statusRowView.getVisibility() == View.VISIBLE)) {
            if (downloadPopup.isShowing()) {
                downloadPopup.dismiss();
            }
        }

        // The stored path is built from stickerName, the same name passed to the service as
        // cateName.
        String path = FileUtils.getBeautyPhotoDir(".resource/sticker/" + stickerName);
        // Uses the stickerResource from the last successful LoadTask.
        StickerResource stickerResc = StickerResource.fromResource(stickerResource, path);
        DataManager.getInstance(this).saveStickerPackage(stickerResc);
        EventBus.getDefault().post(new StickerPackagesChangedEvent());
        UserBehaviorTracker.trackResourceTest(this, stickerName,"download_success");
    }

    /**
     * Shows the failed state in the popup and gives the button its download label back, so the
     * user can try again; installed and downloadFinished are left unchanged.
     */
    private void onDownloadFailed() {
        mDownloadBtn.setText(R.string.ef);
        actionRow.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.jh);
        statusText.setText(getString(R.string.ey));
        doneRow.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter over items. Each cell reuses its ImageHolder through the view tag.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.eq, parent, false);
                holder = new ImageHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            PreviewItem item = items.get(position);
            // -1 is opaque white in ARGB, and MULTIPLY by white leaves the image unchanged. Items
            // past the end of presetColors, or every item when it is null, therefore show
            // untinted.
            int color = -1;
            if (presetColors != null && position < presetColors.length) {
                color = presetColors[position];
            }
            ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            holder.image.setColorFilter(filter);

            // Type 1 items are disk files from loadInstalledFiles, and the others are server URLs.
            if (item.getType() == 1) {
                Picasso.get().load(new File(item.getPath()))
                        .placeholder(R.drawable.dd).into(holder.image);
            } else {
                Picasso.get().load(item.getUrl())
                        .placeholder(R.drawable.dd).into(holder.image);
            }

            // The listener is set on every bind, so a reused cell opens the preview at its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(position);
                }
            });

            return convertView;
        }
    }

    /**
     * Used by both adapters: the grid keeps it in the view tag, and the preview list uses it as
     * its RecyclerView holder. Both item layouts must contain R.id.dm.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.dm);
        }
    }

    /**
     * Horizontal list inside the preview dialog, over the same items and tints as the grid.
     */
    private class PreviewAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ImageHolder) viewHolder, position);
        }

        public ImageHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.er, parent, false);
            return new ImageHolder(view);
        }

        public void bindItem(ImageHolder holder, int position) {
            PreviewItem item = items.get(position);

            int color = -1;
            if (presetColors != null && position < presetColors.length) {
                color = presetColors[position];
            }
            ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            holder.image.setColorFilter(filter);

            if (item.getType() == 1) {
                Picasso.get().load(new File(item.getPath()))
                        .placeholder(R.drawable.dd).into(holder.image);
            } else {
                Picasso.get().load(item.getUrl())
                        .placeholder(R.drawable.dd).into(holder.image);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Back closes the preview first, then the download popup. Only when neither is showing does
     * the key reach super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ended = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewPopup != null && previewPopup.isShowing()) {
                hidePreview();
                ended = true;
            } else if (downloadPopup != null && downloadPopup.isShowing()) {
                hideDownloadPopup();
                ended = true;
            }
        }

        if (!ended) {
            ended = super.onKeyDown(keyCode, event);
        }
        return ended;
    }

    /**
     * Cancels an unfinished detail request, releases the interstitial ad if one was set, and
     * unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports the download to the server on a separate thread because execute() blocks. The
     * response is ignored, and an IOException is only printed.
     */
    private void sendDownloadAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityService cityService = ApiServices.getCityService();
                try {
                    cityService.postAction(1, String.valueOf(stickerId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread. Any non-null
     * ShareRequestEvent closes this screen.
     */
    public void onEventMainThread(ShareRequestEvent shareRequestEvent) {
        if (shareRequestEvent != null) {
            finish();
        }
    }
}
