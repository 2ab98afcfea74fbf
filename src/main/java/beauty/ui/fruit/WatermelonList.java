/*
 * Shows device images as a grid split into date sections, with a folder picker, and in private
 * mode covers that grid with a lock-pattern overlay. Non-private instances query MediaStore
 * through a loader and group the rows into folders, one per bucket plus an all-images folder at
 * index 0. They pass that list to PhotoGridAdapter. Private instances list locked files in a
 * background task instead. The grid and the FastJumper scrubber are set up only once the
 * RecyclerView has a measured width. The overlay follows the host intent's action (create, compare
 * or captcha), keeps patterns in that intent's extras, and reports through a ResultReceiver and
 * PendingIntents before hiding itself or finishing the activity.
 */
package beauty.ui.fruit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.animal.Carrot;
import beauty.ui.animal.Lion;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import haibison.android.lockpattern.util.InvalidEncrypterException;
import haibison.android.lockpattern.widget.LockPatternView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import west.adapter.PhotoGridAdapter;
import west.analytics.UserBehaviorTracker;
import west.cache.FileCacheUtils;
import west.c.CharBuffer;
import west.model2.UnlockEvent;
import west.model2.ReloadPhotosEvent;
import west.view.PhotoItemAnimator;

/**
 * 展示相册图片列表
 */
public class WatermelonList extends Fragment {

    /**
     * Built by setupGridLayout and installed on the RecyclerView by setupRecyclerView, after the
     * view has been measured.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Told by showContent and showEmpty which of the grid and the empty view is showing. It may
     * stay null.
     */
    private StateListener stateListener;
    /**
     * Always 3 once computeSpanWidth has run. The jumper's scroll calculator reads it, so it must
     * match the GridLayoutManager's span count.
     */
    private int spanCount;
    private int spanWidth;

    /**
     * CursorLoader that turns a SecurityException thrown during the query, for example when
     * storage access is denied, into a null cursor. onLoadFinished then shows the empty state
     * instead of crashing the loader thread.
     */
    private static class SafeCursorLoader extends CursorLoader {

        public SafeCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public Cursor loadInBackground() {
            Cursor cursor = null;
            // Only SecurityException is caught. Any other exception from the query still
            // propagates.
            try {
                cursor = super.loadInBackground();
            } catch (SecurityException e) {
                // cursor remains null
            }
            return cursor;
        }
    }

    private PhotoGridAdapter adapter;
    private View rootView;
    private View emptyView;
    /**
     * The same view as R.id.lq. It hides the grid until a pattern result has been sent, and it is
     * set to GONE straight away for non-private instances.
     */
    View overlayView;
    private RecyclerView recyclerView;
    /**
     * Popup list of folders. toggleFolderList shows and hides it, and picking an entry or opening
     * a default dir hides it.
     */
    ListView folderListView;

    /**
     * Null until onLoadFinished assigns the loader-built list. FolderScanTask never assigns it in
     * private mode.
     */
    public List<me.iwf.photopicker.entity.PhotoDirectory> folders;
    private me.iwf.photopicker.adapter.PopupDirectoryListAdapter folderAdapter;
    private SelectionListener folderSelectListener;
    /**
     * Index into folders of the folder being shown. It starts at 0, which is the all-images folder
     * once loading has finished.
     */
    private int selectedFolderIndex;

    /**
     * These listeners are only stored here. onViewCreated copies the selection, long-click,
     * before-select and camera-click listeners into the adapter, so they have to be set before the
     * view is created. folderChangeListener is read at each folder change.
     */
    private me.iwf.photopicker.event.OnPhotoLongClickListener photoLongClickListener = null;
    me.iwf.photopicker.event.OnSelectionListener selectionListener;
    me.iwf.photopicker.event.OnItemCheckListener beforeSelectListener;
    me.iwf.photopicker.event.OnFolderChangeListener folderChangeListener;
    private View.OnClickListener clickListener = null;

    /**
     * All three values below are read from the arguments in onViewCreated, not in onCreate.
     */
    private Boolean singleSelectMode;
    private boolean addCamera;
    /**
     * Integer ids that onLoadFinished turns into placeholder Photo items at the head of the
     * all-images folder. The value from the arguments replaces this empty list and may be null.
     */
    ArrayList<Integer> presetSelections = new ArrayList<>();
    ArrayList<String> defaultSelections = new ArrayList<>();

    /**
     * Filled by loadPatternSettings from the activity's meta-data, or from AlpSettings when a key
     * is missing.
     */
    private int maxRetries;
    private int minWiredDots;
    private int captchaWiredDots;
    private boolean autoSavePattern;
    private boolean stealthMode;
    /**
     * Set by sendPatternResult. It stops onViewCreated from rebuilding the overlay when the view
     * is created again after a successful unlock.
     */
    private boolean resultSent = false;
    /**
     * Counts wrong compare or captcha attempts. verifyPattern finishes with code 2 once this
     * reaches maxRetries.
     */
    private int failedAttempts = 0;
    /**
     * Fill-in intent sent with the OK and cancelled PendingIntents, and it carries RETRY_COUNT
     * after each failure. initPatternView creates it, so it stays null in non-private mode.
     */
    private Intent resultIntent;
    /**
     * One of CREATE_PATTERN, COMPARE_PATTERN or VERIFY_CAPTCHA when it comes from the host intent
     * or from resetPattern. Every pattern callback branches on it.
     */
    private String action;
    private Activity activity;
    /**
     * The last background pattern check or encryption started. cancelPicking and onDestroy cancel
     * it.
     */
    private haibison.android.lockpattern.util.LoadingView<Void, Void, Object> patternTask;
    /**
     * Step of the create flow. It is CONTINUE until the first valid drawing is stored and DONE
     * while the user draws it again to confirm.
     */
    private ButtonOkCommand buttonOkCommand;

    private Button okButton;
    private Button cancelButton;
    private TextView headerText;
    private LinearLayout buttonBar;
    private RelativeLayout patternContainer;
    private View footerView;
    private View progressParent;
    private LockPatternView lockPatternView;
    /**
     * Stays null when no encrypter class is configured. Patterns are then stored and compared as
     * SHA-1 character arrays.
     */
    private haibison.android.lockpattern.util.IEncrypter encrypter;

    private TextView titleText;
    private TextView subtitleText;
    private TextView actionText;
    private ImageView emptyImage;

    /**
     * Built from Carrot's class name, so every intent action and extra key below carries that
     * prefix.
     */
    private static final String LOG_TAG = Carrot.class.getName();
    public static final String CREATE_PATTERN = LOG_TAG + ".CREATE_PATTERN";
    public static final String COMPARE_PATTERN = LOG_TAG + ".COMPARE_PATTERN";
    public static final String VERIFY_CAPTCHA = LOG_TAG + ".VERIFY_CAPTCHA";
    public static final String RETRY_COUNT = LOG_TAG + ".RETRY_COUNT";
    public static final String THEME = LOG_TAG + ".THEME";
    public static final String PATTERN = LOG_TAG + ".PATTERN";
    public static final String RESULT_RECEIVER = LOG_TAG + ".RESULT_RECEIVER";

