/*
 * Hosts the store home as two OrangeHome fragments, one for stickers and one for filters, stacked
 * in one container and switched by hiding and showing. Intent extras pick either tab mode
 * (homePage -1, with both title buttons) or a fixed page (1 or 2, with the buttons hidden), and
 * each fragment receives the same values as arguments. readIntent has to set selectedTab before
 * setupFragments decides which fragment to show. The screen stays registered on EventBus until
 * onDestroy, so that CloseStoreEvent can finish it.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import beauty.ui.fruit.OrangeHome;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;

import de.greenrobot.event.EventBus;

import west.analytics.UserBehaviorTracker;
import west.model2.CloseStoreEvent;

public class FoxHome extends Elephant implements View.OnClickListener {

    Fragment stickerFragment;
    Fragment filterFragment;
    /**
     * 0 shows stickers and 1 shows filters; only homePage 2 selects 1.
     */
    private int selectedTab;

    /**
     * -1 when the extra is missing, which means tab mode with both buttons and the settings menu
     * item.
     */
    private int homePage;
    private String userImagePath;

    private int sourceType;
    @BindView(R.id.dg)
    Toolbar mToolbar;
    @BindView(R.id.bh)
    View mLineInTitle;
    @BindView(R.id.ig)
    TextView mStickerBtn;
    @BindView(R.id.ih)
    TextView mFilterBtn;

    /**
     * Leaves out the page, so the screen opens in tab mode on the sticker tab.
     */
    public static Intent newIntent(Context context, String storeUserImgPath) {
        Intent intent = new Intent(context, FoxHome.class);
        intent.putExtra("store_user_img_path", storeUserImgPath);
        return intent;
    }

    public static Intent newIntentWithPage(Context context, String storeUserImgPath, int homePage) {
        Intent intent = new Intent(context, FoxHome.class);
        intent.putExtra("store_user_img_path", storeUserImgPath);
        intent.putExtra("store_home_page", homePage);
        return intent;
    }

    public static Intent newIntentWithSource(Context context, String storeUserImgPath, int homePage,
        int sourceType) {
        Intent intent = new Intent(context, FoxHome.class);
        intent.putExtra("store_user_img_path", storeUserImgPath);
        intent.putExtra("store_home_page", homePage);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0);
        ButterKnife.bind(this);
        readIntent(getIntent());
        setupToolbarTitle();
        setupFragments();
        UserBehaviorTracker.recordBehavior(this, "storehomepage", "null");
        EventBus.getDefault().register(this);
    }

    private void readIntent(Intent intent) {
        // Without an intent, every field keeps its Java default, so homePage stays 0 rather than
        // -1.
        if (intent != null) {
            userImagePath = intent.getStringExtra("store_user_img_path");
            homePage = intent.getIntExtra("store_home_page", -1);
            if (homePage == 2) {
                selectedTab = 1;
            } else {
                selectedTab = 0;
            }

            sourceType = intent.getIntExtra("source_type", 0);
        }
    }

    private void setupToolbarTitle() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ix);
        // A fixed page hides the tab buttons and the divider. For example, homePage 2 gets the
        // R.string.ec title and, through readIntent, the filter fragment.
        if (homePage != -1) {
            mStickerBtn.setVisibility(View.GONE);
            mLineInTitle.setVisibility(View.GONE);
            mFilterBtn.setVisibility(View.GONE);
            switch (homePage) {
                case 1:
                    setTitle(getString(R.string.e4));
                    break;
                case 2:
                    setTitle(getString(R.string.ec));
                    break;
                default:
                    setTitle("");
                    break;
            }
        } else {
            setTitle("");
        }
    }

    private void setupFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Fragments the manager restored after a recreation are reused; otherwise both are added,
        // tagged by type, to the shared container R.id.ii. The show method for the selected tab
        // completes the chain.
        stickerFragment = getSupportFragmentManager().findFragmentByTag("sticker");
        filterFragment = getSupportFragmentManager().findFragmentByTag("filter");
        // Only the sticker fragment is checked; both fragments are created and added together, so
        // its presence stands for both.
        if (stickerFragment == null) {
            stickerFragment = createFragment("sticker");
            filterFragment = createFragment("filter");
            transaction.add(R.id.ii, stickerFragment, "sticker").add(R.id.ii, filterFragment, "filter");
        }
        if (selectedTab == 0) {
            showStickerTab(transaction);
        } else {
            showFilterTab(transaction);
        }
        mStickerBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
    }

    /**
     * Both fragments get identical arguments except store_resource_type, which is "sticker" or
     * "filter".
     */
    private Fragment createFragment(String type) {
        OrangeHome fragment = new OrangeHome();
        Bundle args = new Bundle();
        args.putString("store_user_img_path", userImagePath);
        args.putString("store_resource_type", type);
        args.putInt("store_home_page", homePage);
        args.putInt("source_type", sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onClick(View v) {
        // Each click opens a new transaction, and the show method commits it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.ig:
                showStickerTab(transaction);
                break;

            case R.id.ih:
                showFilterTab(transaction);
                break;
        }
    }

    private void showStickerTab(FragmentTransaction transaction) {
        if (transaction != null) {
            // The current tab's button is made unclickable, so tapping it again does not commit
            // the same state twice.
            mStickerBtn.setSelected(true);
            mFilterBtn.setSelected(false);
            mStickerBtn.setClickable(false);
            mFilterBtn.setClickable(true);
            // Hiding and showing happen in one commit, so the two fragments never appear together.
            transaction.hide(filterFragment).show(stickerFragment).commit();
        }
    }

    private void showFilterTab(FragmentTransaction transaction) {
        if (transaction != null) {
            mFilterBtn.setSelected(true);
            mStickerBtn.setSelected(false);
            mFilterBtn.setClickable(false);
            mStickerBtn.setClickable(true);
            transaction.hide(stickerFragment).show(filterFragment).commit();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item is visible only in tab mode.
        menu.findItem(R.id.r9).setVisible(homePage == -1);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.r9) {
            startActivity(Duck.newIntent(this, userImagePath));
            UserBehaviorTracker.trackClickAndRecord(this, "storehomepage", "clicksetting");
        } else if (item.getItemId() == R.id.r8) {
            startActivity(Lion.newIntentForResource(this, -1L, -1));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FoxFit posts CloseStoreEvent after apply, which closes this screen as well.
     */
    public void onEventMainThread(CloseStoreEvent event) {
        if (event != null) {
            finish();
        }
    }
}
