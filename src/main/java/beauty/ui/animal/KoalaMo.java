/*
 * Shows a two-column grid of downloadable scenes for one category key and drives their download.
 * Each pull-to-refresh runs LoadStoreTask, which fills the shared resources list off the main
 * thread and, on a refresh, hands it and the locally stored scene ids to the adapter. The
 * adapter's select callback opens a scene in Lion, or in Koala when an image path was passed. Its
 * needs-download callback starts ResourceDownloadService with a DownloadReceiver, which updates
 * the progress overlay and, at 100, saves the scene, posts ScenesChangedEvent and may auto-open
 * it. downloadingResource and the overlay's visibility together decide whether progress, failure
 * and auto-open reach the screen.
 */
package beauty.ui.animal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import beauty.ptoes.ResourceDownloadService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.Resource;

import west.adapter.SceneStoreItemAdapter;
import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.ResourceListResponse;
import west.db.DataManager;
import west.db.model.SceneResource;
import west.model2.OpenSceneEvent;
import west.model2.ScenesChangedEvent;
import west.resource.FileUtils;
import west.view.GridSpacingItemDecoration;
import west.view.LeafLoadView;

public class KoalaMo extends Elephant {
    /**
     * Intent extra keys: createIntent writes them and readIntent reads them back, so both sides
     * must use the same strings.
     */
    private static final String PARAM_STORE_USER_IMG_PATH = "store_user_img_path";
    private static final String PARAM_CATE_KEY = "scene_cate_key";
    private static final String PARAM_TITLE = "title";

