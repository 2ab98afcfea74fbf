/*
 * Lists the scenes stored on the device in a two-column grid and lets the user open one or select
 * several to act on. Each pull-to-refresh runs LoadLocalTask, which reads every scene from
 * DataManager off the main thread and hands them to SceneMyAdapter; a null result shows the reused
 * no-network panel as an empty-state message. The overflow item opens a popup whose two choices
 * set mode 1 or 2. setEditMode shows the single matching menu item and turns on selection in the
 * adapter, and back, home or either action returns to mode 0. The mode-1 item deletes the
 * selection and reloads; the mode-2 item opens SheepFeed.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import west.adapter.SceneMyAdapter;
import west.analytics.UserBehaviorTracker;
import west.db.DataManager;
import west.db.model.SceneResource;
import west.model2.OpenSceneEvent;
import west.model2.ScenesChangedEvent;
import west.view.GridSpacingItemDecoration;

public class KoalaMy extends Elephant {
    private static final String PARAM_STORE_USER_IMG_PATH = "store_user_img_path";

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
    private SceneMyAdapter adapter;
    /**
     * A null or empty value sends opened scenes to Lion; otherwise Koala gets this path.
     */
    private String imagePath;
    private LoadLocalTask loadTask;

    // Edit mode menu item
    private MenuItem normalMenuItem;
    /**
     * Cached in onCreateOptionsMenu. setEditMode uses them, so it needs the menu to have been
     * created first.
     */
    private MenuItem editMenuItem;
    private MenuItem deleteMenuItem;

    // Edit status
    private int editMode = 0;
    // Popup
    private PopupWindow popupWindow;
    /**
     * Two columns; the spacing decoration also receives 2.
     */
    private GridLayoutManager layoutManager;

    public static Intent createIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, KoalaMy.class);
        intent.putExtra(PARAM_STORE_USER_IMG_PATH, imagePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        ButterKnife.bind(this);

        // Read before anything else, so imagePath is set before any scene can be opened.
        readIntent(getIntent());

        mLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);

        setupToolbar();
        setupEmpty();
        setupRecycler();
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            imagePath = intent.getStringExtra(PARAM_STORE_USER_IMG_PATH);
        }
    }

    private void setupEmpty() {
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // Toolbar
    // /////////////////////////////////////////////////////////////////////////////////////////

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.i1);
        // The title comes from a string resource and is rendered in black through Html.fromHtml.
        getSupportActionBar().setTitle(
                Html.fromHtml("<font color=\"black\">" + getString(R.string.km)
                        + "</font>"));
    }

    private void setupRecycler() {
        adapter = new SceneMyAdapter(this);
        // Tapping a stored scene opens it through openScene.
        adapter.setOnSceneClickListener(new SceneMyAdapter.OnSceneClickListener() {

            @Override
            public void onSceneClick(SceneResource resource) {
                openScene(resource);
            }

        });

        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(com.dinuscxj.progressbar.UnitUtils.dp2px(this, 16.0F), 2));

        // setup refresh
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadScenes(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        // The first load goes through the same onRefresh path as a pull.
        mRefreshLayout.startRefresh();

        // Reuses the no-network layout as an empty-state message. It appears when a refresh finds
        // no stored scene (or loading throws), and the grid is emptied.
        mRetryBtn.setVisibility(View.GONE);
        mNoNetworkView.findViewById(R.id.of).setVisibility(View.GONE);
        TextView messageText = mNoNetworkView.findViewById(R.id.og);
        // The message is a fixed text set in code, not a string resource.
        messageText.setText("No local scene");
    }

    /**
     * With no id given, the generated binding decides which views call this; it hides the panel
     * and reloads.
     */
    @OnClick
    public void onViewClicked() {
        mNoNetworkView.setVisibility(View.GONE);
        mRefreshLayout.startRefresh();
    }

    public void loadScenes(boolean isRefresh) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Only one task is tracked at a time: the running one is cancelled before the new one
        // starts.
        loadTask = new LoadLocalTask(isRefresh);
        loadTask.execute();
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // Resources
    // /////////////////////////////////////////////////////////////////////////////////////////
    private void openScene(SceneResource resource) {
        // Same logging, event and launch rules as the store screen's openScene, here for a stored
        // SceneResource.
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

    @Override
    public boolean handleBack() {
        // Leave any selection mode first
        if (editMode != 0) {
            setEditMode(0);
            return true;
        }

        // In mode 0, back falls through to the base handling.
        return super.handleBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated inflation from stacking duplicate items; the three items
        // are then cached for setEditMode.
        menu.clear();
        getMenuInflater().inflate(R.menu.c, menu);
        normalMenuItem = menu.findItem(R.id.r4);
        editMenuItem = menu.findItem(R.id.r5);
        deleteMenuItem = menu.findItem(R.id.r6);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Edit mode edit view: a rebuilt menu shows the current mode again
        setEditMode(editMode);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // home
            case android.R.id.home:
                // Home steps back in order: it leaves selection mode, otherwise closes the popup,
                // otherwise finishes the screen.
                if (editMode != 0) {
                    setEditMode(0);
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        finish();
                    }
                }

                break;
            // r4, visible only in mode 0, opens the mode-choice popup.
            case R.id.r4:
                showPopup();
                break;
            // Deletes only with a non-empty selection, then reloads and posts ScenesChangedEvent, the event
            // KoalaMo posts after saving a download. Mode returns to 0 in every case.
            case R.id.r5:
                // For example, selecting ids {3, 7} deletes both, restarts the refresh so the grid
                // reloads from the database, and notifies listeners; an empty selection only
                // leaves the mode.
                Set<Long> selectedIds = adapter.getSelectedIds();
                if (selectedIds.size() > 0) {
                    DataManager.getInstance(this).deleteScenes(selectedIds);
                    mRefreshLayout.startRefresh();
                    EventBus.getDefault().post(new ScenesChangedEvent());
                }
                setEditMode(0);
                break;
            case R.id.r6:
                // r6, visible in mode 2, opens SheepFeed only when something is selected; the
                // selected ids are not put in the intent.
                if (adapter.getSelectedIds().size() > 0) {
                    startActivity(new Intent(this, SheepFeed.class));
                }
                setEditMode(0);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // refresh adapter
        if (adapter != null) {
            // Refreshes the adapter as the screen is destroyed.
            adapter.refresh();
        }
    }

    /**
     * The result is null when no scene is stored or DataManager throws. A refresh replaces the
     * scenes, and any other load appends them.
     */
    private class LoadLocalTask extends OmAsyncTask<Object, Void, List<SceneResource>> {
        private boolean refreshing;

        private LoadLocalTask(boolean isRefresh) {
            this.refreshing = isRefresh;
        }

        @Override
        protected List<SceneResource> doInBackground(Object... params) {
            try {
                // Any exception is printed and turned into a null result.
                return DataManager.getInstance(KoalaMy.this).getScenes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<SceneResource> result) {
            // A null result shows the empty-state panel and empties the grid, but only on a
            // refresh.
            if (result == null) {
                if (refreshing) {
                    mNoNetworkView.setVisibility(View.VISIBLE);
                    adapter.setScenes(Collections.<SceneResource>emptyList());
                }
            } else {
                if (refreshing) {
                    adapter.setScenes(result);
                } else {
                    // A load that is not a refresh appends to the scenes already shown instead of
                    // replacing them.
                    adapter.addScenes(result);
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

    /**
     * Builds a new full-screen, focusable popup on each call and stores it in popupWindow, so home
     * checks only the latest one. Both options dismiss the popup before changing the mode; the
     * shade only dismisses it.
     */
    private void showPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupSelect = inflater.inflate(R.layout.ef, null);
        popupWindow = new PopupWindow(popupSelect, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Touches outside do not dismiss it; the shade view, clicked anywhere outside the options,
        // does that instead.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout enterEditOp = popupSelect.findViewById(R.id.q4);
        LinearLayout enterDeleteOp = popupSelect.findViewById(R.id.q5);
        View shadeView = popupSelect.findViewById(R.id.q3);
        enterEditOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                setEditMode(1);
            }
        });
        enterDeleteOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                setEditMode(2);
            }
        });
        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        View root = getWindow().getDecorView().getRootView();
        // Anchored to the window's root view, centred with no offset.
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /**
     * Set edit mode
     * @param mode
     */
    public void setEditMode(int mode) {
        // Exactly one of the three items is visible in each mode, and selection is on in modes 1
        // and 2. Any other value changes no item but is still stored in editMode.
        if (mode == 0) {
            normalMenuItem.setVisible(true);
            editMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            adapter.setSelectMode(false);
        } else if (mode == 1) {
            normalMenuItem.setVisible(false);
            editMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            adapter.setSelectMode(true);
        } else if (mode == 2) {
            normalMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
            deleteMenuItem.setVisible(true);
            adapter.setSelectMode(true);
        }

        // Stored last; onPrepareOptionsMenu replays this value whenever the menu is rebuilt.
        editMode = mode;
    }
}
