/*
 * Runs a two-tab photo screen: tab 0 holds a gallery list and tab 1 a private list, both
 * WatermelonList fragments built by TabPagerAdapter. Listeners attached in configureList fill
 * selectedPaths and swap the toolbar for a multi-select bar. The lock and delete buttons then hand
 * that selection to CacheTask or DeleteFilesTask. Without a lock pattern, lock requests wait in
 * pendingLockPaths while the private tab is shown. An UnlockEvent from EventBus then sets
 * unlocked, enables paging and offers to lock them. onCreate registers with EventBus and onDestroy
 * unregisters.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import beauty.ui.fruit.WatermelonList;
import beauty.ui.traffic.PrivatePhotoViewpager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.editor.beauty.photo.effect.R;
import com.wang.newversion.NAVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import west.analytics.UserBehaviorTracker;
import west.cache.CacheTask;
import west.filters.DeleteFilesTask;
import west.model2.UnlockEvent;
import west.model2.GalleryChangedEvent;
import west.model2.ReloadPhotosEvent;
import west.resource.DialogFactory;
import west.resource.FileUtils2;
import west.resource.PagerBase;
import west.resource.PrefUtils;
import west.view.ConfirmDialog;

public class Carrot extends Elephant {

    /**
     * Picks the action from FileUtils2.hasLockPattern. With a pattern it is COMPARE_PATTERN, and
     * the stored pattern goes in the PATTERN extra; otherwise it is CREATE_PATTERN with no extra.
     * onKeyDown later reads this action to decide whether back cancels picking in the private
     * list.
     */
    public static Intent newIntent(Context context) {
        final Intent intent;
        if (FileUtils2.hasLockPattern(context)) {
            intent = new Intent(WatermelonList.COMPARE_PATTERN, null, context, Carrot.class);
            intent.putExtra(WatermelonList.PATTERN, haibison.android.lockpattern.util.AlpSettings.Security.getPattern(context));
        } else {
            intent = new Intent(WatermelonList.CREATE_PATTERN, null, context, Carrot.class);
        }
        return intent;
    }

    /**
     * All view fields are filled by Carrot_ViewBinding when ButterKnife.bind runs in onCreate, so
     * they must not be touched before that call.
     */
    @BindView(R.id.dg)
    Toolbar mTopToolBar;
    @BindView(R.id.g9)
    public PrivatePhotoViewpager mSwipeViewPager;
    @BindView(R.id.g5)
    TabLayout mTabLayout;
    @BindView(R.id.fx)
    TextView mToolbarTitle;
    @BindView(R.id.fy)
    ImageView mArrowIcon;
    @BindView(R.id.fz)
    View mMultiSelectActionbar;
    @BindView(R.id.g0)
    View mMultiSelectClose;
    @BindView(R.id.g1)
    TextView mMultiSelectTitle;
    @BindView(R.id.g6)
    TextView mLockGuide;
    @BindView(R.id.g2)
    ImageView mLockBtn;
    @BindView(R.id.g3)
    ImageView mDelBtn;
    @BindView(R.id.g7)
    ViewGroup mBannerContainer;
    @BindView(R.id.g8)
    NAVLoadingIndicatorView mBannerLoadingIndicator;

    /**
     * Only an UnlockEvent sets this, and nothing here resets it; it gates paging on the private
     * tab and the lock menu item's visibility.
     */
    private boolean unlocked = false;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why onPrepareOptionsMenu checks it
     * first.
     */
    private MenuItem lockMenuItem;
    /**
     * Pager position of the selected tab, 0 for the gallery and 1 for the private list; it changes
     * only when selectTab sees a tab become visible.
     */
    private int currentTab;
    /**
     * Taken from the "photo_path" extra and may be null; when non-empty the screen opens in
     * selection mode and the gallery shows only these paths.
     */
    private ArrayList<String> photoPaths;
    private String dirName;
    /**
     * Each listener replaces this list rather than adding to it. showSelectionMode assigns
     * photoPaths itself here, so a later clear() in exitSelectionMode empties photoPaths as well.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Paths picked for locking while no pattern existed. lockSelected sends them to CacheTask; a
     * lock success or a cancel in the lock dialog clears them.
     */
    private ArrayList<String> pendingLockPaths = new ArrayList<>();

    /**
     * Created only when showSelectionMode starts the guide timer, so other code checks it for
     * null.
     */
    private Handler guideHandler;

    /**
     * galleryList and privateList are assigned when the adapter builds each page and stay null
     * until then.
     */
    TabPagerAdapter pagerAdapter;
    WatermelonList galleryList;
    WatermelonList privateList;

    /**
     * The title text toggles the folder list only on the gallery tab, while the arrow always does.
     * Lock and delete do nothing when the selection is empty.
     */
    @OnClick({R.id.fx, R.id.fy, R.id.g0, R.id.g2, R.id.g3})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fy:
                toggleFolderList();
                break;
            case R.id.fx:
                if (currentTab == 0) {
                    toggleFolderList();
                }
                break;
            case R.id.g0:
                exitSelectionMode();
                break;
            case R.id.g2:
                if (selectedPaths.size() > 0) {
                    // The event is recorded for both pattern branches, before the no-pattern
                    // branch opens the private tab. It is labelled "unlock" on the private tab
                    // (position 1) and "lock" otherwise.
                    if (currentTab == 1) {
                        UserBehaviorTracker.trackClickAndRecord(Carrot.this, "gallerypage", "unlock");
                    } else {
                        UserBehaviorTracker.trackClickAndRecord(Carrot.this, "gallerypage", "lock");
                    }
                    if (FileUtils2.hasLockPattern(Carrot.this)) {
                        // The confirm dialog appears only until this flag is set, and
                        // showLockDialog sets it as soon as it builds the dialog, even if the user
                        // then cancels. Later locks skip straight to lockSelected.
                        if (!PrefUtils.getBoolean(Carrot.this, "shown_lock_confirm_dialog", false)) {
                            showLockDialog();
                        } else {
                            lockSelected();
                        }
                    } else {
                        // No pattern yet: remember the selection and open the private tab
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            // Entries are copied instead of sharing the list, so they survive any
                            // later clear of selectedPaths, for example by exitSelectionMode.
                            pendingLockPaths.add(selectedPaths.get(i));
                        }
                        // Once an UnlockEvent arrives, onEventMainThread sees the pending paths
                        // and opens the lock dialog for them.
                        mSwipeViewPager.setCurrentItem(1);
                    }
                }
                break;
            case R.id.g3:
                if (selectedPaths.size() > 0) {
                    UserBehaviorTracker.trackClickAndRecord(Carrot.this, "gallerypage", "delete");
                    // As with locking, the flag is written when the dialog is built, so only the
                    // first delete asks for confirmation.
                    if (!PrefUtils.getBoolean(Carrot.this, "shown_delete_confirm_dialog", false)) {
                        showDeleteDialog();
                    } else {
                        deleteSelected();
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        // Binding must come before everything below, since each following step reads or changes
        // bound views.
        ButterKnife.bind(this);

        // The intent is read before the pager is set up because createGalleryList chooses its
        // contents from photoPaths and dirName.
        handleIntent(getIntent());
        setupToolbar();
        setupViewPager();
        // Runs after setupViewPager, so an exitSelectionMode called during tab setup can't clear
        // the initial selection taken from photoPaths.
        showSelectionMode();
        EventBus.getDefault().register(this);
    }

    /**
     * Besides storing photoPaths and dirName, this records analytics. A notify_type of abc is
     * tracked as abc_click with notify_source as the source, and a source of "shortcut", matched
     * in any case, is tracked as a shortcut click.
     */
    private void handleIntent(Intent intent) {
        photoPaths = intent.getStringArrayListExtra("photo_path");
        dirName = intent.getStringExtra("dir_name");
        String notifyType = intent.getStringExtra("notify_type");
        String source = intent.getStringExtra("notify_source");
        if (!TextUtils.isEmpty(notifyType)) {
            UserBehaviorTracker.trackNotification(Carrot.this, source, notifyType + "_click");
        }
        String src = intent.getStringExtra("source");
        if (!TextUtils.isEmpty(src) && src.equalsIgnoreCase("shortcut")) {
            UserBehaviorTracker.trackClickAndRecord(Carrot.this, "shortcut", "gallery");
        }
    }

    /**
     * Does nothing when photoPaths is null or empty. Otherwise it shows the multi-select bar with
     * photoPaths as the selection and the lock guide, then schedules hideGuideTask 5000 ms later.
     */
    private void showSelectionMode() {
        if (photoPaths != null && photoPaths.size() > 0) {
            mMultiSelectActionbar.setVisibility(View.VISIBLE);
            mTopToolBar.setVisibility(View.GONE);
            mLockBtn.setImageResource(R.drawable.lr);
            mLockGuide.setVisibility(View.VISIBLE);
            selectedPaths = photoPaths;
            updateSelectionTitle(false);

            guideHandler = new Handler();
            guideHandler.postDelayed(hideGuideTask, 5000);
        }
    }

    public void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.ix);
        // The action bar title stays empty because mToolbarTitle shows the current tab or folder
        // name.
        setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated call from adding the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.d, menu);
        lockMenuItem = menu.findItem(R.id.r7);
        return true;
    }

    /**
     * The lock item is hidden on the gallery tab; on the private tab it shows only after
     * unlocking.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (lockMenuItem == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        if (currentTab == 0) {
            lockMenuItem.setVisible(false);
        } else {
            lockMenuItem.setVisible(unlocked);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On the gallery tab the lock item is consumed with no effect. On the private tab it resets
     * the pattern, disables swiping and then falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.r7) {
            if (currentTab != 1) {
                return true;
            }
            if (privateList != null) {
                privateList.resetPattern();
            }
            if (mSwipeViewPager != null) {
                mSwipeViewPager.setPagingEnabled(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mSwipeViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mSwipeViewPager);
        // The indicator margins of 20 and 20 are applied in a post, so they run after the current
        // layout work instead of on tabs not yet measured.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                FileUtils2.setTabIndicatorMargins(mTabLayout, 20, 20);
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab is handled like a newly selected one, so tapping the current
                // tab also leaves selection mode.
                selectTab(tab, true);
            }

        });
        // Starting on page 0 matches currentTab's default of 0.
        mSwipeViewPager.setCurrentItem(0);
    }

    /**
     * The visibility hint is set on the fragment only if the adapter has already created it. Only
     * a tab becoming visible changes currentTab, the title, the lock icon and paging. The private
     * tab allows swiping only once unlocked. Only the selected tab moves the pager: moving it back
     * to the unselected one would select that tab again, without end.
     */
    private void selectTab(TabLayout.Tab tab, boolean visible) {
        int position = tab.getPosition();
        if (visible) mSwipeViewPager.setCurrentItem(tab.getPosition());
        if (pagerAdapter.getFragment(position) != null) {
            pagerAdapter.getFragment(position).setUserVisibleHint(visible);
        }
        if (visible) {
            // Every tab change drops the current selection, so a selection never carries over from
            // one list to the other.
            exitSelectionMode();
            currentTab = position;
            if (position == 0) {
                mToolbarTitle.setText(getString(R.string.bq));
                mArrowIcon.setVisibility(View.VISIBLE);
                mLockBtn.setImageResource(R.drawable.ih);
                mSwipeViewPager.setPagingEnabled(true);
            } else {
                mToolbarTitle.setText(getString(R.string.g1));
                mArrowIcon.setVisibility(View.GONE);
                mLockBtn.setImageResource(R.drawable.in);
                mSwipeViewPager.setPagingEnabled(unlocked);
            }
        }
    }

    /**
     * Returns the screen to the normal toolbar: it clears the selection, resets the count to "0 "
     * plus the label, and re-enables selection on both lists. It also hides the guide and cancels
     * a pending fade. It can be called repeatedly.
     */
    private void exitSelectionMode() {
        mMultiSelectActionbar.setVisibility(View.GONE);
        mTopToolBar.setVisibility(View.VISIBLE);
        selectedPaths.clear();

        mMultiSelectTitle.setText("0 " + getString(R.string.gh));
        if (galleryList != null) {
            galleryList.setSelectionEnabled(true);
        }
        if (privateList != null) {
            privateList.setSelectionEnabled(true);
        }
        if (mLockGuide.getVisibility() == View.VISIBLE) {
            mLockGuide.setVisibility(View.GONE);
        }

        if (guideHandler != null) {
            guideHandler.removeCallbacks(hideGuideTask);
        }
    }

    /**
     * The list is toggled before switchDirectory runs, so the arrow icon reflects the new
     * folder-list visibility.
     */
    private void toggleFolderList() {
        if (galleryList != null) {
            galleryList.toggleFolderList();
        }
        switchDirectory();
    }

    /**
     * Also runs after a folder is picked. The arrow uses one icon while the gallery's folder list
     * is visible and another otherwise, including when galleryList is null.
     */
    private void switchDirectory() {
        UserBehaviorTracker.trackClickAndRecord(Carrot.this, "gallerypage", "switchdir");
        exitSelectionMode();
        if (galleryList != null && galleryList.getListVisibility() == View.VISIBLE) {
            mArrowIcon.setImageResource(R.drawable.iu);
        } else {
            mArrowIcon.setImageResource(R.drawable.it);
        }
    }

    /**
     * The isSelected argument is not read. Once the selection count reaches 0, selection mode is left.
     */
    private void updateSelectionTitle(boolean isSelected) {
        if (selectedPaths.size() > 0) {
            // With three paths selected, the title reads "3 " followed by the label string.
            mMultiSelectTitle.setText(selectedPaths.size() + " " + getString(R.string.gh));
        } else {
            exitSelectionMode();
        }
    }

    /**
     * Serves exactly two pages. Each getItem call builds a new fragment and stores it in
     * galleryList or privateList, replacing any earlier reference.
     */
    private class TabPagerAdapter extends PagerBase {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return createGalleryList();
                case 1:
                    return createPrivateList();
                default:
                    return null;
            }
        }

        /**
         * Order of preference is the photoPaths list, then the dirName folder, then neither. Only
         * the last case passes true as the third argument.
         */
        private WatermelonList createGalleryList() {
            if (photoPaths != null && photoPaths.size() > 0) {
                galleryList = WatermelonList.newInstance(1, null, false, false, false,
                        photoPaths, null);
            } else if (!TextUtils.isEmpty(dirName)) {
                galleryList = WatermelonList.newInstance(1, null, false, false, false,
                        null, dirName);
            } else {
                galleryList = WatermelonList.newInstance(1, null, true, false, false,
                        null, null);
            }
            configureList(galleryList, true);
            return galleryList;
        }

        /**
         * Unlike the gallery list, this one passes true as the fifth argument and gets no path or
         * folder.
         */
        private WatermelonList createPrivateList() {
            privateList = WatermelonList.newInstance(1, null, true, false, true,
                    null, null);
            configureList(privateList, false);
            return privateList;
        }

        /**
         * Attaches the same listeners to both lists; isGallery only changes how a camera item
         * opens TigerDisplay. The folder-select listener is empty, and the before-select check
         * returns true for every item.
         */
        private void configureList(final WatermelonList watermelonList, final boolean isGallery) {
            watermelonList.setFolderSelectListener(new WatermelonList.SelectionListener() {
                @Override
                public void onSelected(List<String> folders) {

                }
            });
            watermelonList.setSelectionListener(new me.iwf.photopicker.event.OnSelectionListener() {
                @Override
                public void onSelectionChanged(int position, String path, boolean isSelected, boolean isCamera,
                              ArrayList<String> selectedItems) {
                    // A camera item never changes the selection, because the method returns right
                    // after opening TigerDisplay. It opens only if the file at the path exists.
                    // The private list passes a fresh copy of the adapter's getCurrentPhotoPaths() list and true. The
                    // gallery passes the callback's selectedItems and false.
                    if (isCamera) {
                        final File f = new File(path);
                        if (f.exists()) {
                            if (!isGallery) {
                                ArrayList<String> currentPaths = new ArrayList<>();
                                currentPaths.addAll(watermelonList.getAdapter().getCurrentPhotoPaths());
                                startActivity(TigerDisplay.createIntent(Carrot.this, path, currentPaths, true));
                            } else {
                                startActivity(TigerDisplay.createIntent(Carrot.this, path, selectedItems, false));
                            }
                        }
                        return;
                    }
                    // The selection is replaced by the adapter's getSelectedPhotos() list, not merged into the
                    // current one.
                    selectedPaths = (ArrayList<String>) watermelonList.getAdapter().getSelectedPhotos();
                    updateSelectionTitle(isSelected);
                    UserBehaviorTracker.recordBehavior(Carrot.this, "selectpicpage", "selectpic");
                }
            });
            watermelonList.setBeforeSelectListener(new me.iwf.photopicker.event.OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, me.iwf.photopicker.entity.Photo photo, int index) {
                    return true;
                }
            });
            watermelonList.setFolderChangeListener(new me.iwf.photopicker.event.OnFolderChangeListener() {

                // Shows the folder name as the title, then switchDirectory leaves selection mode
                // and updates the arrow.
                @Override
                public void onFolderChange(int position, String folderName, me.iwf.photopicker.entity.PhotoDirectory folderBucket) {
                    mToolbarTitle.setText(folderName);
                    switchDirectory();
                }

            });

            watermelonList.setPhotoLongClickListener(new me.iwf.photopicker.event.OnPhotoLongClickListener() {

                // A long press starts selection mode holding just this one path and replaces any
                // earlier selection; unlike showSelectionMode, it shows no guide.
                @Override
                public void onLongClick(int position, String filePath, boolean isSelected, View view) {
                    mMultiSelectActionbar.setVisibility(View.VISIBLE);
                    mTopToolBar.setVisibility(View.GONE);
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(filePath);
                    selectedPaths = paths;
                    updateSelectionTitle(isSelected);
                }
            });
        }

        @Override
        public int getCount() {
            // Must not exceed the length of tabTitleIds, which getPageTitle indexes by position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitleIds[position]);
        }
    }

    int[] tabTitleIds = {R.string.f8, R.string.g1};

    /**
     * Static fields; each show call overwrites its field, and the dialog's buttons dismiss through
     * that field.
     */
    static ConfirmDialog deleteDialog;
    static ConfirmDialog lockDialog;

    /**
     * Builds the confirm dialog from layout c2 with its progress view hidden. OK deletes the
     * selection and then dismisses, while cancel only dismisses and records the cancel.
     */
    private void showDeleteDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.c2, null);
        View progressBar = ButterKnife.findById(dialogView, R.id.kp);
        progressBar.setVisibility(View.GONE);
        TextView cancel = ButterKnife.findById(dialogView, R.id.ko);
        cancel.setText(getString(android.R.string.cancel));
        TextView ok = ButterKnife.findById(dialogView, R.id.kn);
        TextView msg = ButterKnife.findById(dialogView, R.id.km);
        msg.setText(getString(R.string.cc) + "?");
        ok.setText(getString(R.string.by));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                UserBehaviorTracker.trackClickAndRecord(
                        getApplicationContext(), "gallerypage", "cancel");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
                deleteDialog.dismiss();
                UserBehaviorTracker.trackClickAndRecord(
                        getApplicationContext(), "gallerypage", "confirm");
            }
        });
        progressBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = DialogFactory.createViewDialog(Carrot.this,
                dialogView, -1, null, -1, null);
        deleteDialog.setCancelable(true);
        PrefUtils.putBoolean(Carrot.this, "shown_delete_confirm_dialog", true);
    }

    /**
     * Uses the same layout as the delete dialog, with the message chosen by currentTab. Cancel
     * also drops pendingLockPaths, so a lock declined before a pattern existed is discarded; OK
     * runs lockSelected.
     */
    private void showLockDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.c2, null);
        View progressBar = ButterKnife.findById(dialogView, R.id.kp);
        progressBar.setVisibility(View.GONE);
        TextView cancel = ButterKnife.findById(dialogView, R.id.ko);
        cancel.setText(getString(android.R.string.cancel));
        TextView ok = ButterKnife.findById(dialogView, R.id.kn);
        TextView msg = ButterKnife.findById(dialogView, R.id.km);
        ok.setText(getString(R.string.by));
        if (currentTab == 0) {
            msg.setText(getString(R.string.bz));
        } else {
            msg.setText(getString(R.string.c0));
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockDialog.dismiss();
                pendingLockPaths.clear();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockSelected();
                lockDialog.dismiss();
            }
        });
        progressBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                lockDialog.dismiss();
            }
        });
        lockDialog = DialogFactory.createViewDialog(Carrot.this,
                dialogView, -1, null, -1, null);
        lockDialog.setCancelable(true);
        PrefUtils.putBoolean(Carrot.this, "shown_lock_confirm_dialog", true);
    }

    /**
     * One listener serves both tasks started by lockSelected, so onSuccess may run twice. A
     * failure only shows a toast and leaves the selection and pending paths in place.
     */
    final CacheTask.TaskListener lockListener = new CacheTask.TaskListener() {

        @Override
        public void onStart(int taskId, List<String> selectedPhotos) {

        }

        @Override
        public void onSuccess(int taskId) {
            EventBus.getDefault().post(new ReloadPhotosEvent(true));
            exitSelectionMode();
            pendingLockPaths.clear();
        }

        @Override
        public void onFailure(int taskId) {
            Toast.makeText(Carrot.this, R.string.f6,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts up to two CacheTask runs. selectedPaths goes with currentTab == 0 as its flag, and
     * pendingLockPaths always with true. For example, two paths selected on the private tab with
     * nothing pending start one task whose flag is false.
     */
    private void lockSelected() {
        if (selectedPaths != null && selectedPaths.size() > 0) {
            CacheTask task = new CacheTask(Carrot.this, selectedPaths, lockListener, currentTab == 0, true);
            task.execute(new Void[0]);
        }
        if (pendingLockPaths != null && pendingLockPaths.size() > 0) {
            CacheTask task = new CacheTask(Carrot.this, pendingLockPaths, lockListener, true, true);
            task.execute(new Void[0]);
        }
    }

    /**
     * Callers ensure the selection is non-empty, since nothing here checks it. On success the
     * private tab reloads, and a GalleryChangedEvent(false) is posted on either tab; on failure
     * nothing happens and the selection stays.
     */
    private void deleteSelected() {
        DeleteFilesTask deleteTask = new DeleteFilesTask(
                Carrot.this, selectedPaths,
                new DeleteFilesTask.DeleteCallback() {
                    @Override
                    public void onStart(int type, List<String> selectedPhotos) {

                    }

                    @Override
                    public void onSuccess(int type) {
                        if (currentTab == 1) {
                            EventBus.getDefault().post(new ReloadPhotosEvent(true));
                        }
                        exitSelectionMode();
                        EventBus.getDefault().post(new GalleryChangedEvent(false));
                    }

                    @Override
                    public void onFailure(int type) {
                    }
                }, true, false);
        deleteTask.execute(new Void[0]);
    }

    /**
     * Back first leaves selection mode when anything is selected. Failing that, on a
     * COMPARE_PATTERN launch with a private list it cancels picking. Both cases consume the key;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && selectedPaths.size() > 0) {
            exitSelectionMode();
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && WatermelonList.COMPARE_PATTERN.equals(getIntent().getAction())
                && privateList != null) {
            privateList.cancelPicking();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Fades the lock guide out over 500 ms. showSelectionMode posts it, and exitSelectionMode or
     * onDestroy remove it.
     */
    Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            YoYo.with(Techniques.FadeOut)
                    .duration(500)
                    .playOn(mLockGuide);
        }
    };


    @Override
    protected void onDestroy() {
        // Removing the callback keeps the fade from running after the activity's views are gone.
        if (guideHandler != null) {
            guideHandler.removeCallbacks(hideGuideTask);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Besides allowing swipes and showing the lock item,
     * it opens the lock dialog when paths are waiting, whose OK then locks them through
     * lockSelected.
     */
    public void onEventMainThread(UnlockEvent event) {
        if (event != null) {
            unlocked = true;
            lockMenuItem.setVisible(true);
            mSwipeViewPager.setPagingEnabled(unlocked);
            if (pendingLockPaths != null && pendingLockPaths.size() > 0) {
                showLockDialog();
            }
        }
    }


}
