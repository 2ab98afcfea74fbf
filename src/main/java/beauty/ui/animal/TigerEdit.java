/*
 * An Android activity that edits one image, either by placing stickers on it or by running it
 * through a GPU filter, then saves the result and hands the saved file to the TigerShare screen.
 * onCreate reads the image path and an optional resource type and id from the Intent, decodes a
 * downsampled preview in PreviewLoadTask, and starts two load tasks whose callbacks pick the
 * starting mode and build the filter list and sticker tabs. editMode decides whether the sticker
 * layer or the GPU view is shown and what gets saved, and EventBus events can add stickers, open a
 * package or apply a filter. Apply runs SaveEditTask alongside a timed progress animation, and
 * openShareAndFinish only leaves the screen once a saved file exists.
 */
package beauty.ui.animal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.ui.traffic.CustomViewpager;
import beauty.ui.traffic.YuTongDHV;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jiang.android.scalabletabindicator.library.ScalableTabIndicator;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.gpu.GPUImageView;
import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

import team.uptech.motionviews.widget.MotionView;
import team.uptech.motionviews.widget.bitmap.MotionEntity;

import west.adapter.ColorAdapter;
import west.adapter.FilterAdapter;
import west.adapter.StickerPagerAdapter;
import west.analytics.UserBehaviorTracker;
import west.c.FilterItem;
import west.db.DataManager;
import west.db.model.StickerResource;
import west.filters.FilterListLoadTask;
import west.filters.FilterStoreLoadTask;
import west.model2.EditClosedEvent;
import west.model2.CloseStoreEvent;
import west.model2.StickerPackagesChangedEvent;
import west.model2.GalleryChangedEvent;
import west.model2.StickerSelectedEvent;
import west.model2.ApplyFilterPackageEvent;
import west.model2.OpenStickerPackageEvent;
import west.model2.FilterPackagesChangedEvent;
import west.resource.FileUtils;
import west.resource.FilterNameUtil;
import west.resource.BitmapUtils;
import west.resource.PrefUtils;
import west.resource.FileUtils2;
import west.view.StickerTabView;
import west.view.StoreTabView;

public class TigerEdit extends Elephant {

    /**
     * The values editMode can take. In sticker mode a save flattens the MotionView, and in any
     * other mode it captures the GPU view.
     */
    private static final int EDIT_MODE_STICKER = 1;

    private static final int EDIT_MODE_FILTER = 2;

    /**
     * Stays 0, which is neither mode, until setEditMode runs. SaveEditTask treats every value
     * other than EDIT_MODE_STICKER as filter mode.
     */
    private int editMode;

    /**
     * -1 means no resource was passed. In filter mode a value above 1000000 encodes a preset
     * filter; in sticker mode it is matched against StickerResource ids to choose a tab.
     * OpenStickerPackageEvent overwrites it.
     */
    private long resId;

    /**
     * The switches treat 1 as stickers and 2 as filters, and -1 means the extra was missing. Only
     * 2 starts in filter mode; every other value starts in sticker mode.
     */
    private int resType;

    @BindView(R.id.my)
    View mBottomOperationLayout;

    private int screenWidth;

    /**
     * The display height minus the edit bar height, which is the area the image layout fills.
     * Together with screenWidth it bounds the decoded preview size.
     */
    private int screenHeight;

    @BindView(R.id.n6)
    View mImageLayout;

    /**
     * The sticker pager container starts translated down by this amount, so it is off screen until
     * setStickerPanelVisible(true) runs.
     */
    private int viewPagerHeight;

    /**
     * The downsampled decode of imagePath. SaveEditTask never recycles it, because the original
     * and sticker image views keep drawing it and the compare button shows it.
     */
    private Bitmap originBitmap;

    @BindView(R.id.mu)
    View mPreviewImageLayout;

    @BindView(R.id.nc)
    CircleProgressBar mSaveProgressbar;

    @BindView(R.id.nb)
    View mSavingLayout;

    @BindView(R.id.nd)
    View mSaveSuccessLayout;

    @BindView(R.id.ne)
    YuTongDHV mYuTongDHV;

    @BindView(R.id.n_)
    ImageView mOriginImage;

    @BindView(R.id.i0)
    ImageView mEffectLoading;

    @BindView(R.id.n7)
    GPUImageView mGPUImage;

    StickerPagerAdapter stickerPagerAdapter;

    @BindView(R.id.n9)
    ImageView mStickerImage;

    @BindView(R.id.n8)
    MotionView mStickerView;

    @BindView(R.id.nf)
    View mStickerOperationLayout;

    @BindView(R.id.na)
    View mStickerLoadingLayout;

    @BindView(R.id.ni)
    View mViewPageContainer;

    @BindView(R.id.g9)
    CustomViewpager mViewPager;

    @BindView(R.id.nk)
    ScalableTabIndicator mTabIndicator;

    @BindView(R.id.n4)
    View mFilterListContainer;

    @BindView(R.id.n5)
    RecyclerView mFilterRecyclerView;

    @BindView(R.id.n1)
    View mApplyBtn;

    @BindView(R.id.n0)
    TextView mEditActionName;

    @BindView(R.id.ng)
    RecyclerView mStkColorsRecycleView;

    @BindView(R.id.fw)
    FloatingActionButton mShowOrignImgBtn;

    @BindView(R.id.hz)
    TextView mLoadingText;

    /**
     * Compared by reference in filterSelectListener, so tapping the filter that is already active
     * changes nothing.
     */
    private jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter currentFilter;