    @BindView(R.id.hv)
    Toolbar mToolbar;
    @BindView(R.id.hu)
    RecyclerView mRecyclerView;
    @BindView(R.id.oe)
    LinearLayout mNoNetworkView;
    @BindView(R.id.oh)
    RobotoTextView mRetryBtn;
    @BindView(R.id.oi)
    LinearLayout mLoadingView;
    @BindView(R.id.ht)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.i5)
    LeafLoadView downloadProgressV;
    @BindView(R.id.i6)
    TextView downloadProgressTv;
    @BindView(R.id.i7)
    ImageView downloadRotateImg;
    @BindView(R.id.i4)
    FrameLayout downloadViewContainer;

    /**
     * All three come from the launching intent and stay null if it had no such extras; imagePath
     * decides which activity a scene opens in.
     */
    private String imagePath;
    private String sceneCateKey;
    private String title;
    private SceneStoreItemAdapter adapter;
    private LoadStoreTask loadTask;
    private SceneStoreItemAdapter.OnResourceActionListener itemListener;
    /**
     * The resource whose download the overlay tracks, or null. Back and an on-screen failure clear
     * it; a tap on another item that needs download replaces it.
     */
    private Resource downloadingResource;

    /**
     * Ids of scenes known to be stored locally. Each successful refresh replaces the contents from
     * DataManager, and each finished download adds to them; the adapter receives the set as its
     * selected ids.
     */
    private HashSet<Long> downloadedIds;

    /**
     * LoadStoreTask fills this on the background thread, and onPostExecute passes it to the
     * adapter on the main thread. It is cleared only when a non-null list arrives, so a failed
     * fetch keeps the previous entries.
     */
    private ArrayList<Resource> resources = new ArrayList<Resource>();

    /**
     * A null or empty imagePath here later sends opened scenes to Lion instead of Koala.
     */
    public static Intent createIntent(Context context, String imagePath, String name,
                                      String cateKey) {
        Intent intent = new Intent(context, KoalaMo.class);
        intent.putExtra(PARAM_STORE_USER_IMG_PATH, imagePath);
        intent.putExtra(PARAM_TITLE, name);
        intent.putExtra(PARAM_CATE_KEY, cateKey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        // bind must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        mLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);

        // Order matters: title must be read before setupToolbar uses it, and downloadedIds must
        // exist before setupRecycler starts the first refresh, whose result is written into that
        // set.
        readIntent(getIntent());
        setupToolbar();
        initDownloadedIds();
        setupRecycler();
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            imagePath = intent.getStringExtra(PARAM_STORE_USER_IMG_PATH);
            title = intent.getStringExtra(PARAM_TITLE);
            sceneCateKey = intent.getStringExtra(PARAM_CATE_KEY);
        }
    }

    private void setupRecycler() {
        // The adapter reports taps through these two callbacks; the Runnable is carried into the
        // download so it runs once the scene is stored.
        itemListener = new SceneStoreItemAdapter.OnResourceActionListener() {

            @Override
            public void onResourceSelected(Resource resource) {
                openScene(resource);
            }

            @Override
            public void onResourceNeedsDownload(Resource resource, Runnable receiver) {
                handleDownloadClick(resource, receiver);
            }
        };

        adapter = new SceneStoreItemAdapter(this, false, itemListener);
        // Two columns; the spacing decoration below also receives 2, so both must change together.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 16 dp is converted to pixels for the gaps between cells.
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(com.dinuscxj.progressbar.UnitUtils.dp2px(this, 16.0F), 2));

        // setup refresh
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Only this callback loads data. The other one calls finishLoadmore and never fetches.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadScenes(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        // This starts the first load through the same onRefresh path that a pull uses.
        mRefreshLayout.startRefresh();

        // download rotation view
        downloadProgressV.setTotalProgress(100);
        downloadProgressV.setRotateView(downloadRotateImg);
    }

    private void initDownloadedIds() {
        downloadedIds = new HashSet<Long>();
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // Toolbar
    // /////////////////////////////////////////////////////////////////////////////////////////

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.i1);
        // Html.fromHtml renders the font tag, so the title text shows in black.
        getSupportActionBar().setTitle(
                Html.fromHtml("<font color=\"black\">" + title + "</font>"));

    }

    /**
     * The generated binding attaches this to both the retry button and the download overlay. Only
     * the retry id has a case, so a tap on the overlay passes through the switch with no action.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.oh:
                mNoNetworkView.setVisibility(View.GONE);
                // Hides the error panel and reloads through the refresh animation's onRefresh
                // path.
                mRefreshLayout.startRefresh();
                break;
        }
    }

    /**
     * Only one task is tracked at a time: the running one is cancelled, with interruption allowed,
     * before the new one starts.
     */
    public void loadScenes(boolean isRefresh) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new LoadStoreTask(isRefresh);
        loadTask.execute();
    }

    @Override
    public boolean handleBack() {
        // check if has download tip
        if (downloadViewContainer.getVisibility() == View.VISIBLE) {
            downloadViewContainer.setVisibility(View.GONE);
            downloadingResource = null;
            // Returning true consumes the back press, so the screen stays open.
            return true;
        }

        return super.handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release adapter
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Fetches the category's scene list and the stored scene ids off the main thread. The result
     * is null if anything throws, including the DataManager read, even when the list itself
     * arrived.
     */
    private class LoadStoreTask extends OmAsyncTask<Object, Void, HashSet<Long>> {
        private boolean refreshing;

        public LoadStoreTask(boolean isRefresh) {
            this.refreshing = isRefresh;
        }

        @Override
        protected HashSet<Long> doInBackground(Object... params) {

            HashSet<Long> sceneIds = null;
            try {
                CityService network = ApiServices.getCityService();
                Call<ResourceListResponse> category = network.getSceneItems(sceneCateKey);
                Response<ResourceListResponse> response = category.execute();
                // An unsuccessful response or an empty body leaves resources unchanged, yet the
                // local ids are still read, so the task can succeed with the previous list.
                if (response != null && response.isSuccessful()) {
                    ResourceListResponse model = response.body();
                    if (model != null && model.getData() != null
                            && model.getData().getLists() != null) {
                        resources.clear();
                        resources.addAll(model.getData().getLists());
                    }
                }

                // Only this value decides success in onPostExecute; the network outcome does not.
                sceneIds = DataManager.getInstance(KoalaMo.this).getSceneIds();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return sceneIds;
        }

        @Override
        protected void onPostExecute(HashSet<Long> sceneIds) {
            // A failure shows the no-network panel only on a refresh. Data is also applied only on
            // a refresh, so a load that is not a refresh just ends the load-more animation.
            if (sceneIds == null) {
                if (refreshing) {
                    mNoNetworkView.setVisibility(View.VISIBLE);
                }
            } else {
                if (refreshing) {
                    // The known-downloaded ids are replaced with the stored set before the adapter
                    // gets it, so the same ids mark items in both places.
                    downloadedIds.clear();
                    downloadedIds.addAll(sceneIds);
                    adapter.setSelectedIds(sceneIds);
                    adapter.setResources(resources);
                }
            }

            // Ends whichever of the two animations this task was started for.
            if (refreshing) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishLoadmore();
            }
        }

    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // Resources
    // /////////////////////////////////////////////////////////////////////////////////////////

    private void openScene(Resource resource) {
        // Logs the apply and list-click events and posts OpenSceneEvent with the id before
        // launching. The launch takes the same two paths as in handleDownloadClick and
        // saveDownloadedResource.
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "apply");
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "clkInList");
        EventBus.getDefault().post(new OpenSceneEvent(resource.getId()));
        UserBehaviorTracker.trackStore(this, "applyscene", resource.getName());
        UserBehaviorTracker.trackClickAndRecord(this, "storehomepage",
                "apply" + resource.getName());
        if (TextUtils.isEmpty(imagePath)) {
            startActivity(Lion.newIntent(this, "scene", 13, resource.getId()));
        } else {
            startActivity(Koala.createIntent(this, imagePath, resource.getId()));
        }
    }

    /**
     * A repeat tap on the resource already tracked reopens the overlay. If that scene is not
     * stored yet, nothing else happens; if it is, the scene opens and onComplete runs. A tap on
     * any other resource replaces the tracked one and starts a new download.
     */
    private void handleDownloadClick(final Resource resource, Runnable onComplete) {
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "clkInList");

        if (downloadingResource != null && resource.getId() == downloadingResource.getId()) {
            downloadViewContainer.setVisibility(View.VISIBLE);
            // Not stored yet: the overlay shows the ongoing progress, and no second download
            // starts.
            if (!downloadedIds.contains(resource.getId())) {
                return;
            } else {
                // Already stored: the overlay is hidden, the scene opens without the tracking
                // calls of openScene, and the adapter's marks are refreshed.
                if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                    downloadViewContainer.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(imagePath)) {
                        startActivity(Lion.newIntent(this, "scene", 13,
                                resource.getId()));
                    } else {
                        startActivity(Koala.createIntent(this, imagePath, resource.getId()));
                    }
                }
                // Adding an id that is already present leaves the set unchanged.
                downloadedIds.add(resource.getId());
                adapter.setSelectedIds(downloadedIds);

                if (onComplete != null) {
                    // Posting defers the callback to a later pass of the main loop instead of
                    // running it inside this call.
                    mRecyclerView.post(onComplete);
                }
                return;
            }
        }

        // A newer tap replaces the tracked resource. The earlier download's receiver then stops
        // updating the overlay but still saves its scene when it reaches 100.
        downloadingResource = resource;
        downloadViewContainer.setVisibility(View.VISIBLE);
        // reset state
        downloadProgressV.setProgress(0);
        downloadProgressTv.setText(0 + "%");
        // Start service for download
        Intent intent = new Intent(KoalaMo.this, ResourceDownloadService.class);
        intent.putExtra("url", resource.getDownloadUrl());
        intent.putExtra("cateName", resource.getName());
        intent.putExtra("type", "scene");
        intent.putExtra("receiver",
                new DownloadReceiver(new Handler(), resource, onComplete));
        startService(intent);
        UserBehaviorTracker.trackSceneTest(KoalaMo.this, resource.getId(), "download");
        // Report data to server
        reportSceneAction(resource.getId());
    }

    private void reportSceneAction(final long sceneId) {
        // A separate thread keeps the blocking execute() off the main thread. Nothing waits for
        // it, and an IOException is only printed.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CityService restService = ApiServices.getCityService();
                // Report download action to server
                try {
                    restService.postAction(9, String.valueOf(sceneId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Receives progress for one resource from the service. Because each download has its own
     * receiver, a receiver whose download is no longer tracked keeps its resource and callback.
     */
    private class DownloadReceiver extends ResultReceiver {
        private Resource resource;
        private Runnable callback;

        public DownloadReceiver(Handler handler, Resource resource, Runnable callback) {
            super(handler);
            this.resource = resource;
            this.callback = callback;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Any result code other than 8344 is ignored.
            if (resultCode != 8344) {
                return;
            }

            // A negative value means failure. If the key is missing, getInt returns 0, which
            // counts as progress 0.
            int progress = resultData.getInt("progress");
            if (progress < 0) {
                onDownloadFailed();
                return;
            }

            // Only the tracked download drives the overlay, and only while the overlay is visible.
            // For example, progress 57 sets the bar to 57 and the text to 57%.
            if (downloadingResource != null && resource.getId() == downloadingResource.getId()) {
                if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                    downloadProgressV.setProgress(progress);
                    downloadProgressTv.setText(progress + "%");
                }
            }

            // The contains check means the save runs only once even if 100 arrives twice. An id
            // already loaded from the stored set on refresh is not saved again.
            if (progress == 100 && !downloadedIds.contains(resource.getId())) {
                downloadedIds.add(resource.getId());

                // write to db
                saveDownloadedResource(resource);
            }
        }

        /**
         * Stores the scene under .resource/scene/<name> in the beauty photo dir and posts ScenesChangedEvent.
         * It auto-opens the scene only if it is still the current download and the overlay is
         * visible, so a back press or another tap suppresses this.
         */
        private void saveDownloadedResource(Resource resource) {
            // The folder comes from the name. For example, name Beach passes .resource/scene/Beach
            // to FileUtils.getBeautyPhotoDir.
            SceneResource sceneResource = SceneResource.fromResource(resource, FileUtils
                    .getBeautyPhotoDir(".resource/scene/" + resource.getName()));
            DataManager.getInstance(KoalaMo.this).saveScene(sceneResource);

            EventBus.getDefault().post(new ScenesChangedEvent());

            if (downloadingResource != null && resource.getId() == downloadingResource.getId()) {
                // auto open
                if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                    downloadViewContainer.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(imagePath)) {
                        startActivity(Lion.newIntent(KoalaMo.this, "scene", 13,
                                resource.getId()));
                    } else {
                        startActivity(Koala.createIntent(KoalaMo.this, imagePath,
                                resource.getId()));
                    }
                }

            }

            // The id was already added in onReceiveResult; the set is then pushed to the adapter
            // so the item shows as stored.
            downloadedIds.add(resource.getId());
            adapter.setSelectedIds(downloadedIds);

            if (callback != null) {
                // Runs the tap's callback on a later main-loop pass, whether or not the scene was
                // auto-opened.
                mRecyclerView.post(callback);
            }
        }

        /**
         * Acts only while the overlay is visible and shows this download. Otherwise a failure is
         * silent.
         */
        private void onDownloadFailed() {
            if (downloadingResource != null && resource.getId() == downloadingResource.getId()
                    && downloadViewContainer.getVisibility() == View.VISIBLE) {
                downloadViewContainer.setVisibility(View.GONE);
                Toast.makeText(KoalaMo.this, getString(R.string.ey), Toast.LENGTH_SHORT)
                        .show();
                // Clearing this lets the next tap on this item start a fresh download instead of
                // only reopening the overlay.
                downloadingResource = null;
            }
        }
    }

}
