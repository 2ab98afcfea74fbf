/*
 * Shows a store of scenes as a pull-to-refresh list, marks the ones already saved locally, and
 * downloads a tapped scene through a service before opening it for editing. A refresh runs
 * SceneLoadTask, which reads saved scene ids from DataManager, fetches the home feed, then copies
 * the ids into downloadedIds and hands ids and feed to the adapter. Adapter taps reach applyScene
 * or onDownloadClicked through itemListener; a download reports back through a DownloadReceiver on
 * the UI thread, which saves the scene and may open the editor. currentResource ties the progress
 * overlay to one download and is cleared in onPause. EventBus is registered in onCreate and
 * unregistered in onDestroy, and a ScenesChangedEvent replaces the saved-id set.
 */
package beauty.ui.animal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.LinearLayoutManager;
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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.yz.common.util.OmAsyncTask;
import com.yz.core.config.AppConfig;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.Resource;

import west.adapter.SceneStoreHomeAdapter;
import west.adapter.SceneStoreItemAdapter;
import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.HomeResponse;
import west.db.DataManager;
import west.db.model.SceneResource;
import west.model2.OpenSceneEvent;
import west.model2.ScenesChangedEvent;
import west.resource.FileUtils;
import west.view.LeafLoadView;

public class KoalaLs extends Elephant {
    /**
     * Intent extra key for the user's image path; createIntent writes it and handleIntent reads it
     * back.
     */
    private static final String PARAM_IMG_PATH = "store_user_img_path";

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
    @BindView(R.id.i3)
    FloatingActionButton mBtnMyDownload;

    @BindView(R.id.i5)
    LeafLoadView downloadProgressV;
    @BindView(R.id.i6)
    TextView downloadProgressTv;
    @BindView(R.id.i7)
    ImageView downloadRotateImg;
    @BindView(R.id.i4)
    FrameLayout downloadViewContainer;

    /**
     * Scene whose download the overlay is following; compared by id to decide whether progress,
     * the editor launch and the failure toast apply to it. Null means no download is being
     * followed.
     */
    private Resource currentResource;
    /**
     * May be null or empty; an empty path opens a scene through Lion.newIntent, otherwise through
     * Koala.createIntent with this path.
     */
    private String userImgPath;