    /**
     * The working image. It starts as originBitmap, is replaced by a sticker flatten or a GPU
     * capture during a save, and after a successful save it is recycled and set to null unless it
     * is originBitmap.
     */
    private Bitmap editedBitmap;

    /**
     * Assigned in SaveEditTask.onPostExecute. It stays null until a save succeeds, and
     * openShareAndFinish does nothing while it is null.
     */
    private File outputFile;

    private boolean stickerApplied = false;

    private boolean stickerEdited = false;

    /**
     * True while the pager container sits at translationY 0. setStickerPanelVisible, onKeyDown and
     * the current-tab click all read it.
     */
    private boolean stickerPanelExpanded = false;

    /**
     * Makes sure TigerShare is started at most once, since the hook listener, the animation cancel
     * and the save task's post-execute can each call openShareAndFinish.
     */
    private boolean shareLaunched = false;

    /**
     * Built on the thread that creates the activity, so the runnables posted through it run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    private File shareTempFile;

    private GPUImageFilterType currentFilterType = GPUImageFilterType.NONE;

    /**
     * Filled from R.array.filter_names in array order. A preset id is 1000000 plus the 1-based
     * position of a name in this list.
     */
    private List<String> filterNames = new ArrayList<>();

    /**
     * Cleared and refilled in place on every filter load; this same list object is the one passed
     * to the FilterAdapter constructor.
     */
    private List<FilterItem> filterItems = new ArrayList<>();

    /**
     * Maps a filter name to its item, so applyFilterById can turn a preset name into shader and
     * texture data.
     */
    private Map<String, FilterItem> filterItemsByName = new HashMap<>();

    private FilterAdapter filterAdapter;

    private LinearLayoutManager filterLayoutManager;

    /**
     * Tab order follows this list. An entry with id -1 becomes the store tab, and code elsewhere
     * expects that tab at index 0 (refreshTabs casts tab 0 to StoreTabView, and
     * findStickerTabIndex skips index 0).
     */
    private List<StickerResource> stickerStores = new ArrayList<>();

    /**
     * Records sticker paths already reported as "used", so that report goes out once per path for
     * each instance of this screen.
     */
    private List<String> usedStickerPaths = new ArrayList<>();

    /**
     * Holds the task that delivers sticker packages to loadStickers; onDestroy cancels it.
     */
    private FilterListLoadTask stickerLoader;

    private FilterStoreLoadTask filterLoader;

    private com.facebook.ads.InterstitialAd interstitialAd1,interstitialAd2,interstitialAd3;

    private String imagePath;

    private int sampleSize;

    AnimationDrawable loadingAnimation;