    /**
     * PendingIntent extras read from the host activity's intent: OK after success, CANCELLED in
     * finishWithCode for any code, FORGOT_PATTERN from the forgot button.
     */
    public static final String PENDING_INTENT_OK = LOG_TAG + ".PENDING_INTENT_OK";
    public static final String PENDING_INTENT_CANCELLED = LOG_TAG + ".PENDING_INTENT_CANCELLED";
    public static final String PENDING_INTENT_FORGOT_PATTERN = LOG_TAG + ".PENDING_INTENT_FORGOT_PATTERN";

    /**
     * Picks the data source (locked files or MediaStore), the text and action of the empty view,
     * and whether the pattern overlay is shown.
     */
    private boolean isPrivate = false;
    private String defaultDir;

    /**
     * Fast-scroll scrubber. setupJumper builds it, and setupRecyclerView attaches it once the grid
     * layout exists.
     */
    private io.github.sin3hz.fastjumper.FastJumper jumper;
    private io.github.sin3hz.fastjumper.callback.SpannableCallback.ScrollCalculator jumperScrollCalculator;
    private io.github.sin3hz.fastjumper.callback.SpannableCallback jumperCallback;

    /**
     * build a fragment with all picker options
     */
    public static WatermelonList newInstance(int maxCount,
                                             ArrayList<Integer> presetSelections,
                                             boolean singleSelectMode,
                                             boolean addCamera,
                                             boolean isPrivate,
                                             ArrayList<String> defaultSelections,
                                             String defaultDir) {
        // Puts every option under the argument keys that onViewCreated and onCreate read back.
        // "long_touch" holds the maximum selection count.
        WatermelonList fragment = new WatermelonList();
        Bundle args = new Bundle();
        args.putInt("long_touch", maxCount);
        args.putIntegerArrayList("need_preset", presetSelections);
        args.putStringArrayList("default_select", defaultSelections);
        args.putBoolean("single_select_mode", singleSelectMode);
        args.putBoolean("add_camera", addCamera);
        args.putBoolean("is_private", isPrivate);
        args.putString("default_dir", defaultDir);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * build a non-private fragment
     */
    public static WatermelonList newInstance(int maxCount,
                                             ArrayList<Integer> presetSelections,
                                             boolean singleSelectMode,
                                             boolean addCamera) {
        // Leaves out is_private, default_select and default_dir. The getters then return false or
        // null, so the fragment is non-private with no default folder.
        WatermelonList fragment = new WatermelonList();
        Bundle args = new Bundle();
        args.putInt("long_touch", maxCount);
        args.putIntegerArrayList("need_preset", presetSelections);
        args.putBoolean("single_select_mode", singleSelectMode);
        args.putBoolean("add_camera", addCamera);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the pattern code, the header click and FolderScanTask can reach the host
        // activity without calling getActivity again.
        activity = getActivity();
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isPrivate = getArguments().getBoolean("is_private");
        }
        // Registers for ReloadPhotosEvent. onDestroy unregisters, so the two calls stay paired
        // over the fragment's life.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Only caches the views that the later setup steps need. Listeners and data are wired in
        // onViewCreated.
        rootView = inflater.inflate(R.layout.cd, container, false);
        emptyView = rootView.findViewById(R.id.lt);
        titleText = rootView.findViewById(R.id.lv);
        emptyImage = rootView.findViewById(R.id.lu);
        subtitleText = rootView.findViewById(R.id.lw);
        actionText = rootView.findViewById(R.id.lx);
        recyclerView = rootView.findViewById(R.id.lp);
        folderListView = rootView.findViewById(R.id.d5);
        // Setting a click listener, even a null one, makes the overlay clickable. While it is
        // visible it takes the touches meant for the grid underneath.
        rootView.findViewById(R.id.lq).setOnClickListener(null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both factories store the maximum count under "long_touch". The shorter one sets no private
        // flag, default selections or default dir, so those read as false or null.
        int maxCount = getArguments().getInt("long_touch", 0);
        singleSelectMode = getArguments().getBoolean("single_select_mode");
        addCamera = getArguments().getBoolean("add_camera");
        presetSelections = getArguments().getIntegerArrayList("need_preset");
        defaultSelections = getArguments().getStringArrayList("default_select");
        defaultDir = getArguments().getString("default_dir");
        // The adapter is created here, after onCreateView. The stored listeners below can only be
        // attached from this point on.
        adapter = new PhotoGridAdapter(getContext(), maxCount, singleSelectMode, defaultSelections);

        if (selectionListener != null) {
            adapter.setOnSelectionListener(selectionListener);
        }

        if (photoLongClickListener != null) {
            adapter.setOnPhotoLongClickListener(photoLongClickListener);
        }

        if (beforeSelectListener != null) {
            adapter.setOnBeforeSelectListener(beforeSelectListener);
        }

        if (clickListener != null) {
            adapter.setOnCameraClickListener(clickListener);
        }

        // wait for recyclerView to be measured
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the content width is above zero. computeSpanWidth divides that width
                // by the span count, and a call before measurement would give item sizes of 0.
                if (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight() > 0) {
                    recyclerView.setAdapter(adapter);
                    // Below Jelly Bean the listener is not removed, so the adapter and grid set-up
                    // run again on later layout passes with a positive width.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // setupRecyclerView needs the jumper from setupJumper. That holds because this
                    // callback only runs after onViewCreated has returned.
                    setupRecyclerView();
                }
            }
        });

        // setupJumper must run before the first layout callback, because setupRecyclerView uses
        // the jumper and its callback objects.
        setupFolderList();
        setupJumper();
        setupHeader();

        overlayView = view.findViewById(R.id.lq);
        // The pattern overlay is built only for private instances that have not already sent a
        // result. Every other case hides it at once.
        if (isPrivate && !resultSent) {
            initPatternView(view);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty-state title, image, subtitle and action. In private mode the action moves the
     * host's pager to page 0. Otherwise it opens Lion and records the click.
     */
    private void setupHeader() {
        titleText.setText(getString(R.string.fl));
        emptyImage.setImageResource(R.drawable.lz);
        if (isPrivate) {
            subtitleText.setText(getString(R.string.fn));
            actionText.setText(getString(R.string.bo));
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if a private instance sits in any
                    // activity other than Carrot.
                    Carrot carrot = (Carrot) activity;
                    carrot.mSwipeViewPager.setCurrentItem(0);
                }
            });
        } else {
            subtitleText.setText(getString(R.string.fm));
            actionText.setText(getString(R.string.e0));
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts Lion with the resource arguments -1L and -1 as they stand, then logs
                    // the click under "selectpicpage"/"clickcamera".
                    startActivity(Lion.newIntentForResource(getActivity(), -1L, -1));
                    UserBehaviorTracker.trackClickAndRecord(getContext(), "selectpicpage", "clickcamera");
                }
            });
        }
    }

    /**
     * The folder adapter may get a null list here, because folders is only filled when the loader
     * finishes and hands the list over with setFolders.
     */
    private void setupFolderList() {
        folderAdapter = new me.iwf.photopicker.adapter.PopupDirectoryListAdapter(getContext(), folders);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int index, long id) {
                // Picking a folder changes the adapter's current directory index in place and
                // redraws it, then hides the popup and reports the index, name and folder.
                me.iwf.photopicker.entity.PhotoDirectory folder = folders.get(index);
                selectedFolderIndex = index;
                adapter.currentDirectoryIndex = selectedFolderIndex;
                adapter.notifyDataSetChanged();
                folderListView.setVisibility(View.GONE);
                if (folderChangeListener != null) {
                    folderChangeListener.onFolderChange(index, folder.getName(), folder);
                }
            }
        });
    }

    /**
     * Does nothing before the view exists. It will not open the list while the activity is
     * finishing, and it refreshes the highlighted index before showing.
     */
    public void toggleFolderList() {
        if (folderListView != null) {
            if (folderListView.getVisibility() == View.VISIBLE) {
                folderListView.setVisibility(View.GONE);
            } else if (!getActivity().isFinishing()) {
                folderAdapter.setSelectedIndex(selectedFolderIndex);
                folderAdapter.notifyDataSetChanged();
                folderListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Connects the scrubber to the adapter. Rows are measured from the adapter's item sizes and
     * span sizes, and section labels come from each position's date.
     */
    private void setupJumper() {

        jumperScrollCalculator = new io.github.sin3hz.fastjumper.callback.LinearScrollCalculator(recyclerView) {
            @Override
            public int getItemHeight(int adapterPosition) {
                // Returns the item width as the row height, so the scrubber treats every cell as
                // square. For example, a 1080 px wide list gives 360 px per row.
                return adapter.getItemWidth(adapterPosition);
            }

            @Override
            public int getSpanSize(int adapterPosition) {
                return adapter.getSpanSize(adapterPosition);
            }

            @Override
            public int getSpanCount() {
                return spanCount;
            }
        };

        jumperCallback = new io.github.sin3hz.fastjumper.callback.SpannableCallback() {
            @Override
            public boolean isSectionEnable() {
                return true;
            }

            @Override
            public String getSection(int adapterPosition) {
                // Each position's date string names its section, so the scrubber labels the grid
                // by the date headers added in addPhotoToAlbum.
                return adapter.getSafeDate(adapterPosition);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };

        jumper = new io.github.sin3hz.fastjumper.FastJumper(jumperCallback);
    }

    /**
     * Detaches the jumper before the layout manager is swapped and re-attaches it afterwards.
     * invalidate makes it read the new layout and the scroll calculator.
     */
    private void setupRecyclerView() {
        jumper.attachToRecyclerView(null);
        setupGridLayout();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new PhotoItemAnimator());
        jumperCallback.setScrollCalculator(jumperScrollCalculator);
        jumper.attachToRecyclerView(recyclerView);
        jumper.invalidate();
    }

    /**
     * Splits the measured width equally over 3 spans and passes the size to the adapter. For
     * example, 1080 px gives 360 px per cell, and 1081 px also gives 360, because integer division
     * drops the remainder.
     */
    private void computeSpanWidth() {
        int recyclerViewWidth = recyclerView.getWidth();
        int recyclerViewPadding = 0;

        int totalWidth = recyclerViewWidth + recyclerViewPadding;
        spanCount = 3;
        spanWidth = totalWidth / spanCount;
        if (adapter != null) {
            adapter.setItemSizes(spanWidth, spanCount);
        }
    }

    /**
     * The span size of each position comes from the adapter, so a header or other full-width item
     * can take several of the 3 spans.
     */
    private void setupGridLayout() {
        computeSpanWidth();
        // The count must stay equal to spanCount from computeSpanWidth, because the jumper and the
        // adapter's item sizes are based on that value.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        layoutManager = manager;
    }

    /**
     * The data source is chosen here: loader id 1 on MediaStore for non-private instances, or the
     * locked-file scan for private ones.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isPrivate) {
            getLoaderManager().initLoader(1, null, loaderCallbacks);
        } else {
            loadPrivateImages();
        }
    }

    /**
     * Starts a new scan on each call. ReloadPhotosEvent also calls it to refresh the grid.
     */
    private void loadPrivateImages() {
        new FolderScanTask().execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Loads image rows from MediaStore and rebuilds the whole folder list whenever the loader
     * delivers a new cursor.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Always false here, so the query matches only the three JPEG and PNG MIME types.
            Boolean includeGif = false;

            String selection =
                    MediaStore.Images.ImageColumns.MIME_TYPE
                            + "=? or "
                            + MediaStore.Images.ImageColumns.MIME_TYPE
                            + "=? or "
                            + MediaStore.Images.ImageColumns.MIME_TYPE
                            + "=? "
                            + (includeGif ? ("or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?") : "");

            String[] selectionArgs;
            if (includeGif) {
                selectionArgs = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/jpg",
                        "image/gif"
                };
            } else {
                selectionArgs = new String[]{
                        "image/jpeg",
                        "image/png",
                        "image/jpg",
                };
            }

            // A null projection returns every column. Sorting by DATE_TAKEN descending puts the
            // newest photos first and keeps each date group together for the header logic.
            return new SafeCursorLoader(getContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }

        // Rebuilds everything from the cursor. Each kept row goes into its bucket folder and into
        // the all-images folder, which ends up at index 0, with date headers and a single ad slot
        // added as it goes. The list then goes to both adapters and the default folder is applied.
        // A null or empty cursor shows the empty state even when presets exist.
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            List<me.iwf.photopicker.entity.PhotoDirectory> folderList = new ArrayList<>();
            me.iwf.photopicker.entity.PhotoDirectory allImagesFolder = new me.iwf.photopicker.entity.PhotoDirectory();
            allImagesFolder.setName(getString(R.string.h9));
            allImagesFolder.setId("ALL");

            // Presets go into the all-images folder before any cursor row, and they are also
            // registered with the adapter as preset items.
            if (presetSelections != null && presetSelections.size() > 0) {
                for (int i = 0; i < presetSelections.size(); i++) {
                    me.iwf.photopicker.entity.Photo itemPreset = new me.iwf.photopicker.entity.Photo(String.valueOf(presetSelections.get(i)),
                            2, "#");
                    allImagesFolder.addPhoto(itemPreset);
                    adapter.addPresetItem(itemPreset);
                }
            }

            // A null cursor, such as one from SafeCursorLoader after a SecurityException, skips
            // the row loop and adds no photos.
            if (data != null) {
                while (data.moveToNext()) {
                    long dateAdded = data.getLong(data.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    String date = formatDate(getContext(), dateAdded);
                    // The same two Photo objects are added to both the bucket folder and the
                    // all-images folder. The header object is only added to a folder whose date
                    // group is new.
                    me.iwf.photopicker.entity.Photo itemAll = new me.iwf.photopicker.entity.Photo();
                    me.iwf.photopicker.entity.Photo item = new me.iwf.photopicker.entity.Photo();

                    int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String name = data.getString(data
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    long size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
                    int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));

                    File file = TextUtils.isEmpty(path) ? null : new File(path);

                    // Skips rows whose size is below 1, whose path is empty, or whose file is
                    // missing on disk, so only files that exist reach the folders.
                    if (size < 1 || file == null || !file.exists()) {
                        continue;
                    }

                    // A new PhotoDirectory is built for each row and looked up with contains and
                    // indexOf. Matching a bucket therefore depends on PhotoDirectory.equals rather
                    // than on object identity.
                    me.iwf.photopicker.entity.PhotoDirectory folder = new me.iwf.photopicker.entity.PhotoDirectory();
                    folder.setId(bucketId);
                    folder.setName(name);
                    if (!folderList.contains(folder)) {
                        // Cover and date are taken only from a bucket's first row, which is its
                        // newest photo because of the DATE_TAKEN sort.
                        folder.setCoverPath(path);

                        folder.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)));
                        folderList.add(folder);

                        addPhotoToAlbum(folder, date, itemAll, item, path, width, height, true);
                    } else {// 更新
                        folder = folderList.get(folderList.indexOf(folder));
                        addPhotoToAlbum(folder, date, itemAll, item, path, width, height, false);
                    }

                    // isMainFolder is false here, so the all-images folder gets no per-header
                    // camera item. Its camera slot is inserted after the loop.
                    addPhotoToAlbum(allImagesFolder, date, itemAll, item, path, width, height, false);
                }
            }

            // The cover is the first listed path that is non-empty and contains a file separator.
            // Entries without a separator, such as preset ids, are passed over.
            for (int i = 0; i < allImagesFolder.getPhotoPaths().size(); i++) {
                String photoPath = allImagesFolder.getPhotoPaths().get(i);
                if (!TextUtils.isEmpty(photoPath) && photoPath.contains(File.separator)) {
                    allImagesFolder.setCoverPath(allImagesFolder.getPhotoPaths().get(i));
                    break;
                }
            }

            // The camera item is placed at index 1, after the first entry, when there are at least
            // two photos. With zero or one photo it is appended.
            if (addCamera) {
                me.iwf.photopicker.entity.Photo cameraItem = new me.iwf.photopicker.entity.Photo("", 3, "#");
                if (allImagesFolder.getPhotos().size() > 1) {
                    allImagesFolder.getPhotos().add(1, cameraItem);
                } else {
                    allImagesFolder.getPhotos().add(cameraItem);
                }
            }
            // The all-images folder always goes first. selectedFolderIndex 0 and defaultDir
            // matching both depend on this position.
            folderList.add(0, allImagesFolder);

            // A folder with exactly one date group never reached the second-header branch in
            // addPhotoToAlbum. It gets its ad item appended at the end here, so each folder with
            // dates ends up with one.
            int i = 0;
            while (i < folderList.size()) {
                me.iwf.photopicker.entity.PhotoDirectory folder = folderList.get(i);
                if (folder.headerDates.size() == 1) {
                    me.iwf.photopicker.entity.Photo item = new me.iwf.photopicker.entity.Photo();
                    item.setType(5);
                    item.setDate("ad");
                    folder.headerDates.add("ad");
                    folder.addPhoto(item);
                    folderList.set(i, folder);
                }

                i++;
            }

            // The adapter and the popup share this list. The fragment's folders field also points
            // to it for the click handlers.
            adapter.setFolders(folderList);
            folders = folderList;

            folderAdapter.setFolders(folders);
            // The comparison ignores case and there is no break, so the last folder with that name
            // wins. If none matches, the previous selectedFolderIndex (0 at first) is kept and
            // still reported.
            if (!TextUtils.isEmpty(defaultDir)) {
                for (int folderIndex = 0; folderIndex < folders.size(); folderIndex++) {
                    if (folders.get(folderIndex).getName().equalsIgnoreCase(defaultDir)) {
                        selectedFolderIndex = folderIndex;
                    }
                }
                adapter.currentDirectoryIndex = selectedFolderIndex;
                adapter.notifyDataSetChanged();
                folderListView.setVisibility(View.GONE);
                if (folderChangeListener != null) {
                    folderChangeListener.onFolderChange(selectedFolderIndex, folders.get(selectedFolderIndex).getName(), folders.get(selectedFolderIndex));
                }
            }

            // Reports the adapter's current selection after each reload, so the listener sees
            // which preset or default selections survived.
            if (folderSelectListener != null) {
                folderSelectListener.onSelected(adapter.getSelectedPhotos());
            }

            // Emptiness depends only on the cursor. Presets alone, or rows all skipped as missing
            // files, do not switch between the empty and content views in that way.
            if (data == null || data.getCount() == 0) {
                showEmpty();
            } else {
                folderAdapter.notifyDataSetChanged();
                showContent();
            }
        }

        // Adds one image to a folder. When the date is new to the folder it first adds a type-4
        // header, and when the folder already had one date it puts a type-5 "ad" item in front of
        // that header. When addCamera is set and isMainFolder is true it puts a camera item after
        // the header. The image itself goes in as type 1.
        private void addPhotoToAlbum(me.iwf.photopicker.entity.PhotoDirectory folder, String date, me.iwf.photopicker.entity.Photo itemAll,
                                     me.iwf.photopicker.entity.Photo item, String path, int width, int height, boolean isMainFolder) {
            if (!folder.headerDates.contains(date)) {
                // Putting "ad" into headerDates raises its size above 1, so this branch inserts an
                // ad item only once per folder, between the first and second date groups.
                if (folder.headerDates.size() == 1) {
                    me.iwf.photopicker.entity.Photo adItem = new me.iwf.photopicker.entity.Photo();
                    adItem.setType(5);
                    adItem.setDate("ad");
                    folder.headerDates.add("ad");
                    folder.addPhoto(adItem);
                }

                itemAll.setType(4);
                itemAll.setDate(date);
                folder.headerDates.add(date);

                folder.addPhoto(itemAll);

                // isMainFolder is true only on a bucket's first row, so each bucket folder gets at
                // most one camera item, right after its first header.
                if (addCamera && isMainFolder) {
                    folder.addPhoto(new me.iwf.photopicker.entity.Photo("", 3, "#"));
                }
                item.setType(1);
                item.setDate(date);
                item.setPath(path);
                item.setWidth(width);
                item.setHeight(height);
            } else {
                item.setType(1);
                item.setDate(date);
                item.setPath(path);
                item.setWidth(width);
                item.setHeight(height);
            }
            folder.addPhoto(item);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        // Drops the year for photos taken in the current calendar year and shows it for any other
        // year. Two photos from the same day therefore get identical strings and share one header.
        public String formatDate(Context context, long date) {
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(date);
            if (current.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
                return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_NO_YEAR);
            } else {
                return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_YEAR);
            }
        }
    };


    /**
     * Private-mode loader. It lists locked files off the main thread and hands them to the adapter
     * as one folder.
     */
    private class FolderScanTask extends OmAsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            return FileCacheUtils.listLockedFiles(activity.getApplicationContext());
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // The adapter check guards a task that finishes before onViewCreated has created the
            // adapter. A null or empty list shows the empty state.
            if (result != null && result.size() > 0 && adapter != null) {
                showContent();
                adapter.setFolders(buildFolders(result));
            } else {
                showEmpty();
            }
        }

        /**
         * Builds a single unnamed folder of type-1 items with no date headers or ad slot. An empty
         * input gives an empty list instead of an empty folder.
         */
        private List<me.iwf.photopicker.entity.PhotoDirectory> buildFolders(ArrayList<String> files) {
            List<me.iwf.photopicker.entity.PhotoDirectory> folderList = new ArrayList<>();
            me.iwf.photopicker.entity.PhotoDirectory allFolder = new me.iwf.photopicker.entity.PhotoDirectory();
            if (files != null && !files.isEmpty()) {
                for (String file : files) {
                    me.iwf.photopicker.entity.Photo item = new me.iwf.photopicker.entity.Photo();
                    item.setType(1);
                    item.setPath(file);
                    allFolder.addPhoto(item);
                }
                folderList.add(allFolder);
            }
            return folderList;
        }
    }

    /**
     * Reports a non-OK result and closes the host activity. The receiver gets the code, plus
     * RETRY_COUNT only in compare mode, and the same PENDING_INTENT_CANCELLED extra is used
     * whatever code is passed.
     */
    private void finishWithCode(int code) {
        final CharBuffer charBuffer = new CharBuffer();
        if (COMPARE_PATTERN.equals(action)) charBuffer.length = failedAttempts;

        // Both extras are optional. With neither present, the only effect is that the activity
        // finishes.
        final ResultReceiver receiver = activity.getIntent().getParcelableExtra(RESULT_RECEIVER);
        if (receiver != null) {
            Bundle data = null;
            if (COMPARE_PATTERN.equals(action)) {
                data = new Bundle();
                data.putInt(RETRY_COUNT, failedAttempts);
            }
            receiver.send(code, data);
        }

        // Errors from send are logged and ignored, so finish still runs after a cancelled or
        // failed PendingIntent.
        final PendingIntent pendingIntent = activity.getIntent().getParcelableExtra(PENDING_INTENT_CANCELLED);
        if (pendingIntent != null) {
            try {
                pendingIntent.send(activity, code, resultIntent);
            } catch (Throwable t) {
                Log.e(LOG_TAG, "Error sending PendingIntent: " + pendingIntent, t);
            }
        }

        activity.finish();
    }

    /**
     * Frees adapter resources and cancels a pattern task that is still running. The EventBus
     * unregister pairs with the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isPrivate) {
            getLoaderManager().destroyLoader(1);
        }
        if (adapter != null) {
            adapter.destroyAd();
        }
        if (isPrivate && patternTask != null) {
            patternTask.cancel(true);
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Called at the end of each MediaStore load with the adapter's selected paths.
     */
    public void setFolderSelectListener(SelectionListener listener) {
        this.folderSelectListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * showContent and showEmpty always flip the grid and the empty view together, then tell
     * stateListener if one is set.
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (stateListener != null) {
            stateListener.onStateContent();
        }
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onStateEmpty();
        }
    }

    public void setSelectionListener(me.iwf.photopicker.event.OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setPhotoLongClickListener(me.iwf.photopicker.event.OnPhotoLongClickListener photoLongClickListener) {
        this.photoLongClickListener = photoLongClickListener;
    }

    public void setBeforeSelectListener(me.iwf.photopicker.event.OnItemCheckListener beforeSelectListener) {
        this.beforeSelectListener = beforeSelectListener;
    }

    public void setFolderChangeListener(me.iwf.photopicker.event.OnFolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Has no effect before onViewCreated has created the adapter.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelections();
        }
    }

    /**
     * Passes the flag straight through to the adapter's setPreviewMode. It has no effect before
     * the adapter exists.
     */
    public void setSelectionEnabled(boolean isEnabled) {
        if (adapter != null) {
            adapter.setPreviewMode(isEnabled);
        }
    }

    /**
     * Reports GONE before the view exists, so callers can treat a missing popup as closed.
     */
    public int getListVisibility() {
        if (folderListView != null) {
            return folderListView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    public PhotoGridAdapter getAdapter() {
        return adapter;
    }

    /**
     * Receives the adapter's selected paths after each MediaStore load.
     */
    public interface SelectionListener {
        void onSelected(List<String> selectedPaths);
    }

    /**
     * Told each time the fragment switches between the empty view and the grid.
     */
    public interface StateListener {
        void onStateEmpty();

        void onStateContent();
    }

    /**
     * The event bus delivers this on the main thread. It reloads only when the event's flag
     * equals this fragment's private flag.
     */
    public void onEventMainThread(ReloadPhotosEvent event) {
        if (event != null && event.isPrivate == isPrivate) {
            loadPrivateImages();
        }
    }


    /**
     * Starts the create flow again on the current view. Clearing headerText stops bindPatternViews
     * from carrying the old header over. The button state, the old pattern and buttonOkCommand are
     * still restored or kept.
     */
    public void resetPattern() {
        action = CREATE_PATTERN;
        headerText = null;
        if (rootView != null) {
            bindPatternViews(rootView);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here. action must be known and the settings loaded before bindPatternViews
     * reads stealthMode and the action, and resultIntent must exist before any failure updates it.
     */
    private void initPatternView(View rootView) {
        action = getActivity().getIntent().getAction();

        loadPatternSettings();

        resultIntent = new Intent();

        bindPatternViews(rootView);
    }

    /**
     * Cancels any pending background check first, so its onPostExecute cannot act after the
     * activity has been asked to finish.
     */
    public void cancelPicking() {
        if (patternTask != null) {
            patternTask.cancel(true);
        }
        finishWithCode(Activity.RESULT_CANCELED);
    }

    /**
     * FORGOT_PATTERN is not set anywhere in this fragment. The create flow only moves from
     * CONTINUE to DONE.
     */
    private enum ButtonOkCommand {CONTINUE, FORGOT_PATTERN, DONE}

    /**
     * 加载配置信息
     */
    private void loadPatternSettings() {
        // A missing activity entry only logs, and the AlpSettings defaults are used for every
        // value.
        Bundle metaData = null;
        try {
            metaData = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each integer from meta-data goes through the matching validate call before use. Values
        // without meta-data come from AlpSettings.
        if (metaData != null && metaData.containsKey("minWiredDots")) {
            minWiredDots = haibison.android.lockpattern.util.AlpSettings.Display.validateMinWiredDots(activity, metaData.getInt("minWiredDots"));
        } else {
            minWiredDots = haibison.android.lockpattern.util.AlpSettings.Display.getMinWiredDots(activity);
        }

        if (metaData != null && metaData.containsKey("maxRetries")) {
            maxRetries = haibison.android.lockpattern.util.AlpSettings.Display.validateMaxRetries(activity, metaData.getInt("maxRetries"));
        } else {
            maxRetries = haibison.android.lockpattern.util.AlpSettings.Display.getMaxRetries(activity);
        }

        if (metaData != null && metaData.containsKey("autoSavePattern")) {
            autoSavePattern = metaData.getBoolean("autoSavePattern");
        } else {
            autoSavePattern = haibison.android.lockpattern.util.AlpSettings.Security.isAutoSavePattern(activity);
        }

        if (metaData != null && metaData.containsKey("captchaWiredDots")) {
            captchaWiredDots = haibison.android.lockpattern.util.AlpSettings.Display.validateCaptchaWiredDots(activity, metaData.getInt("captchaWiredDots"));
        } else {
            captchaWiredDots = haibison.android.lockpattern.util.AlpSettings.Display.getCaptchaWiredDots(activity);
        }

        if (metaData != null && metaData.containsKey("stealthMode")) {
            stealthMode = metaData.getBoolean("stealthMode");
        } else {
            stealthMode = haibison.android.lockpattern.util.AlpSettings.Display.isStealthMode(activity);
        }

        // The encrypter class name comes from meta-data when present, otherwise from AlpSettings,
        // and may be null.
        char[] encrypterClass;
        if (metaData != null && metaData.containsKey("encrypterClass")) {
            encrypterClass = metaData.getString("encrypterClass").toCharArray();
        } else {
            encrypterClass = haibison.android.lockpattern.util.AlpSettings.Security.getEncrypterClass(activity);
        }

        // The class is loaded by name without initialisation and created with its no-argument
        // constructor. Any failure becomes InvalidEncrypterException, which stops onViewCreated.
        if (encrypterClass != null) {
            try {
                encrypter = (haibison.android.lockpattern.util.IEncrypter) Class.forName(new String(encrypterClass), false, activity.getClassLoader())
                        .newInstance();
            } catch (Throwable t) {
                throw new InvalidEncrypterException();
            }
        }
    }

    /**
     * Rebinds the pattern views and restores the previous header text, OK-button state and drawn
     * pattern. It then sets listeners, buttons and header text for the current action.
     */
    private void bindPatternViews(View view) {
        // This state is captured before the fields are reassigned. When called again on the same
        // root, such as from resetPattern, it keeps what the user had drawn and the button state.
        final CharSequence oldHeaderText = headerText != null ? headerText.getText() : null;
        final Boolean oldOkButtonEnabled = okButton != null ? okButton.isEnabled() : null;
        final LockPatternView.DisplayMode oldPatternDisplayMode = lockPatternView != null
                ? lockPatternView.getDisplayMode() : null;
        final List<LockPatternView.Cell> oldPattern = lockPatternView != null ? lockPatternView.getPattern() : null;

        headerText = view.findViewById(R.id.j3);
        lockPatternView = view.findViewById(R.id.j5);
        patternContainer = view.findViewById(R.id.oo);
        lockPatternView.setInputDisabled(false);
        footerView = view.findViewById(R.id.j4);
        cancelButton = view.findViewById(R.id.j6);
        okButton = view.findViewById(R.id.j7);
        progressParent = view.findViewById(R.id.j8);
        progressParent.setOnClickListener(noopClickListener);
        buttonBar = view.findViewById(R.id.om);
        // fixed pattern view size on large screens
        switch (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // Large and xlarge screens get a fixed square size from resources. Other sizes
                // keep the layout's own size.
                final int size = getResources().getDimensionPixelSize(R.dimen.c1);
                final ViewGroup.LayoutParams params = lockPatternView.getLayoutParams();
                params.width = size;
                params.height = size;
                lockPatternView.setLayoutParams(params);
        }
        boolean tactileFeedbackEnabled;
        try {
            // Reads the system haptic setting with 0 as the default. Any failure turns tactile
            // feedback off instead of stopping the binding.
            tactileFeedbackEnabled = Settings.System.getInt(activity
                    .getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
        } catch (Throwable t) {
            t.printStackTrace();
            tactileFeedbackEnabled = false;
        }
        lockPatternView.setTactileFeedbackEnabled(tactileFeedbackEnabled);

        // Stealth mode never applies to captcha verification, and a captcha also never gets an old
        // drawn pattern restored.
        lockPatternView.setInStealthMode(stealthMode && !VERIFY_CAPTCHA.equals(action));
        lockPatternView.setOnPatternListener(patternListener);
        if (oldPattern != null && oldPatternDisplayMode != null && !VERIFY_CAPTCHA.equals(action))
            lockPatternView.setPattern(oldPatternDisplayMode, oldPattern);

        // In create mode both buttons are live. The header and the enabled state of OK are
        // restored, and the OK text follows buttonOkCommand, which defaults to CONTINUE.
        if (CREATE_PATTERN.equals(action)) {
            cancelButton.setOnClickListener(cancelClickListener);
            okButton.setOnClickListener(okClickListener);
            cancelButton.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(oldHeaderText))
                headerText.setText(oldHeaderText);
            else
                headerText.setText(R.string.bf);
            if (buttonOkCommand == null)
                buttonOkCommand = ButtonOkCommand.CONTINUE;
            switch (buttonOkCommand) {
                case CONTINUE:
                    okButton.setText(R.string.b7);
                    break;
                case DONE:
                    okButton.setText(R.string.b6);
                    break;
            }
            if (oldOkButtonEnabled != null)
                okButton.setEnabled(oldOkButtonEnabled);
        } else if (COMPARE_PATTERN.equals(action)) {
            if (TextUtils.isEmpty(oldHeaderText))
                headerText.setText(R.string.bg);
            else
                headerText.setText(oldHeaderText);
            // Compare mode only shows the footer and turns OK into the forgot button when the host
            // intent carries the forgot PendingIntent.
            if (activity.getIntent().hasExtra(PENDING_INTENT_FORGOT_PATTERN)) {
                okButton.setOnClickListener(okClickListener);
                okButton.setText(R.string.b8);
                okButton.setEnabled(true);
                footerView.setVisibility(View.VISIBLE);
            }

        } else if (VERIFY_CAPTCHA.equals(action)) {
            headerText.setText(R.string.bi);
            final List<LockPatternView.Cell> captcha;
            // A generated captcha is written back into the intent. Later redraws, onPatternCleared
            // and verifyPattern then all use the same cells.
            if (activity.getIntent().hasExtra(PATTERN)) {
                captcha = activity.getIntent().getParcelableArrayListExtra(PATTERN);
            } else {
                captcha = haibison.android.lockpattern.widget.LockPatternUtils.genCaptchaPattern(captchaWiredDots);
                activity.getIntent().putParcelableArrayListExtra(PATTERN, (ArrayList<LockPatternView.Cell>) captcha);
            }
            lockPatternView.setPattern(LockPatternView.DisplayMode.Animate, captcha);
        }
        updateHints();
    }

    private void updateHints() {
        if (CREATE_PATTERN.equals(action)) {
        }
    }

    /**
     * Checks a drawn pattern off the main thread. In compare mode it matches the intent's stored
     * pattern or the AlpSettings one. In captcha mode it matches the captcha cells. Success sends
     * the OK result, and each failure counts toward maxRetries.
     */
    private void verifyPattern(final List<LockPatternView.Cell> pattern) {
        if (pattern == null) return;
        patternTask = new haibison.android.lockpattern.util.LoadingView<Void, Void, Object>(activity, progressParent) {
            @Override
            protected Object doInBackground(Void... params) {
                // The result starts as the cell list, so any case that never assigns a Boolean,
                // such as no stored pattern, ends as false.
                Object result = pattern;
                if (COMPARE_PATTERN.equals(action)) {
                    char[] savedPattern = activity.getIntent().getCharArrayExtra(PATTERN);
                    if (savedPattern == null)
                        savedPattern = haibison.android.lockpattern.util.AlpSettings.Security.getPattern(activity);
                    // With an encrypter the stored value is decrypted and compared cell by cell.
                    // Without one the drawing is hashed to SHA-1 and compared as characters.
                    if (savedPattern != null)
                        result = encrypter != null
                                ? pattern.equals(encrypter.decrypt(activity, savedPattern))
                                : Arrays.equals(savedPattern, haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(pattern).toCharArray());
                } else if (VERIFY_CAPTCHA.equals(action))
                    result = pattern.equals(activity.getIntent().getParcelableArrayListExtra(PATTERN));
                return result instanceof Boolean ? (Boolean) result : false;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // The cast is safe here because doInBackground only ever returns a Boolean.
                if ((Boolean) result) {
                    sendPatternResult(null);
                } else {
                    // RETRY_COUNT in resultIntent is updated on each miss, so any later
                    // PendingIntent send carries the current count.
                    ++failedAttempts;
                    resultIntent.putExtra(RETRY_COUNT, failedAttempts);

                    vibrate(lockPatternView);
                    // For example, with maxRetries 3 the third wrong drawing finishes with code 2.
                    // The first two show the wrong state and clear after 1000 ms.
                    if (failedAttempts >= maxRetries)
                        // too many retries
                        finishWithCode(2);
                    else {
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        headerText.setText(R.string.bk);
                        lockPatternView.postDelayed(clearPatternRunnable, 1000);
                    }
                }
            }
        };
        patternTask.execute();
    }

    /**
     * Moves the header text, the OK button and the display mode of the pattern view through each
     * mode's flow. A finished drawing is handed to creation or verification.
     */
    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending timed clear so that it cannot wipe a drawing the user has just
            // started.
            lockPatternView.removeCallbacks(clearPatternRunnable);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            if (CREATE_PATTERN.equals(action)) {
                headerText.setText(R.string.bj);
                okButton.setEnabled(false);
                // Starting a new first drawing drops any pattern stored by an earlier first
                // drawing. In the DONE stage the stored one is kept for comparison.
                if (buttonOkCommand == ButtonOkCommand.CONTINUE)
                    activity.getIntent().removeExtra(PATTERN);
            } else if (COMPARE_PATTERN.equals(action)) {
                headerText.setText(R.string.bg);
            } else if (VERIFY_CAPTCHA.equals(action)) {
                headerText.setText(R.string.bi);
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Captcha input is checked only after onPatternStart has switched the view out of
            // Animate mode. A detection while the captcha is still being shown is ignored.
            if (CREATE_PATTERN.equals(action)) {
                handlePatternCreated(pattern);
            } else if (COMPARE_PATTERN.equals(action))
                verifyPattern(pattern);
            else if (VERIFY_CAPTCHA.equals(action) && !LockPatternView.DisplayMode.Animate.equals(lockPatternView.getDisplayMode()))
                verifyPattern(pattern);
        }

        @Override
        public void onPatternCleared() {
            // In create mode the header tells apart a first drawing (CONTINUE) from the confirm
            // stage. In captcha mode the captcha animation is replayed from the intent.
            lockPatternView.removeCallbacks(clearPatternRunnable);
            if (CREATE_PATTERN.equals(action)) {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                okButton.setEnabled(false);
                if (buttonOkCommand == ButtonOkCommand.CONTINUE) {
                    activity.getIntent().removeExtra(PATTERN);
                    headerText.setText(R.string.bf);
                } else
                    headerText.setText(R.string.bi);
            } else if (COMPARE_PATTERN.equals(action)) {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                headerText.setText(R.string.bg);
            } else if (VERIFY_CAPTCHA.equals(action)) {
                headerText.setText(R.string.bi);
                final List<LockPatternView.Cell> captcha = activity.getIntent().getParcelableArrayListExtra(PATTERN);
                lockPatternView.setPattern(LockPatternView.DisplayMode.Animate, captcha);
            }
        }
    };

    /**
     * Calls the listener directly after clearing, so the reset for each mode runs after every
     * timed clear.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
            patternListener.onPatternCleared();
        }
    };

    /**
     * Sends six haptic pulses 50 ms apart, at 50 to 300 ms, ignoring both the global and the view
     * haptic settings. The Handler is tied to the calling thread's looper.
     */
    private void vibrate(final View view) {
        if (view != null)
            for (int i = 1; i <= 6; ++i)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING |
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    }
                }, i * 50);
    }

    /**
     * Create flow. The first valid drawing is encrypted or hashed, stored in the intent's PATTERN
     * extra, and confirm is pressed on the user's behalf. A second drawing is checked against that
     * stored value, and a match saves and reports it.
     */
    private void handlePatternCreated(final List<LockPatternView.Cell> pattern) {
        // For example, with minWiredDots 4 a three-dot drawing is rejected with the plural message
        // and cleared after 1000 ms.
        if (pattern.size() < minWiredDots) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            headerText.setText(getResources().getQuantityString(
                    R.plurals.a, minWiredDots, minWiredDots));
            lockPatternView.postDelayed(clearPatternRunnable, 1000);
        } else {
            // The PATTERN extra exists only after a first drawing was accepted, so its presence
            // marks this drawing as the confirmation.
            if (activity.getIntent().hasExtra(PATTERN)) {
                patternTask = new haibison.android.lockpattern.util.LoadingView<Void, Void, Object>(activity, progressParent) {
                    @Override
                    protected Object doInBackground(Void... params) {
                        return encrypter != null
                                ? pattern.equals(encrypter.decrypt(activity,
                                activity.getIntent().getCharArrayExtra(PATTERN)))
                                : Arrays.equals(activity.getIntent().getCharArrayExtra(PATTERN),
                                haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(pattern).toCharArray());
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        // A match calls onConfirmClicked while buttonOkCommand is DONE, so the
                        // pattern is saved when auto-save is on and the result is sent at once.
                        if ((Boolean) result) {
                            headerText.setText(R.string.bl);
                            okButton.setEnabled(true);
                            onConfirmClicked();
                        } else {
                            headerText.setText(R.string.bi);
                            okButton.setEnabled(false);
                            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            lockPatternView.postDelayed(clearPatternRunnable, 1000);
                        }
                    }
                };
                patternTask.execute();
            } else {
                // No stored pattern yet, so this drawing becomes the candidate. The encrypter's
                // output, or the SHA-1 characters when there is none, is what gets stored.
                patternTask = new haibison.android.lockpattern.util.LoadingView<Void, Void, Object>(activity, progressParent) {
                    @Override
                    protected Object doInBackground(Void... params) {
                        return encrypter != null
                                ? encrypter.encrypt(activity, pattern)
                                : haibison.android.lockpattern.widget.LockPatternUtils.patternToSha1(pattern).toCharArray();
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        // onConfirmClicked then runs with CONTINUE, which clears the view and asks
                        // for the pattern again.
                        activity.getIntent().putExtra(PATTERN, (char[]) result);
                        headerText.setText(R.string.bh);
                        okButton.setEnabled(true);
                        onConfirmClicked();
                    }
                };
                patternTask.execute();
            }
        }
    }

    /**
     * Cancel always ends the activity with RESULT_CANCELED through finishWithCode.
     */
    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithCode(Activity.RESULT_CANCELED);
        }
    };
    /**
     * The same button confirms in create mode and acts as the forgot button in compare mode. In
     * captcha mode it has no handler.
     */
    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (CREATE_PATTERN.equals(action)) {
                onConfirmClicked();
            } else if (COMPARE_PATTERN.equals(action)) {
                onForgotPattern();
            }
        }
    };
    /**
     * Set on the progress view so that taps on it are used up and do not reach the views behind it
     * while a check runs.
     */
    private final View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Reports success. Create mode sends the stored pattern characters, and other modes send a
     * retry count that includes the successful attempt. After that it hides the overlay, clears
     * the drawing and posts UnlockEvent instead of finishing.
     */
    private void sendPatternResult(char[] pattern) {
        final CharBuffer charBuffer = new CharBuffer();
        // For example, two wrong drawings followed by a correct one report 3.
        if (CREATE_PATTERN.equals(action))
            charBuffer.buffer = pattern;
        else
            charBuffer.length = failedAttempts + 1;

        // Unlike finishWithCode, every success sends a bundle, even when it only holds the retry
        // count.
        final ResultReceiver receiver = activity.getIntent().getParcelableExtra(RESULT_RECEIVER);
        if (receiver != null) {
            Bundle data = new Bundle();
            if (CREATE_PATTERN.equals(action))
                data.putCharArray(PATTERN, pattern);
            else
                data.putInt(RETRY_COUNT, failedAttempts + 1);

            receiver.send(Activity.RESULT_OK, data);
        }

        // Errors from send are logged, and the unlock below still goes ahead.
        final PendingIntent pendingIntent = activity.getIntent().getParcelableExtra(PENDING_INTENT_OK);
        if (pendingIntent != null) {
            try {
                pendingIntent.send(activity, Activity.RESULT_OK, resultIntent);
            } catch (Throwable t) {
                Log.e(LOG_TAG, "Error sending PendingIntent: " + pendingIntent, t);
            }
        }

        // Unlike finishWithCode, this keeps the activity open. It hides the overlay and posts
        // UnlockEvent. resultSent stops onViewCreated from showing the overlay again when
        // the view is recreated.
        overlayView.setVisibility(View.GONE);
        lockPatternView.clearPattern();
        de.greenrobot.event.EventBus.getDefault().post(new UnlockEvent());
        resultSent = true;

        if (CREATE_PATTERN.equals(action) || !COMPARE_PATTERN.equals(action)) {
        }
    }

    /**
     * First press asks to draw the pattern again, the next one saves and reports it.
     */
    private void onConfirmClicked() {
        if (buttonOkCommand == ButtonOkCommand.CONTINUE) {
            buttonOkCommand = ButtonOkCommand.DONE;
            lockPatternView.clearPattern();
            headerText.setText(R.string.bi);
            okButton.setText(R.string.b6);
            okButton.setEnabled(false);
        } else {
            // Both first-stage branches of handlePatternCreated store the PATTERN extra, so here
            // it holds the encrypted or hashed form, not the raw cells.
            final char[] pattern = activity.getIntent().getCharArrayExtra(PATTERN);
            if (autoSavePattern)
                haibison.android.lockpattern.util.AlpSettings.Security.setPattern(activity, pattern);
            sendPatternResult(pattern);
        }
    }

    /**
     * Fires the forgot PendingIntent with no fill-in and logs any failure. It then always finishes
     * with code 3, even when no such intent exists.
     */
    private void onForgotPattern() {
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = activity.getIntent().getParcelableExtra(PENDING_INTENT_FORGOT_PATTERN);
            // The PendingIntent is optional. Without it only the finish with code 3 happens.
            if (pendingIntent != null)
                pendingIntent.send();
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Error sending pending intent: " + pendingIntent, t);
        }
        // forgot pattern
        finishWithCode(3);
    }
}