    /**
     * A null path is stored as given and later counts as empty under TextUtils.isEmpty.
     */
    public static Intent createIntent(Context context, String userImgPath) {
        Intent intent = new android.content.Intent(context, KoalaLs.class);
        intent.putExtra(PARAM_IMG_PATH, userImgPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        // Binding must follow setContentView so the views with these ids exist.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Read before setupList, because the adapter is built with userImgPath.
        handleIntent(getIntent());

        // Both status views start hidden; the first load is a refresh, and a refresh never shows
        // mLoadingView.
        mLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);

        setupToolbar();
        // Created before setupList starts the first refresh, so the set exists when a load
        // finishes.
        initDownloadedIds();
        setupList();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            userImgPath = intent.getStringExtra(PARAM_IMG_PATH);
        }
    }

    private SceneStoreItemAdapter.OnResourceActionListener itemListener;
    private SceneStoreHomeAdapter homeAdapter;
    private LinearLayoutManager layoutManager;

    private SceneLoadTask loadTask;
    /**
     * Ids of scenes saved locally. Refresh loads clear and refill it, and the ScenesChangedEvent
     * replaces it outright.
     */
    private HashSet<Long> downloadedIds;

    /**
     * Routes adapter callbacks to applyScene or onDownloadClicked and pull-to-refresh to
     * loadScenes(true); startRefresh then triggers the first load.
     */
    private void setupList() {
        itemListener = new SceneStoreItemAdapter.OnResourceActionListener() {
            @Override
            public void onResourceSelected(Resource resource) {
                applyScene(resource);
            }

            @Override
            public void onResourceNeedsDownload(Resource resource, Runnable onComplete) {
                onDownloadClicked(resource, onComplete);
            }
        };
        homeAdapter = new SceneStoreHomeAdapter(this, userImgPath, itemListener);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(homeAdapter);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadScenes(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more fetches nothing and only ends its animation.
                refreshLayout.finishLoadmore();
            }
        });
        mRefreshLayout.startRefresh();

        // Total is 100 so the bar matches the "n%" text set from the same progress value.
        downloadProgressV.setTotalProgress(100);
        downloadProgressV.setRotateView(downloadRotateImg);
    }

    private void initDownloadedIds() {
        downloadedIds = new HashSet<>();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.i1);
        // Wrapping the title in a font tag makes Html.fromHtml render it black.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"black\">" + getString(R.string.ig) + "</font>"));
    }

    /**
     * The overlay id is bound here too, but its clicks fall to the default branch and take no
     * action.
     */
    @OnClick({R.id.i3, R.id.oh, R.id.i4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.i3:
                startActivity(KoalaMy.createIntent(this, userImgPath));
                break;
            case R.id.oh:
                // Retry hides the error view and pulls to refresh again, which reaches
                // loadScenes(true) through the refresh listener.
                mNoNetworkView.setVisibility(View.GONE);
                mRefreshLayout.startRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * The previous task, if any, is cancelled and replaced, so this field only ever holds the
     * latest load.
     */
    public void loadScenes(boolean refresh) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new SceneLoadTask(refresh);
        loadTask.execute();
    }

    /**
     * errorCode and errorMessage are filled in doInBackground only for an unsuccessful response
     * and read in onPostExecute for error tracking.
     */
    private class SceneLoadTask extends OmAsyncTask<Object, Void, HomeResponse> {
        private boolean refresh;
        // Read off the UI thread; downloadedIds changes on the UI thread alone.
        private HashSet<Long> savedIds;
        private String errorCode;
        private String errorMessage;

        private SceneLoadTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            // A plain load shows the full-screen loading view; a refresh hides the my-downloads
            // button until the saved ids are known again.
            if (!refresh) {
                mLoadingView.setVisibility(View.VISIBLE);
                mNoNetworkView.setVisibility(View.GONE);
            } else {
                mBtnMyDownload.setVisibility(View.GONE);
            }
        }

        @Override
        protected HomeResponse doInBackground(Object... params) {
            try {
                // Only refresh loads reread the saved ids.
                if (refresh) {
                    savedIds = DataManager.getInstance(KoalaLs.this).getSceneIds();
                }

                final CityService cityService = ApiServices.getCityService();
                Call<HomeResponse> call = null;
                // AppConfig.isEnabled picks which of two home endpoints to call; both return a
                // HomeResponse.
                if (AppConfig.isEnabled(KoalaLs.this)) {
                    call = cityService.getSceneHome();
                } else {
                    call = cityService.getSceneHomeNoR();
                }

                Response<HomeResponse> response = call.execute();
                // A body is returned only when both it and its data are non-null; a successful but
                // empty response returns null with no error fields set.
                if (response != null && response.isSuccessful()) {
                    HomeResponse body = response.body();
                    if (body != null && body.getData() != null)
                        return body;
                } else {
                    // For a 503 reply with message "Service Unavailable", errorCode becomes "503"
                    // and errorMessage becomes the URL, " ip: ", the resolved host and " err:
                    // Service Unavailable".
                    if (call.request() != null && call.request().url() != null) {
                        String url = call.request().url().toString();
                        errorMessage = url + " ip: " + ApiServices.resolveHost(call.request().url().host());
                    }

                    if (response != null) {
                        errorCode = String.valueOf(response.code());
                        errorMessage += (" err: " + response.message());
                    }
                }
            } catch (IOException e) {
                // An IOException leaves both error fields unset, so onPostExecute reports them as
                // "-1" and "unknown".
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(HomeResponse homeResponse) {
            if (refresh) {
                // The set is cleared first so that ids no longer in storage drop out. A null
                // result leaves it empty.
                downloadedIds.clear();
                if (savedIds != null) {
                    downloadedIds.addAll(savedIds);
                }
                // The button reappears only when at least one id is saved; otherwise it stays
                // hidden from onPreExecute.
                mRefreshLayout.finishRefreshing();
                if (downloadedIds.size() > 0) {
                    mBtnMyDownload.setVisibility(View.VISIBLE);
                }
            } else {
                mRefreshLayout.finishLoadmore();
            }

            // A failed refresh only ends the pull animation; a failed plain load also shows the
            // no-network view with its retry button.
            if (homeResponse == null) {
                mLoadingView.setVisibility(View.GONE);
                mBtnMyDownload.setVisibility(View.GONE);
                if (!refresh) {
                    mNoNetworkView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(errorCode))
                    errorCode = "-1";
                if (TextUtils.isEmpty(errorMessage))
                    errorMessage = "unknown";

                UserBehaviorTracker.trackNetworkError(KoalaLs.this,
                        errorCode, "storehomepage", errorMessage);
            } else {
                mLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);

                // The saved ids are passed before the feed, so the adapter already has them when
                // the new data arrives.
                homeAdapter.setSelectedIds(downloadedIds);
                homeAdapter.setHomeData(homeResponse);
                // Scrolls back to the top 100 ms after the new data is set.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollTo(0, 0);
                    }
                }, 100L);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A tap after returning starts a fresh download instead of taking the repeat-tap branch. A
        // running download's receiver then stops updating the overlay and opening the editor.
        currentResource = null;
    }

    @Override
    public boolean handleBack() {
        // Back first closes a visible download overlay and consumes the press.
        if (downloadViewContainer.getVisibility() == View.VISIBLE) {
            downloadViewContainer.setVisibility(View.GONE);
            return true;
        }
        return super.handleBack();
    }

    /**
     * Runs on the main thread and replaces the set with DataManager's current ids rather than
     * merging, then redraws the items.
     */
    public void onEventMainThread(ScenesChangedEvent event) {
        downloadedIds = DataManager.getInstance(this).getSceneIds();
        homeAdapter.setSelectedIds(downloadedIds);
        homeAdapter.refreshItems();
    }

    @Override
    protected void onDestroy() {
        // Items are released and the bus unregistered before the superclass tears the activity
        // down.
        if (homeAdapter != null) {
            homeAdapter.releaseItems();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Records tracking events and posts the scene id, then opens the editor. With no image path it
     * uses Lion.newIntent with "scene" and 13; otherwise it uses Koala.createIntent with the path
     * and the scene id.
     */
    private void applyScene(Resource resource) {
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "apply");
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "clkInList");

        // Posts an OpenSceneEvent with the scene id before the editor is opened.
        EventBus.getDefault().post(new OpenSceneEvent(resource.getId()));

        UserBehaviorTracker.trackStore(this, "applyscene", resource.getName());
        UserBehaviorTracker.trackClickAndRecord(this, "storehomepage", "apply" + resource.getName());

        if (TextUtils.isEmpty(userImgPath)) {
            startActivity(Lion.newIntent(this, "scene", 13, resource.getId()));
        } else {
            startActivity(Koala.createIntent(this, userImgPath, resource.getId()));
        }

    }

    /**
     * A repeat tap on the followed scene shows the overlay again. If that scene is already saved,
     * the overlay closes, the editor opens and onComplete is posted; if not, the overlay keeps
     * showing the running download. Any other scene starts a new download.
     */
    private void onDownloadClicked(final Resource resource, final Runnable onComplete) {
        UserBehaviorTracker.trackSceneTest(this, resource.getId(), "clkInList");

        if (currentResource != null && resource.getId() == currentResource.getId()) {
            downloadViewContainer.setVisibility(View.VISIBLE);

            if (downloadedIds.contains(resource.getId())) {
                if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                    downloadViewContainer.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(userImgPath)) {
                        startActivity(Lion.newIntent(this, "scene", 13, resource.getId()));
                    } else {
                        startActivity(Koala.createIntent(KoalaLs.this, userImgPath, resource.getId()));
                    }
                }
                homeAdapter.setSelectedIds(downloadedIds);

                if (onComplete != null) {
                    mRecyclerView.post(onComplete);
                }
            }

        } else {
            currentResource = resource;
            downloadViewContainer.setVisibility(View.VISIBLE);

            // Progress resets to 0 so the bar does not show the previous scene's value.
            downloadProgressV.setProgress(0);
            downloadProgressTv.setText("0%");

            Intent intent = new Intent(this, ResourceDownloadService.class);
            intent.putExtra("url", resource.getDownloadUrl());
            intent.putExtra("cateName", resource.getName());
            intent.putExtra("type", "scene");
            // The Handler is created on the UI thread, so ResultReceiver delivers onReceiveResult
            // there, where the views and downloadedIds may be touched.
            intent.putExtra("receiver", new DownloadReceiver(new Handler(), resource, onComplete));
            startService(intent);

            UserBehaviorTracker.trackSceneTest(this, resource.getId(), "download");
            // Reports the download to the server on a separate thread.
            reportAction(resource.getId());
        }

    }

    /**
     * Each download has its own receiver holding its scene and onComplete. A download that
     * finishes after the user moves to another scene is still saved, but it does not open the
     * editor.
     */
    private class DownloadReceiver extends ResultReceiver {
        private Resource resource;
        private Runnable onComplete;

        public DownloadReceiver(Handler handler, Resource resource, Runnable onComplete) {
            super(handler);
            this.resource = resource;
            this.onComplete = onComplete;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // progress updates from the download service
            if (resultCode == 8344) {
                final int progress = resultData.getInt("progress");
                // A negative progress value is the failure signal.
                if (progress < 0) {
                    onDownloadFailed();
                } else {
                    // Only the followed scene, with the overlay visible, updates the bar; progress
                    // 42 sets the bar to 42 of 100 and the text to "42%".
                    if (currentResource != null && resource.getId() == currentResource.getId()) {
                        if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                            downloadProgressV.setProgress(progress);
                            downloadProgressTv.setText(progress + "%");
                        }
                    }

                    // 100 means done. Adding the id first makes a second 100 for the same scene
                    // skip the save.
                    if (progress == 100 && !downloadedIds.contains(resource.getId())) {
                        downloadedIds.add(resource.getId());

                        saveAndApply(resource);
                    }
                }
            }
        }

        /**
         * Saves the scene with a path under ".resource/scene/" plus the scene name in the beauty
         * photo dir. It then posts ScenesChangedEvent and opens the editor if the overlay still
         * follows this scene. Finally it updates the adapter and runs onComplete on the list's
         * thread.
         */
        private void saveAndApply(Resource resource) {
            final SceneResource cachedResource = SceneResource.fromResource(
                    resource,
                    FileUtils.getBeautyPhotoDir(
                            ".resource/scene/" + resource.getName()));

            DataManager.getInstance(KoalaLs.this).saveScene(cachedResource);
            EventBus.getDefault().post(new ScenesChangedEvent());

            if (currentResource != null && resource.getId() == currentResource.getId()) {
                if (downloadViewContainer.getVisibility() == View.VISIBLE) {
                    downloadViewContainer.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(userImgPath)) {
                        startActivity(Lion.newIntent(KoalaLs.this, "scene", 13, resource.getId()));
                    } else {
                        startActivity(Koala.createIntent(KoalaLs.this, userImgPath, resource.getId()));
                    }
                }
            }

            downloadedIds.add(resource.getId());
            homeAdapter.setSelectedIds(downloadedIds);
            if (onComplete != null) {
                mRecyclerView.post(onComplete);
            }
        }

        /**
         * The toast and the reset happen only while the overlay is visible and not showing another
         * scene's download. Any other failure is silent and leaves currentResource set.
         */
        private void onDownloadFailed() {
            if ((currentResource == null || resource.getId() == currentResource.getId())
                    && downloadViewContainer.getVisibility() == View.VISIBLE) {
                downloadViewContainer.setVisibility(View.GONE);
                Toast.makeText(KoalaLs.this, getString(R.string.ey), Toast.LENGTH_SHORT).show();
                currentResource = null;
            }
        }
    }

    /**
     * Sends action 9 with the scene id on a new plain thread; the reply is ignored and an
     * IOException is only logged.
     */
    private void reportAction(final long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CityService service = ApiServices.getCityService();
                try {
                    service.postAction(9, String.valueOf(id)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