    ValueAnimator progressAnimator;

    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingEffect();
        }
    };

    ColorAdapter colorAdapter;

    /**
     * Tracks whether the bottom bar is showing, so the slide animations are not replayed.
     * setupLayout sets it from resId so it matches the initial visibility.
     */
    boolean bottomPanelShown = false;

    private boolean showEditResult;

    /**
     * Posted by SaveEditTask.onPostExecute when the save finishes after the success hook is
     * already showing. onDestroy removes it.
     */
    private Runnable shareRunnableA = new Runnable() {
        @Override
        public void run() {
            openShareAndFinish();
        }
    };

    private Runnable shareRunnableB = new Runnable() {
        @Override
        public void run() {
            openShareAndFinish();
        }
    };

    /**
     * resId is stored under the res id key, and -1 is read back as meaning no resource.
     */
    public static Intent createIntent(Context context, String imagePath, int resType, long resId) {
        Intent intent = new Intent(context, TigerEdit.class);
        // These three keys must match the ones readIntent reads.
        intent.putExtra("store_user_img_path", imagePath);
        intent.putExtra("store_user_res_id", resId);
        intent.putExtra("store_user_res_type", resType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are bound before anything touches them, screen sizes are
        // computed before setupLayout and PreviewLoadTask use them, and the EventBus registration
        // is undone in onDestroy.
        setContentView(R.layout.activity_tiger_edit);
        ButterKnife.bind(this);
        readIntent();
        initScreenAndEdit();
        setupLayout();
        loadAsyncData();
        EventBus.getDefault().register(this);
        UserBehaviorTracker.recordBehavior(this, "imageeditpage", "null");
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to -1, the value the rest of the class reads as "none".
            this.resId = intent.getLongExtra("store_user_res_id", -1);
            this.resType = intent.getIntExtra("store_user_res_type", -1);
            this.imagePath = intent.getStringExtra("store_user_img_path");
            if (this.imagePath == null) {
                finish();
            }
        }
    }

    private void initScreenAndEdit() {
        // Filter names are loaded before any load task starts, so applyFilterById can resolve
        // preset ids as soon as the filter callback runs.
        loadFilterNames();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080x1920 display with a 150 px edit bar gives a 1080x1770 image area.
        this.screenHeight = getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.edit_bar_height);
        this.showEditResult = PrefUtils.getBoolean(this, "show_edit_result", false);
        if (this.showEditResult) {
            this.shareTempFile = FileUtils.createTempImageFile(this, "BeautyPhotoTmp", "sticker");
        }
        this.viewPagerHeight = getResources().getDimensionPixelSize(R.dimen.edit_panel_height);
    }

    private void setupLayout() {
        com.nineoldandroids.view.ViewHelper.setTranslationY(this.mViewPageContainer, this.viewPagerHeight);
        FileUtils2.setViewSize(this.mImageLayout, this.screenWidth, this.screenHeight);
        // The bottom operation bar is visible at start only when a resource id was passed in.
        this.mBottomOperationLayout.setVisibility(this.resId != -1L ? View.VISIBLE : View.GONE);
        bottomPanelShown = this.resId != -1L;
        setupStickerView();
        setupColorList();
    }

    private void loadAsyncData() {
        // The three tasks finish in any order. Whichever of the preview task and the filter task
        // finishes second passes editedBitmap to the filter adapter, because each one checks
        // whether the other has already run.
        new PreviewLoadTask().execute();
        loadFilters(true);
        loadStickers(true);
    }

    @OnClick({R.id.mz, R.id.nj, R.id.n1})
    void onViewClick(View view) {
        // While the saving overlay is visible, close, collapse and apply are all ignored, so a
        // second save cannot start.
        if (mSavingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            case R.id.mz:
                // EditClosedEvent is posted only when the screen was opened for a specific resource,
                // meaning both the type and the id are set.
                if (this.resType != -1 && this.resId != -1) {
                    EventBus.getDefault().post(new EditClosedEvent());
                }
                trackCancel();
                finish();
                break;
            case R.id.nj:
                setStickerPanelVisible(false);
                break;
            case R.id.n1:
                if (this.mStickerView != null) {
                    this.mStickerView.unselectEntity();
                }
                trackApply();
                new SaveEditTask().execute();
                // Once Apply is tapped, the compare-with-original button is hidden even if a
                // filter is active.
                this.stickerApplied = true;
                if (this.mShowOrignImgBtn.getVisibility() == View.VISIBLE) {
                    this.mShowOrignImgBtn.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void trackApply() {
        // Only resType 1 and 2 are tracked; any other value sends nothing.
        switch (resType) {
            case 1:
                UserBehaviorTracker.trackClickAndRecord(this, "stickers_page", "apply");
                break;
            case 2:
                UserBehaviorTracker.trackClickAndRecord(this, "filters_preset_page", "apply");
                break;
        }
    }

    private void trackCancel() {
        switch (resType) {
            case 1:
                UserBehaviorTracker.trackClickAndRecord(this, "stickers_page", "cancel");
                break;
            case 2:
                UserBehaviorTracker.trackClickAndRecord(this, "filters_preset_page", "cancel");
                break;
        }
    }

    /**
     * stickerPanelExpanded guards both branches, so repeated calls with the same value start no new
     * animation.
     */
    private void setStickerPanelVisible(boolean visible) {
        if (visible) {
            if (!stickerPanelExpanded) {
                mStkColorsRecycleView.setVisibility(View.GONE);
                AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                com.nineoldandroids.view.ViewPropertyAnimator.animate(mViewPageContainer)
                        .setInterpolator(interpolator).setDuration(300L).translationY(0.0F);
                stickerPanelExpanded = true;
            }
        } else if (stickerPanelExpanded) {
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(mViewPageContainer)
                    .setInterpolator(interpolator).setDuration(300L)
                    .translationY((float) (mViewPageContainer.getHeight() + getResources().getDimensionPixelSize(R.dimen.edit_panel_hide_offset)));
            stickerPanelExpanded = false;
        }
    }

    private void loadFilters(boolean initialize) {
        // initialize is true only on the first load from loadAsyncData. Reloads triggered by
        // FilterPackagesChangedEvent pass false, so the current mode is left alone.
        filterLoader = new FilterStoreLoadTask(this,
                new FilterStoreLoadTask.FilterStoreCallback() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoaded(List<FilterItem> list, Map<String, FilterItem> filtersByName) {
                        filterItems.clear();
                        filterItems.addAll(list);
                        filterItemsByName.clear();
                        filterItemsByName.putAll(filtersByName);
                        if (filterAdapter == null) {
                            setupFilterAdapter();
                        } else {
                            filterAdapter.setItems(filterItems);
                        }
                        // Filter mode opens only on the first load and only for resType 2. The
                        // preset is applied after showFilterMode, because applyFilterById needs
                        // the adapter and layout manager that setupFilterAdapter creates, plus
                        // filterItemsByName, which was filled just above.
                        if (initialize && resType == 2) {
                            showFilterMode();
                            if (resId > 0) {
                                applyFilterById(resId);
                            }
                            setEditMode(EDIT_MODE_FILTER);
                        }
                        // If the preview has not decoded yet, editedBitmap is null here and
                        // PreviewLoadTask hands the bitmap to the adapter later.
                        if (editedBitmap != null) {
                            filterAdapter.setBitmap(editedBitmap);
                        }
                    }
                });
        filterLoader.execute();
    }

    private void loadStickers(boolean initialize) {
        stickerLoader = new FilterListLoadTask(this,
                new FilterListLoadTask.FilterListCallback() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoaded(List<StickerResource> stickers, Map<String, List<String>> map) {
                        stickerStores.clear();
                        stickerStores.addAll(stickers);
                        // The first load builds the tabs and the pager. Later loads rebuild the
                        // tab views and push the new data into the existing adapter.
                        if (stickerPagerAdapter == null) {
                            setupTabs(map);
                        } else {
                            refreshTabs();
                            stickerPagerAdapter.updateData(stickers, map);
                        }
                        // Every resType other than 2, including -1, opens sticker mode with the
                        // panel expanded. The tab is the package matching resId, or index 1, the
                        // first tab after the store tab.
                        if (initialize && resType != 2) {
                            showStickerMode();
                            setStickerPanelVisible(true);
                            if (resId > 0) {
                                mTabIndicator.setCurrentItem(findStickerTabIndex());
                            } else {
                                mTabIndicator.setCurrentItem(1);
                            }
                            setEditMode(EDIT_MODE_STICKER);
                        }

                    }
                });
        stickerLoader.execute();
    }

    private void loadFilterNames() {
        // The TypedArray is recycled after use, as Android requires.
        TypedArray types = getResources().obtainTypedArray(R.array.filter_names);
        for (int i = 0; i < types.length(); i++) {
            filterNames.add(types.getString(i));
        }
        types.recycle();
    }

    private void captureGpuBitmap() {
        // If capture() runs out of memory or throws, the fallback reads the filtered bitmap from
        // GPUImage instead. If that also fails, editedBitmap keeps its previous value and that is
        // what gets saved.
        try {
            editedBitmap = mGPUImage.capture();
        }catch (OutOfMemoryError oom){
            captureFallbackBitmap();
        }catch (Exception ex){
            captureFallbackBitmap();
        }
    }

    private void captureFallbackBitmap() {
        try {
            editedBitmap = mGPUImage.getGPUImage().getBitmapWithFilterApplied();
        } catch (Exception ignored) {}
    }

    private void setupStickerView() {
        // Selecting or reselecting a sticker collapses the pager and shows the color row when the
        // sticker is tintable. Deselecting collapses the pager and hides the row.
        mStickerView.setMotionViewCallback(new MotionView.MotionViewCallback() {
            @Override
            public void onEntitySelected(MotionEntity entity) {
                updateEntityColors(entity);
                setStickerPanelVisible(false);
            }

            @Override
            public void onEntityDoubleTap(MotionEntity entity) {
            }

            @Override
            public void onEntityDeleted(MotionEntity entity) {
                mStkColorsRecycleView.setVisibility(View.GONE);
                String localPath = entity.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    UserBehaviorTracker.trackResourceTest(TigerEdit.this, localPath, "remove");
                }
            }

            @Override
            public void onEntityReselected(MotionEntity entity) {
                updateEntityColors(entity);
                setStickerPanelVisible(false);
            }

            @Override
            public void onEntityFlipped(MotionEntity entity) {
                UserBehaviorTracker.recordBehavior(TigerEdit.this, "imageeditpage", "flip");
            }

            @Override
            public void onEntityRotated(MotionEntity entity) {
                UserBehaviorTracker.recordBehavior(TigerEdit.this, "imageeditpage", "rotate");
            }

            @Override
            public void onEntityScaled(MotionEntity entity) {
                UserBehaviorTracker.recordBehavior(TigerEdit.this, "imageeditpage", "stretch");
            }

            @Override
            public void onEntityUnselected() {
                setStickerPanelVisible(false);
                mStkColorsRecycleView.setVisibility(View.GONE);
            }

            // Only TintedBitmap entities offer colors. Their package is looked up by sticker id,
            // and if no package is found the color row is left as it was.
            private void updateEntityColors(MotionEntity entity) {
                if (entity instanceof team.uptech.motionviews.widget.bitmap.TintedBitmap) {
                    StickerResource sticker = DataManager.getInstance(TigerEdit.this)
                            .getStickerPackage(entity.getStickerId());
                    if (sticker != null) {
                        applyStickerColors(sticker.getColorMode() == 1,
                                sticker.getName(), sticker.getColorSampleUrl(),
                                sticker.getAltColors(), ((team.uptech.motionviews.widget.bitmap.TintedBitmap) entity).getColor());
                    }
                } else {
                    mStkColorsRecycleView.setVisibility(View.GONE);
                }
            }
        });
        mShowOrignImgBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pressing shows the original image over the edit, and releasing or cancelling
                // hides it again. Returning false lets the button run its own touch handling as
                // well.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mOriginImage.setVisibility(View.GONE);
                        UserBehaviorTracker.trackClickAndRecord(TigerEdit.this, "imageeditpage", "editcontrast");
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The original is set only when the view has no drawable yet;
                        // PreviewLoadTask normally sets it first.
                        if (mOriginImage.getDrawable() == null && originBitmap != null) {
                            mOriginImage.setImageBitmap(originBitmap);
                        }
                        mOriginImage.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
    }

    private void setupColorList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStkColorsRecycleView.setLayoutManager(layoutManager);
        // A tapped color is applied to whichever sticker is currently selected in the MotionView.
        colorAdapter = new ColorAdapter(this, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (mStickerView != null) {
                    mStickerView.setSelectedEntityColor(color);
                }
            }
        });
        mStkColorsRecycleView.setAdapter(colorAdapter);
    }

    private void applyStickerColors(boolean isColored, String stickerName,
                                    String sampleImageUrl, String altColors,
                                    int selectedColor) {
        // Color mode 1 means the package can be recolored. The list shows the package's
        // alternative colors, with the sticker's current color selected and scrolled into view.
        if (!isColored) {
            mStkColorsRecycleView.setVisibility(View.GONE);
        } else {
            mStkColorsRecycleView.setVisibility(View.VISIBLE);
            List<String> altList = StickerResource.splitColors(altColors);
            colorAdapter.setData(stickerName, sampleImageUrl, altList);
            colorAdapter.selectColor(selectedColor);
            mStkColorsRecycleView.smoothScrollToPosition(colorAdapter.getSelectedPosition());
        }
    }

    private int findStickerTabIndex() {
        // The search starts at 1 because index 0 is the store tab, and 1 is also the fallback.
        // Example: stores [store, id 7, id 9] with resId 9 give 2, and resId 5 gives 1.
        int index = 1;
        for (int i = 1; i < stickerStores.size(); i++) {
            StickerResource sticker = stickerStores.get(i);
            if (resId == sticker.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setupTabs(Map<String, List<String>> colors) {
        mTabIndicator.setVisibility(View.VISIBLE);
        refreshTabs();
        stickerPagerAdapter = new StickerPagerAdapter(getSupportFragmentManager(), stickerStores, colors);
        mViewPager.setAdapter(stickerPagerAdapter);
        // Paging is disabled, so pages change only when a tab is selected.
        mViewPager.setPagingEnabled(false);
        mTabIndicator.setViewPager(mViewPager);
        mTabIndicator.updateSelection();
    }

    private void refreshTabs() {
        try {
            mTabIndicator.setScrollable(true);
            // Every tab view is rebuilt from stickerStores. Null entries are skipped.
            mTabIndicator.removeAllViews();
            for (StickerResource s : stickerStores) {
                if (s != null) {
                    if (s.getId() == -1) {
                        StoreTabView tabItem = new StoreTabView(this);
                        mTabIndicator.addTab(tabItem);
                    } else {
                        StickerTabView stickerViewIcon = new StickerTabView(this);
                        stickerViewIcon.setIcon(s.getLocalPath(), s.getIconUrl());
                        stickerViewIcon.setColored(s.getColorMode() == 1);
                        mTabIndicator.addTab(stickerViewIcon);
                    }
                }
            }
            // The new badge on the store tab appears once both tutorial flags are set and the
            // store has never been opened from here, which is when the saved time is 0.
            if (isStickerTutorialDone()) {
                if (Long.valueOf(PrefUtils.getLong(TigerEdit.this, "last_click_store_sticker_enter_time")) == 0) {
                    ((StoreTabView) mTabIndicator.getTabAt(0)).showNewBadge();
                } else {
                    ((StoreTabView) mTabIndicator.getTabAt(0)).hideNewBadge();
                }
            }
        } catch (ConcurrentModificationException ignored) {
        }
        mTabIndicator.setChangeListener(new ScalableTabIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the store tab, so only sticker pages expand the panel and switch
                // to sticker mode.
                if (position > 0) {
                    setStickerPanelVisible(true);
                    setEditMode(EDIT_MODE_STICKER);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabIndicator.setOnClickListener(new ScalableTabIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tapping tab 0 opens FoxHome for the same image and resType instead of switching
                // pages. The first tap that clears the badge stores the current time, so the badge
                // stays hidden afterwards.
                if (index == 0) {
                    startActivity(FoxHome.newIntentWithPage(TigerEdit.this, imagePath, resType));
                    if (((StoreTabView) mTabIndicator.getTabAt(0)).isNewBadgeShown()) {
                        ((StoreTabView) mTabIndicator.getTabAt(0)).hideNewBadge();
                        PrefUtils.putLong(TigerEdit.this, "last_click_store_sticker_enter_time", System.currentTimeMillis());
                    }
                    UserBehaviorTracker.trackClickAndRecord(TigerEdit.this, "imageeditpage", "stickerstore");
                }
            }

            @Override
            public void onCurrentTabClick() {
                // Tapping the tab that is already selected toggles the panel open or closed.
                setStickerPanelVisible(!stickerPanelExpanded);
                setEditMode(EDIT_MODE_STICKER);
            }
        });
        mTabIndicator.updateSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, first collapses an expanded sticker panel in sticker mode. The key
        // is consumed, so the screen stays open.
        if (editMode == EDIT_MODE_STICKER && stickerPanelExpanded) {
            setStickerPanelVisible(!stickerPanelExpanded);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void hideLoadingEffect() {
        // Does nothing unless loadingAnimation has been set.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            mEffectLoading.setVisibility(View.GONE);
        }
    }

    /**
     * After a sticker save, this hands the GPU view the flattened image with a plain filter, so
     * any later filter is applied on top of the stickers.
     */
    private void resetGpuImage() {
        currentFilter = new jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter();
        currentFilterType = GPUImageFilterType.NONE;
        mGPUImage.getGPUImage().deleteImage();
        mGPUImage.setImage(editedBitmap);
        mGPUImage.setFilter(currentFilter);
    }

    private void setBottomPanelVisible(boolean visible) {
        if (visible) {
            // bottomPanelShown guards both branches, so a repeated call does not replay the slide
            // animation.
            if (!bottomPanelShown) {
                mBottomOperationLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(300L)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(mBottomOperationLayout);
                bottomPanelShown = true;
            }
        } else if (bottomPanelShown) {
            YoYo.with(Techniques.SlideOutDown)
                    .duration(300L)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(mBottomOperationLayout);
            bottomPanelShown = false;
        }
    }

    private void showStickerMode() {
        if (this.mStickerOperationLayout.getVisibility() == View.GONE) {
            this.mStickerOperationLayout.setVisibility(View.VISIBLE);
        }
        this.mFilterListContainer.setVisibility(View.GONE);
        if (this.mStickerView.getVisibility() == View.GONE) {
            this.mStickerView.setVisibility(View.VISIBLE);
        }
        // Sticker mode draws over the latest captured edit, or over the original when nothing has
        // been captured yet.
        if (this.editedBitmap == null) {
            this.editedBitmap = this.originBitmap;
        }
        this.mStickerImage.setImageBitmap(this.editedBitmap);
        if (this.mGPUImage.getVisibility() == View.VISIBLE) {
            this.mGPUImage.setVisibility(View.GONE);
        }
    }

    private void showFilterMode() {
        if (this.mStickerOperationLayout.getVisibility() == View.VISIBLE) {
            this.mStickerOperationLayout.setVisibility(View.GONE);
        }
        if (this.mStickerView.getVisibility() == View.VISIBLE) {
            this.mStickerView.setVisibility(View.GONE);
        }
        if (this.mGPUImage.getVisibility() == View.GONE) {
            this.mGPUImage.setVisibility(View.VISIBLE);
        }
        this.mFilterListContainer.setVisibility(View.VISIBLE);
        // filterItems is set when the field is created, so this creates the adapter on first use
        // even if no filters have loaded yet.
        setupFilterAdapter();
    }

    private boolean isStickerTutorialDone() {
        // Both flags are written by this screen: clicked_edit_sticker by a sticker-mode save, and
        // success_download_edit by openShareAndFinish.
        boolean clickedSticker = PrefUtils.getBoolean(this, "clicked_edit_sticker",false);
        boolean successDownload = PrefUtils.getBoolean(this, "success_download_edit",false);
        return clickedSticker && successDownload;
    }

    private void setEditMode(int newMode) {
        // Only sticker mode changes visibility here. Filter mode relies on showFilterMode having
        // already shown the GPU view.
        if (newMode == EDIT_MODE_STICKER) {
            editMode = EDIT_MODE_STICKER;
            if (mStickerView.getVisibility() == View.GONE) {
                mStickerView.setVisibility(View.VISIBLE);
            }
            if (mGPUImage.getVisibility() == View.VISIBLE) {
                mGPUImage.setVisibility(View.GONE);
            }
        } else if (newMode == EDIT_MODE_FILTER) {
            editMode = EDIT_MODE_FILTER;
        }
        // The label follows resType, not the mode being entered, and the bottom bar is shown in
        // every case.
        switch (resType) {
            case 1:
                mEditActionName.setText(R.string.edit_action_sticker);
                break;
            case 2:
                mEditActionName.setText(R.string.edit_action_filter);
                break;
            default:
                mEditActionName.setText("");
        }
        setBottomPanelVisible(true);
    }

    private void setupFilterAdapter() {
        if (filterItems != null) {
            if (filterAdapter == null) {
                filterLayoutManager = new LinearLayoutManager(this);
                filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mFilterRecyclerView.setLayoutManager(filterLayoutManager);
                filterAdapter = new FilterAdapter(TigerEdit.this, filterItems, 1);
                filterAdapter.setSourcePage(imagePath);
                // The adapter starts with position 1 selected.
                filterAdapter.setSelectedPos(1);
                mFilterRecyclerView.setAdapter(filterAdapter);
                filterAdapter.setFilterClickListener(filterSelectListener);
            } else {
                filterAdapter.setItems(filterItems);
            }
        }
    }

    private FilterAdapter.FilterClickListener filterSelectListener = new FilterAdapter.FilterClickListener() {
        @Override
        public void onFilterClick(jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter filter, GPUImageFilterType type, int position) {
            try {
                // When the tapped item is the last visible one and not the last in the list, the
                // list scrolls one item right, and it scrolls one item left for the first visible
                // one. Example: with items 3 to 7 visible out of 20, tapping 7 scrolls to 8.
                if (currentFilter != filter) {
                    mGPUImage.setFilter(filter);
                    mGPUImage.requestRender();
                    currentFilter = filter;
                    currentFilterType = type;
                    if (position == filterLayoutManager.findLastVisibleItemPosition()
                            && position <= filterAdapter.getItemCount() - 2) {
                        mFilterRecyclerView.smoothScrollToPosition(position + 1);
                    }
                    if (position == filterLayoutManager.findFirstVisibleItemPosition() && position >= 1) {
                        mFilterRecyclerView.smoothScrollToPosition(position - 1);
                    }
                    // Choosing NONE does not switch the mode. The compare button is shown only
                    // while a real filter is active.
                    if (currentFilterType != GPUImageFilterType.NONE && editMode != EDIT_MODE_FILTER) {
                        setEditMode(EDIT_MODE_FILTER);
                    }
                    mShowOrignImgBtn.setVisibility(currentFilterType != GPUImageFilterType.NONE ? View.VISIBLE : View.GONE);
                    UserBehaviorTracker.trackClickAndRecord(getApplicationContext(), "imageeditpage", "clickfilter");
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * The bar runs from 0 to 100 over 1500 ms on a timer. It does not follow the real save
     * progress, and the share step starts only when the success hook has been drawn and the save
     * is done.
     */
    private void startSaveAnimation() {
        mSaveProgressbar.setMax(100);
        mSaveProgressbar.setProgress(0);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int value = (int) animation.getAnimatedValue();
                    if (mSaveProgressbar != null) {
                        mSaveProgressbar.setProgress(value);
                    }
                }
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the bar reaches 100, the progress ring gives way to the success hook. Its
                // listener calls openShareAndFinish, which only proceeds once outputFile has been
                // set.
                mYuTongDHV.setIsDrawCircle(false);
                mYuTongDHV.setColorRes(R.color.save_success_hook);
                mSaveSuccessLayout.setVisibility(View.VISIBLE);
                mYuTongDHV.setVisibility(View.VISIBLE);
                mYuTongDHV.setDrawHookListener(new YuTongDHV.DrawHookListener() {
                    @Override
                    public void onHookDrawn() {
                        openShareAndFinish();
                    }
                });
                mSaveProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation skips the hook and tries to share straight away.
                mSaveProgressbar.setProgress(100);
                openShareAndFinish();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        progressAnimator.setDuration(1500L);
        progressAnimator.start();
    }

    public void onEventMainThread(StickerSelectedEvent evt) {
        if (evt != null) {
            // The new sticker is laid out against the sticker view's current size. Tintable events
            // create a TintedBitmap in the event's color, so the color row can recolor it later.
            team.uptech.motionviews.model.EntityLayer layer = new team.uptech.motionviews.model.EntityLayer();
            team.uptech.motionviews.widget.bitmap.BitmapItem entity;
            if (evt.tintable) {
                entity = new team.uptech.motionviews.widget.bitmap.TintedBitmap(layer, evt.bitmap,
                        mStickerView.getWidth(), mStickerView.getHeight(), evt.color);
            } else {
                entity = new team.uptech.motionviews.widget.bitmap.BitmapItem(layer, evt.bitmap,
                        mStickerView.getWidth(), mStickerView.getHeight());
            }
            entity.setLocalPath(evt.localPath);
            entity.setStickerId(evt.stickerId.longValue());
            mStickerView.addEntityAndPosition(entity);
            // The "used" report is sent once per path, while "select" is sent every time that
            // sticker is added.
            if (!TextUtils.isEmpty(evt.localPath)) {
                if (!usedStickerPaths.contains(evt.localPath)) {
                    UserBehaviorTracker.trackResourceTest(this, evt.localPath, "used");
                    usedStickerPaths.add(evt.localPath);
                }
                UserBehaviorTracker.trackResourceTest(this, evt.localPath, "select");
            }
        }
    }

    /**
     * A StickerPackagesChangedEvent empties the store list and reloads it without initialization, so the current
     * mode and tab stay as they are.
     */
    public void onEventMainThread(StickerPackagesChangedEvent event) {
        if (event != null) {
            stickerStores.clear();
            loadStickers(false);
        }
    }

    /**
     * The event package id becomes the new resId. If stores are not loaded yet, the reload runs
     * without initialization and does not select a tab.
     */
    public void onEventMainThread(OpenStickerPackageEvent ev) {
        if (ev != null) {
            resId = ev.packageId;
            // When stores are already loaded, the matching tab is selected and the panel expanded
            // right away. In either case the screen switches to sticker mode.
            if (stickerStores == null || stickerStores.isEmpty()) {
                loadStickers(false);
            } else {
                showStickerMode();
                if (findStickerTabIndex() != -1) {
                    mTabIndicator.setCurrentItem(findStickerTabIndex());
                }
                mTabIndicator.updateSelection();
                setStickerPanelVisible(true);
            }
            setEditMode(EDIT_MODE_STICKER);
        }
    }

    public void onEventMainThread(FilterPackagesChangedEvent event) {
        // The event is ignored until the filter adapter exists.
        if (event != null && filterAdapter != null) {
            loadFilters(false);
        }
    }

    /**
     * The package id is used as a preset filter id. See applyFilterById.
     */
    public void onEventMainThread(ApplyFilterPackageEvent ev) {
        if (ev != null) {
            showFilterMode();
            applyFilterById(ev.packageId);
            if(mShowOrignImgBtn.getVisibility() == View.GONE)
                mShowOrignImgBtn.setVisibility(View.VISIBLE);
            setEditMode(EDIT_MODE_FILTER);
        }
    }

    // Preset filter ids are 1000000 plus the 1-based position in the filter name array.
    private void applyFilterById(long id) {
        // Example: id 1000003 gives index 3 and the name at list position 2. Ids at or below
        // 1000000, or indexes past the end of the list, are ignored.
        if (id > 1000000) {
            long index = id - 1000000;
            if (index <= filterNames.size()) {
                String name = filterNames.get((int) index - 1);
                if (!TextUtils.isEmpty(name)) {
                    GPUImageFilterType type = FilterNameUtil.getFilterType(this, name);
                    // Picking the built-in type that is already active does nothing, so the GPU view
                    // is not re-rendered and the list does not scroll. A pack has no built-in type
                    // (null), so it is always applied.
                    if (type == null || type != currentFilterType) {
                        FilterItem item = filterItemsByName.get(name);
                        if (item != null) {
                            jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter gpuFilter =
                                    jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterTools.createFilterForType(this, type,
                                            item.shader, item.textures);
                            mGPUImage.setFilter(gpuFilter);
                            mGPUImage.requestRender();
                            currentFilter = gpuFilter;
                            currentFilterType = type;
                            // The adapter selection and the scroll position both follow the item's
                            // position in filterItems, so the chosen preset is highlighted and
                            // shown at the start of the list.
                            int pos = filterItems.indexOf(item);
                            filterAdapter.setSelectedPos(pos);
                            filterLayoutManager.scrollToPositionWithOffset(pos, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from reaching views that are being torn down. Removing
        // the share runnables keeps TigerShare from starting after destruction, and cancelling the
        // loaders stops their callbacks from running later.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(shareRunnableA);
            handler.removeCallbacks(shareRunnableB);
        }
        if(interstitialAd1 != null) {
            interstitialAd1.setAdListener(null);
            interstitialAd1.destroy();
            interstitialAd1 = null;
        }
        if(interstitialAd2 != null) {
            interstitialAd2.setAdListener(null);
            interstitialAd2.destroy();
            interstitialAd2 = null;
        }
        if(interstitialAd3 != null) {
            interstitialAd3.setAdListener(null);
            interstitialAd3.destroy();
            interstitialAd3 = null;
        }
        if (stickerLoader != null) {
            stickerLoader.cancel(true);
        }
        if (filterLoader != null) {
            filterLoader.cancel(true);
        }
        if (filterAdapter != null) {
            filterAdapter.release();
        }
        mStickerView.clearEntities();
        hideLoadingEffect();
        releaseResources();
    }

    private void releaseResources() {
    }

    private void openShareAndFinish() {
        // Sets success_download_edit, which isStickerTutorialDone reads, then opens TigerShare
        // with the saved file and finishes with no transition animation.
        if (!shareLaunched && outputFile != null) {
            shareLaunched = true;
            if (!PrefUtils.getBoolean(this, "success_download_edit",false)) {
                PrefUtils.putBoolean(this, "success_download_edit", true);
            }
            startActivity(TigerShare.createIntent(this, outputFile.getPath()));
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Works out the sample size and display size from the file, then decodes the preview in the
     * background. width and height are fields so onPostExecute can size the views to match.
     */
    private class PreviewLoadTask extends OmAsyncTask<Void, Void, Void> {


        int width;

        int height;

        @Override
        protected Void doInBackground(Void... voids) {
            sampleSize = BitmapUtils.calculateSampleSize(imagePath);
            int[] size = FileUtils2.calculateDisplaySize(imagePath, screenWidth, screenHeight, sampleSize);
            width = size[0];
            height = size[1];
            originBitmap = BitmapUtils.decodeSampledBitmap(imagePath, width, height, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If decoding fails, nothing is shown and the sticker loading layout stays visible.
            if (originBitmap != null) {
                FileUtils2.setViewSize(mPreviewImageLayout, width, height);
                FileUtils2.setViewSize(mStickerView, width, height);
                FileUtils2.setViewSize(mStickerImage, width, height);
                FileUtils2.setViewSize(mOriginImage, width, height);
                mGPUImage.setImage(originBitmap);
                mOriginImage.setImageBitmap(originBitmap);
                mStickerImage.setImageBitmap(originBitmap);
                mStickerLoadingLayout.setVisibility(View.GONE);
                editedBitmap = originBitmap;
                if (filterAdapter != null) {
                    filterAdapter.setBitmap(editedBitmap);
                }
            }
        }
    }

    private class SaveEditTask extends OmAsyncTask<Void, Void, File> {

        @Override
        protected void onPreExecute() {
            // A sticker-mode save sets clicked_edit_sticker, one of the two flags
            // isStickerTutorialDone reads.
            if (editMode == EDIT_MODE_STICKER) {
                mStkColorsRecycleView.setVisibility(View.GONE);
                stickerEdited = true;
                if (!PrefUtils.getBoolean(getApplicationContext(), "clicked_edit_sticker",false)) {
                    PrefUtils.putBoolean(getApplicationContext(), "clicked_edit_sticker", true);
                }
            }
            mSavingLayout.setVisibility(View.VISIBLE);
            mSaveProgressbar.setVisibility(View.VISIBLE);
            mSaveSuccessLayout.setVisibility(View.GONE);
            startSaveAnimation();
        }

        @Override
        protected File doInBackground(Void... voids) {
            if (editMode == EDIT_MODE_STICKER) {
                // When no stickers have been placed, editedBitmap is saved unchanged.
                if(mStickerView.getEntityCount() > 0){
                    editedBitmap = mStickerView.getThumbnailImage();
                    resetGpuImage();
                }
            } else {
                captureGpuBitmap();
            }
            // If no file can be created or written, null is returned and openShareAndFinish
            // does nothing, because it requires outputFile.
            File file = FileUtils.createImageFile(getApplicationContext(), "BeautyPhoto");
            if (file != null) {
                try {
                    if (!BitmapUtils.saveBitmapToFile(file, editedBitmap)) {
                        return null;
                    }
                    BitmapUtils.scanMediaFile(getApplicationContext(),file);
                    // GalleryChangedEvent and CloseStoreEvent are posted only when both the write and the media scan
                    // finish without throwing.
                    EventBus.getDefault().post(new GalleryChangedEvent(true));
                    EventBus.getDefault().post(new CloseStoreEvent());
                    // The bitmap written is recycled once it is saved, unless it is the original
                    // that the image views still draw. After a failed save it stays, as the GPU
                    // view may show it. Code that runs after this must not read editedBitmap.
                    if (editedBitmap != originBitmap) {
                        editedBitmap.recycle();
                        editedBitmap = null;
                    }
                    return file;
                } catch (Exception ignored) {
                }catch (OutOfMemoryError ignored){
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            // A failed save hides the overlay and leaves the editor as it was. A save that ends
            // after the progress bar has run opens the share screen itself.
            outputFile = file;
            // When the hook is not showing yet, the animation end and the hook listener trigger
            // the share later, now that outputFile is set.
            if (file == null) {
                mSavingLayout.setVisibility(View.GONE);
            } else if (mSaveSuccessLayout.getVisibility() == View.VISIBLE) {
                handler.post(shareRunnableA);
            }
        }
    }
}
