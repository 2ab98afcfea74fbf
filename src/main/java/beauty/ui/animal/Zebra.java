package beauty.ui.animal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

import de.greenrobot.event.EventBus;

import west.adapter.MyDayAdapter;
import west.analytics.UserBehaviorTracker;
import west.model2.Badge;

/**
 * Activity around a RecyclerView fed by MyDayAdapter. The toolbar background goes from transparent
 * to the R.color.r colour over scrollRange pixels of scrolling, and the create button slides out
 * while the list scrolls down.
 */
public class Zebra extends Elephant {

    @BindView(R.id.dg)
    Toolbar mTopToolBar;
    @BindView(R.id.h2)
    View mToolbarShadow;
    @BindView(R.id.h0)
    RecyclerView mRecycleView;
    @BindView(R.id.h1)
    FloatingActionButton mBtnCreate;
    @BindView(R.id.gz)
    View mTimeLine;

    private LinearLayoutManager layoutManager;
    private int buttonTranslation;
    private AccelerateDecelerateInterpolator interpolator;
    private int scrollRange;

    private MyDayAdapter adapter;


    @OnClick(R.id.h1)
    public void onViewClicked() {
        UserBehaviorTracker.trackClickAndRecord(this, "mydaypage", "clickcamera");
        startActivity(Lion.newDayIntent(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // ButterKnife.bind needs the inflated layout, so it must follow setContentView. The
        // EventBus registration is balanced by unregister in onDestroy.
        setContentView(R.layout.ao);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        setupToolbar();
        // Must run before any scroll callback, because updateToolbar divides by scrollRange and
        // moveCreateButton uses the interpolator.
        initDimens();
        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.iy);
        // The expanded, transparent toolbar shows a white title. The same markup is rebuilt in the
        // non-shadow branch of updateToolbar.
        String title = "<font color='#ffffff'>" + getString(R.string.f9) + "</font>";
        setTitle(Html.fromHtml(title));
    }

    private void initDimens() {
        buttonTranslation = getResources().getDimensionPixelSize(R.dimen.hh);
        interpolator = new AccelerateDecelerateInterpolator();

        // The header height is a 360/1080 share of the screen width. A 1080 px wide screen gives
        // 360 and a 720 px screen gives 240. The action bar height is then subtracted.
        float height = getResources().getDisplayMetrics().widthPixels * 360f / 1080f;
        scrollRange = (int) height;
        int defaultActionBarHeight = getResources().getDimensionPixelOffset(R.dimen.hb);
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = defaultActionBarHeight;
        // The theme's actionBarSize wins over the R.dimen.hb fallback when the attribute resolves.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        scrollRange -= actionBarHeight;
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new MyDayAdapter(this);
        mRecycleView.setAdapter(adapter);

        adapter.setListener(new MyDayAdapter.LoadListener() {
            @Override
            public void onLoadFinished(boolean hasResult) {
                // When loading yields nothing, both the create button and the timeline are removed
                // from layout.
                mBtnCreate.setVisibility(hasResult ? View.VISIBLE : View.GONE);
                mTimeLine.setVisibility(hasResult ? View.VISIBLE : View.GONE);
            }
        });
        // Loading starts only after the listener is set, so the first result reaches it.
        adapter.loadFiles();

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止后刷新工具栏
                    updateToolbar();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Movements of 10 px or less in either direction leave the button where it is,
                // which filters out small jitter.
                if (dy > 10) {
                    moveCreateButton(false);
                }
                if (dy < -10) {
                    moveCreateButton(true);
                }
                updateToolbar();
            }

        });
    }

    private void moveCreateButton(boolean show) {
        final float toY = show ? 0 : buttonTranslation;
        // Skips starting a new 300 ms animation when the button already sits at the target.
        if (mBtnCreate.getTranslationY() != toY) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(mBtnCreate).setInterpolator(interpolator).setDuration(300L).translationY(toY);
        }
    }

    /**
     * Estimates total scroll by assuming every row is as tall as the first visible child. Example:
     * position 2, height 300 and decorated bottom 100 give 3*300-100 = 800.
     */
    private int computeScrollOffset() {
        View firstChild = layoutManager.getChildAt(0);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        return (firstVisiblePosition + 1) * firstChild.getHeight() - layoutManager.getDecoratedBottom(firstChild);
    }

    private void updateToolbar() {
        if (layoutManager != null) {
            int currentOffset = computeScrollOffset();
            int color = getResources().getColor(R.color.r);
            // Capped at 1. An offset of 96 with a range of 192 gives 0.5.
            float alpha = Math.min(1, (float) currentOffset / scrollRange);
            tintBackground(mTopToolBar, alpha, color);
            // Above 0.95 the toolbar counts as opaque. It then gets a shadow, the plain title and
            // the R.drawable.ix icon.
            boolean hasShadow = alpha > 0.95f;
            if (hasShadow) {
                mToolbarShadow.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.f9));
                mTopToolBar.setNavigationIcon(R.drawable.ix);
            } else {
                mToolbarShadow.setVisibility(View.GONE);
                String title = "<font color='#ffffff'>" + getString(R.string.f9) + "</font>";
                setTitle(Html.fromHtml(title));
                mTopToolBar.setNavigationIcon(R.drawable.iy);
            }
        }
    }

    private void tintBackground(View view, float alpha, int color) {
        // Clamped to 0..255. For example, 0.5 gives 127.
        int alphaValue = Math.min(255, Math.max(0, (int) (255 * alpha)));
        // Keeps the RGB bits and replaces the alpha byte. Adding works like OR here because the
        // top byte was cleared first.
        color = (color & 0xffffff) + (alphaValue << 24);
        view.setBackgroundColor(color);
    }


    /**
     * EventBus delivers this on the main thread because of the method name. Any non-null Badge
     * triggers a reload.
     */
    public void onEventMainThread(Badge event) {
        if (event != null && adapter != null) {
            adapter.loadFiles();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Cancels an in-flight load before the activity goes away.
            adapter.cancelLoad();
        }
        EventBus.getDefault().unregister(this);
    }
}
