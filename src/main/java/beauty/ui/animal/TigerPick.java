/*
 * Lets the user pick one or more gallery photos in a WatermelonList fragment and hands them to a
 * follow-up screen chosen by the intent's "action" extra. onCreate reads the intent into selection
 * limits (maxCount, minCount, pickType, cropMode), then builds the picker, whose listeners call
 * back into this activity. readIntent has to run first because initPicker and updateTitle branch
 * on action and cropMode. In "edit" and "scene" a tap opens the photo at once, while "collage" and
 * "gif" collect taps into selectedPaths, which the title, create button, back handling and
 * clearSelection all read. The EventBus registration made in onCreate is undone in onDestroy.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import beauty.ui.fruit.WatermelonList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.event.OnPhotoLongClickListener;

import west.analytics.UserBehaviorTracker;
import west.model2.SaveCompleteEvent;
import west.model2.FeedPromptEvent;
import west.resource.DialogFactory;
import west.resource.FileUtils2;
import west.filters.DeleteFilesTask;
import west.view.ConfirmDialog;

public class TigerPick extends Elephant {
    @BindView(R.id.ga)
    TextView mSelectedTitle;
    @BindView(R.id.g_)
    FrameLayout mFrameLayout;
    @BindView(R.id.gb)
    View mBtnCreate;
    @BindView(R.id.f1)
    RelativeLayout mRootLayout;
    @BindView(R.id.dg)
    Toolbar mToolbar;
    @BindView(R.id.ex)
    View mBottomActionLayout;
    /**
     * Created once by initPicker during setupPicker and reused afterwards; toggleFolders and
     * clearSelection still check it for null before calling into it.
     */
    private WatermelonList picker;
    TextView folderTitle;
    ImageView toggleIcon;
    private int listOffset;
    /**
     * Upper limit set per action by readIntent: 9 for collage, 1 for edit and scene, 20 for gif.
     * It stays 0 for an action readIntent does not map, so the before-select check then rejects
     * any imageCount above 0.
     */
    private int maxCount;
    /**
     * Used only in the hint text; the two-photo minimum for gif is enforced separately, by the
     * literal check in onViewClicked.
     */
    private int minCount;
    private String action;
    private String pickType;
    private String source;
    /**
     * The current multi-pick selection. The listeners replace this reference with the list the
     * picker hands over, and clearSelection empties whatever list it currently points to.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private AccelerateDecelerateInterpolator interpolator;
    private int resType;
    /**
     * -1 means no resource and matches the default readIntent uses when the extra is absent.
     */
    private long resId = -1;
    private boolean guidePage;
    private boolean cropMode;
    PopupWindow popupWindow;
    ConfirmDialog confirmDialog;

    /**
     * Acts only on a non-empty selection. gif needs at least two paths: with one, a toast shows
     * and the break also skips tracking. collage opens Bear with any count. Any other action
     * starts nothing but still records the click with the count, e.g. "create(3)".
     */
    @OnClick(R.id.gb)
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gb:
                if (selectedPaths.size() != 0) {
                    // create, that means we push to next activity with select list
                    if ("gif".equalsIgnoreCase(action)) {
                        if (selectedPaths.size() < 2) {
                            Toast.makeText(this, getString(R.string.gi), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            startActivity(Rabbit.newIntent(TigerPick.this, selectedPaths));
                        }
                    } else if ("collage".equalsIgnoreCase(action)) {
                        startActivity(Bear.newIntent(TigerPick.this, selectedPaths));
                    }
                    UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "create(" + selectedPaths.size() + ")");
                }
                break;
        }
    }

    /**
     * readIntent must come before setupPicker, since building the picker and setting the first
     * title both depend on action and cropMode. If action is null, finish() only marks the
     * activity to close, so the rest of onCreate still runs with a null action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        ButterKnife.bind(this);
        readIntent();

        initDimensions();
        setupPicker();
        setupToolbar();

        // Paired with unregister in onDestroy. A FeedPromptEvent may open the feed screen, and a
        // SaveCompleteEvent closes this screen.
        EventBus.getDefault().register(this);
        if ("collage".equalsIgnoreCase(action)) {
            UserBehaviorTracker.trackCollage(TigerPick.this, "start", null);
        }
    }

    /**
     * Sets no resource extras, so readIntent falls back to -1 for both resType and resId.
     */
    public static Intent createCollageIntent(Context base, boolean guide) {
        Intent intent = new Intent(base, TigerPick.class);
        intent.putExtra("action", "collage");
        intent.putExtra("guide_page", guide);
        return intent;
    }

    /**
     * resType and resId later choose the target screen in openEdit and are forwarded to Lion and
     * Koala.
     */
    public static Intent createIntent(Context base, String action, int resType, long resId) {
        Intent intent = new Intent(base, TigerPick.class);
        intent.putExtra("action", action);
        intent.putExtra("store_user_res_type", resType);
        intent.putExtra("store_user_res_id", resId);
        return intent;
    }

    /**
     * Maps the action in two steps, string to index and index to limits. The string switch is
     * case-sensitive while the rest of the class uses equalsIgnoreCase, so an action such as
     * "Collage" or "other" keeps actionId -1 and leaves maxCount and minCount at 0, pickType null
     * and cropMode false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getStringExtra("action");
            guidePage = intent.getBooleanExtra("guide_page", false);
            resId = intent.getLongExtra("store_user_res_id", -1);
            resType = intent.getIntExtra("store_user_res_type", -1);
            source = intent.getStringExtra("source");

            // A "shortcut" source is tracked here and also forces resType to 2 later in openEdit.
            if (!TextUtils.isEmpty(source)) {
                if (source.equalsIgnoreCase("shortcut")) {
                    UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "shortcut", "gallery");
                }
            }
            if (action == null) {
                finish();
            } else {
                // map the action to its selection limits
                int actionId = -1;
                switch (action) {
                    case "collage":
                        actionId = 0;
                        break;
                    case "edit":
                        actionId = 1;
                        break;
                    case "gif":
                        actionId = 2;
                        break;
                    case "scene":
                        actionId = 3;
                        break;
                }
                switch (actionId) {
                    case 0:
                        pickType = "collage";
                        maxCount = 9;
                        minCount = 1;
                        cropMode = false;
                        break;
                    case 1:
                        pickType = "sticker";
                        cropMode = true;
                        maxCount = 1;
                        minCount = 1;
                        break;
                    case 2:
                        pickType = "gif";
                        maxCount = 20;
                        minCount = 2;
                        cropMode = false;
                        break;
                    case 3:
                        pickType = "replace";
                        cropMode = true;
                        maxCount = 1;
                        minCount = 1;
                        break;
                }
            }
        }
    }

    /**
     * Adds the picker fragment into the mFrameLayout container, then sets the first title and
     * create-button state from the still-empty selection.
     */
    private void setupPicker() {
        initPicker();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.g_, picker)
                .show(picker)
                .commit();
        updateTitle();
    }

    /**
     * Clears whatever the superclass added, so the toolbar shows only the custom view added in
     * setupToolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // remove all menu
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the toolbar title with an inflated custom view: tapping either the folder title or
     * the toggle icon opens or closes the picker's folder list, and the third view finishes the
     * activity.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        View view = LayoutInflater.from(this).inflate(R.layout.d6, null);
        folderTitle = ButterKnife.findById(view, R.id.fx);
        toggleIcon = ButterKnife.findById(view, R.id.fy);
        folderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolders();
            }
        });
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolders();
            }
        });

        ButterKnife.findById(view, R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderTitle = ButterKnife.findById(view, R.id.fx);
        mToolbar.addView(view);

    }

    private void initDimensions() {
        listOffset = getResources().getDimensionPixelSize(R.dimen.gg)
                + getResources().getDimensionPixelSize(R.dimen.hb);

        interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Single-pick actions get a fixed title and no create button. For collage and gif, an empty
     * selection shows a hint filled from minCount and maxCount (collage gets "1" and "9") and
     * hides the button; otherwise the title shows the count, e.g. three paths give "3 " followed
     * by the R.string.gh text. An unmapped action with no selection keeps its old title but still
     * hides the button.
     */
    private void updateTitle() {
        if ("edit".equalsIgnoreCase(action) || "scene".equalsIgnoreCase(action)) {
            mSelectedTitle.setText(getString(R.string.gj));
            mBtnCreate.setVisibility(View.GONE);
        } else {
            if (selectedPaths.isEmpty()) {
                if ("collage".equalsIgnoreCase(action)) {
                    mSelectedTitle.setText(getString(R.string.gl,
                            String.valueOf(minCount),
                            String.valueOf(maxCount)));
                } else if ("gif".equalsIgnoreCase(action)) {
                    mSelectedTitle.setText(getString(R.string.gk,
                            String.valueOf(minCount),
                            String.valueOf(maxCount)));
                }
                setCreateVisible(false);
            } else {
                setCreateVisible(true);
                mSelectedTitle.setText(selectedPaths.size() + " " + getString(R.string.gh));
            }
        }
    }

    /**
     * Leaves the button alone for "edit", where updateTitle has already hidden it.
     */
    private void setCreateVisible(boolean visible) {
        if (!"edit".equalsIgnoreCase(action)) {
            if (visible) {
                mBtnCreate.setVisibility(View.VISIBLE);
            } else {
                mBtnCreate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the fragment only once and returns the existing one on later calls. Every variant
     * passes 2 and an empty preset list; edit and scene differ only in their last flag, and
     * multi-pick actions use the longer overload.
     */
    private WatermelonList initPicker() {
        if (picker == null) {
            ArrayList<Integer> presetSelections = new ArrayList();
            if ("edit".equalsIgnoreCase(action)) {
                picker = WatermelonList.newInstance(2, presetSelections, cropMode, true);
            } else if ("scene".equalsIgnoreCase(action)) {
                picker = WatermelonList.newInstance(2, presetSelections, cropMode, false);
            } else {
                picker = WatermelonList.newInstance(2, presetSelections, cropMode, false, false, null, null);
            }

            // Takes the path list the picker reports as the new selection, then refreshes the
            // title and button.
            picker.setFolderSelectListener(new WatermelonList.SelectionListener() {
                @Override
                public void onSelected(List<String> newPaths) {
                    selectedPaths = (ArrayList<String>) newPaths;
                    updateTitle();
                }
            });
            // Single-pick actions navigate at once. For multi-pick, selectedPaths is refreshed
            // from the adapter before onImageSelected or onImageDeselected, so updateTitle counts
            // the new state.
            picker.setSelectionListener(new me.iwf.photopicker.event.OnSelectionListener() {
                @Override
                public void onSelectionChanged(int index, String path, boolean isSelected, boolean isCamera, ArrayList<String> selectPaths) {
                    // single-pick modes open the picture directly
                    if ("edit".equalsIgnoreCase(action)) {
                        openEdit(path);
                    } else if ("scene".equalsIgnoreCase(action)) {
                        openScene(path);
                    } else {
                        selectedPaths = (ArrayList<String>) picker.getAdapter().getSelectedPhotos();
                        if (isSelected) {
                            onImageSelected(path);
                        } else {
                            onImageDeselected(path);
                        }
                        UserBehaviorTracker.recordBehavior(TigerPick.this, "selectpicpage", "selectpic");
                    }
                }
            });

            // Vetoes a pick when imageCount exceeds maxCount: for collage a count of 9 passes,
            // while 10 shows the limit toast and returns false.
            picker.setBeforeSelectListener(new me.iwf.photopicker.event.OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, me.iwf.photopicker.entity.Photo photo, int imageCount) {
                    if (imageCount > maxCount) {
                        Toast.makeText(TigerPick.this, getString(R.string.bs, maxCount), Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        return true;
                    }
                }
            });

            // select folder set tittle and go back to pic list
            picker.setFolderChangeListener(new me.iwf.photopicker.event.OnFolderChangeListener() {
                @Override
                public void onFolderChange(int position, String folderName, me.iwf.photopicker.entity.PhotoDirectory folder) {
                    folderTitle.setText(folderName);
                    // updateToggleIcon reads the list visibility after the change to choose the
                    // icon and show or hide the title and bottom bar.
                    updateToggleIcon();
                    UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "selectfolder");
                }
            });
            // Tracked as a camera click; forwards the same action, resType and resId to Lion.
            picker.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "clickcamera");
                    Intent intent = Lion.newIntent(TigerPick.this, action, resType, resId);
                    startActivity(intent);
                }
            });

            picker.setPhotoLongClickListener(new OnPhotoLongClickListener() {
                @Override
                public void onLongClick(int position, String path, boolean selected, View view) {
                    showPopupMenu(position, view, path);
                }
            });

            picker.setStateListener(new WatermelonList.StateListener() {
                @Override
                public void onStateEmpty() {
                    // Visibility is only changed when it differs, so repeated state callbacks do
                    // not reset it.
                    if (mSelectedTitle.getVisibility() == View.VISIBLE) {
                        mSelectedTitle.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStateContent() {
                    if (mSelectedTitle.getVisibility() == View.GONE) {
                        mSelectedTitle.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return picker;
    }

    /**
     * Reuses one PopupWindow but builds a new two-item list on each long press. Item 0 opens
     * TigerDisplay only in edit and scene; item 1 asks to delete just the long-pressed path. The
     * popup is dismissed after either item.
     */
    private void showPopupMenu(int position, View anchorView, final String path) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(TigerPick.this);
        }
        ArrayList<String> menus = new ArrayList<>();
        menus.add(getString(R.string.i0));
        menus.add(getString(R.string.hy));
        ListView listView = FileUtils2.createListView(this, menus);
        listView.setBackgroundResource(R.drawable.ep);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if ("edit".equalsIgnoreCase(action) || "scene".equalsIgnoreCase(action)) {
                            startActivity(TigerDisplay.createIntent(TigerPick.this, path, null, false));
                        }
                        break;
                    case 1:
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        showDeleteDialog(paths);
                        break;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The width is a quarter of the screen and both offsets are half of that: on a
        // 1080-pixel-wide screen the popup is 270 wide and placed 135 right of and 135 above the
        // anchor's bottom-left corner.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        popupWindow.setWidth(displayMetrics.widthPixels / 4);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listView);

        popupWindow.showAsDropDown(anchorView, displayMetrics.widthPixels / 4 / 2, -displayMetrics.widthPixels / 4 / 2);
    }

    /**
     * The listeners reach the dialog through the confirmDialog field, which is assigned after they
     * are created but before either can fire. Confirming starts DeleteFilesTask and dismisses the
     * dialog at once without waiting; only a successful delete clears the selection, and a failure
     * leaves it as it was.
     */
    private void showDeleteDialog(final List<String> paths) {
        String negativeText = getString(R.string.ca);
        View.OnClickListener negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };

        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteFilesTask(TigerPick.this,
                        paths,
                        new DeleteFilesTask.DeleteCallback() {
                            @Override
                            public void onSuccess(int type) {
                                clearSelection();
                            }

                            @Override
                            public void onFailure(int type) {

                            }

                            @Override
                            public void onStart(int type, List<String> deleteFiles) {

                            }
                        },
                        true,
                        false).execute(new Void[0]);
                confirmDialog.dismiss();
            }
        };

        confirmDialog = DialogFactory.createTextDialog(TigerPick.this, getString(R.string.cc), negativeText, android.R.string.cancel, negativeListener, android.R.string.ok, positiveListener);

    }

    /**
     * Does nothing unless the path is non-empty and the file exists.
     */
    private void openEdit(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                // start edit page
                if (!TextUtils.isEmpty(source)) {
                    if (source.equalsIgnoreCase("shortcut")) {
                        resType = 2;
                    }
                }
                // resType picks the screen: 1 and 2 go to TigerEdit with resId, 3 to 5 to
                // TigerTune, 6 to TigerCrop, and 7 to 12 to TigerFitAdv. Any other value, such as
                // the default -1, starts nothing, yet the selection is still cleared and the pick
                // tracked.
                switch (resType) {
                    case 1:
                    case 2:
                        startActivity(TigerEdit.createIntent(this, path, resType, resId));
                        break;
                    case 3:
                    case 4:
                    case 5:
                        startActivity(TigerTune.createIntent(this, path, resType));
                        break;
                    case 6:
                        startActivity(TigerCrop.createIntent(this, path, resType));
                        break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        startActivity(TigerFitAdv.createIntent(this, path, resType));
                        break;
                }
                clearSelection();
                UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "selectpic");
            }
        }
    }

    /**
     * Makes the same file checks as openEdit; Koala receives resId but not resType.
     */
    private void openScene(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                startActivity(Koala.createIntent(this, path, resId));
                clearSelection();
                UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "selectpic");
            }
        }
    }

    /**
     * Also enables mBtnCreate, which clearSelection disables.
     */
    private void onImageSelected(String path) {
        if (!TextUtils.isEmpty(path)) {
            mBtnCreate.setEnabled(true);
            updateTitle();
            UserBehaviorTracker.trackClickAndRecord(TigerPick.this, "selectpicpage", "selectpic");
        }
    }

    private void onImageDeselected(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!"edit".equalsIgnoreCase(action) && !"scene".equalsIgnoreCase(action))
                updateTitle();
        }
    }

    /**
     * Resets the screen after a navigation, a successful delete or a back press: empties
     * selectedPaths, restores each action's hint title, hides and disables mBtnCreate, and clears
     * the picker's own selection so both sides agree.
     */
    private void clearSelection() {
        selectedPaths.clear();
        if ("edit".equalsIgnoreCase(action)) {
            mSelectedTitle.setText(getString(R.string.gj));
        } else if ("scene".equalsIgnoreCase(action)) {
            mSelectedTitle.setText(getString(R.string.gj));
        } else if ("collage".equalsIgnoreCase(action)) {
            mSelectedTitle.setText(getString(R.string.gl,
                    String.valueOf(minCount),
                    String.valueOf(maxCount)));
        } else if ("gif".equalsIgnoreCase(action)) {
            mSelectedTitle.setText(getString(R.string.gk,
                    String.valueOf(minCount),
                    String.valueOf(maxCount)));
        }
        setCreateVisible(false);
        mBtnCreate.setEnabled(false);
        if (picker != null) {
            picker.clearSelection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back is consumed in steps: with the folder list open and three photos picked, the first
     * press closes the list, the second clears the selection, and only the third reaches the
     * superclass.
     */
    @Override
    public boolean handleBack() {
        // picker is always set by setupPicker in onCreate before back can be pressed.
        if (!picker.isHidden() && picker.getListVisibility() == View.VISIBLE) {
            // close the folder list first
            toggleFolders();
        } else if (selectedPaths != null && selectedPaths.size() > 0) {
            // if we have picks don't leave page
            clearSelection();
        } else {
            return super.handleBack();
        }
        return true;
    }

    /**
     * Opens SheepFeed only when FileUtils2.shouldShowFeed allows it, then records through
     * FileUtils2 that it was shown.
     */
    public void onEventMainThread(FeedPromptEvent event) {
        if (event != null) {
            if (FileUtils2.shouldShowFeed(this)) {
                startActivity(new Intent(this, SheepFeed.class));
                FileUtils2.markFeedShown(this);
            }
        }
    }

    public void onEventMainThread(SaveCompleteEvent event) {
        if (event != null) {
            finish();
        }
    }

    private void toggleFolders() {
        if (picker != null) {
            picker.toggleFolderList();
        }
        // This runs even when picker is null; updateToggleIcon then takes its else branch.
        updateToggleIcon();
    }

    /**
     * The bottom bar only follows the title when this method flips the title's visibility. If
     * onStateEmpty already hid the title, the bar keeps its current state.
     */
    private void updateToggleIcon() {
        // Opening the folder list switches the icon and hides the title and bottom bar; closing it
        // switches the icon back and restores both only if the title was hidden.
        if (picker != null && picker.getListVisibility() == View.VISIBLE) {
            toggleIcon.setImageResource(R.drawable.iu);
            if (mSelectedTitle.getVisibility() == View.VISIBLE) {
                mSelectedTitle.setVisibility(View.GONE);
                mBottomActionLayout.setVisibility(View.GONE);
            }
        } else {
            toggleIcon.setImageResource(R.drawable.it);
            if (mSelectedTitle.getVisibility() == View.GONE) {
                mSelectedTitle.setVisibility(View.VISIBLE);
                mBottomActionLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
