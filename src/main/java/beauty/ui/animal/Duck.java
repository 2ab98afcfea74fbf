/*
 * Hosts a two-tab screen whose pager shows a MangoManager page and a Banana page, and gives both
 * the image path from the launching intent. onCreate binds views, reads the intent, then builds
 * the toolbar and the pager. readIntent must run before setupViewPager, because the adapter copies
 * imagePath into each fragment's arguments when it creates the fragment. Tab changes move the
 * pager and set each page's user-visible hint. The adapter keeps the last fragments it created in
 * fields, so EventBus events can reload them or close the screen.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import beauty.ui.fruit.Banana;
import beauty.ui.fruit.MangoManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;

import de.greenrobot.event.EventBus;

import west.model2.StickerPackagesChangedEvent;
import west.model2.OpenStickerPackageEvent;
import west.model2.FilterPackagesChangedEvent;
import west.resource.FileUtils2;
import west.resource.PagerBase;

public class Duck extends Elephant {

    @BindView(R.id.dg)
    Toolbar mTopToolBar;
    @BindView(R.id.g9)
    ViewPager mViewPager;
    @BindView(R.id.g5)
    TabLayout mTabLayout;

    TabPagerAdapter pagerAdapter;

    /**
     * Set by the adapter each time it creates that page, and null until then; the event handlers
     * check for null before reloading.
     */
    MangoManager mangoFragment;
    Banana bananaFragment;

    private String imagePath;

    /**
     * Tab title string ids, indexed by pager position, so the length must match getCount (2).
     */
    int[] tabTitles = new int[]{R.string.fb, R.string.fa};

    /**
     * Uses the same extra key that readIntent reads and that the adapter writes into each
     * fragment's arguments.
     */
    public static Intent newIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, Duck.class);
        intent.putExtra("store_user_img_path", imagePath);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        ButterKnife.bind(this);

        readIntent();

        setupToolbar();
        setupViewPager();

        // Registered only after the views and the pager exist; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if the extra is absent, and that null is passed on unchanged into both
            // fragments' arguments.
            imagePath = intent.getStringExtra("store_user_img_path");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mTopToolBar);
        mTopToolBar.setNavigationIcon(R.drawable.ix);
        setTitle(getString(R.string.f_));
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // Posted so the margin change runs on a later main-thread pass, after setupWithViewPager
        // has created the tab views.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                FileUtils2.setTabIndicatorMargins(mTabLayout, 20, 20);
            }
        });
        // Reselecting a tab counts as selecting it, so the pager moves to it again and its page is
        // marked visible again.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabChanged(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabChanged(tab, true);
            }
        });
        mViewPager.setCurrentItem(0);
    }

    private void onTabChanged(TabLayout.Tab tab, boolean isVisible) {
        int position = tab.getPosition();
        // Only the selected tab moves the pager: support 28 marks the new tab selected before it
        // reports the old one unselected, so paging back to the old one would loop.
        if (isVisible) mViewPager.setCurrentItem(tab.getPosition());
        if (pagerAdapter.getFragment(position) != null) {
            pagerAdapter.getFragment(position).setUserVisibleHint(isVisible);
        }
    }

    private class TabPagerAdapter extends PagerBase {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall through the switch and return null; getCount keeps
            // the pager within 0..1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = createMangoFragment();
                    break;
                case 1:
                    fragment = createBananaFragment();
                    break;
            }
            return fragment;
        }

        private MangoManager createMangoFragment() {
            // Each call builds a new instance and overwrites the field, so the event handlers
            // reach the page that was created most recently.
            mangoFragment = new MangoManager();
            Bundle bundle = new Bundle();
            bundle.putString("store_user_img_path", imagePath);
            mangoFragment.setArguments(bundle);
            return mangoFragment;
        }

        private Banana createBananaFragment() {
            bananaFragment = new Banana();
            Bundle bundle = new Bundle();
            bundle.putString("store_user_img_path", imagePath);
            bananaFragment.setArguments(bundle);
            return bananaFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }
    }


    /**
     * EventBus delivers these on the main thread because of the onEventMainThread name; opening a
     * sticker package closes this screen.
     */
    public void onEventMainThread(OpenStickerPackageEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * A sticker package change reloads the first page, and a filter package change (next handler)
     * reloads the second.
     */
    public void onEventMainThread(StickerPackagesChangedEvent event) {
        if (event != null && mangoFragment != null) {
            mangoFragment.reload();
        }
    }

    public void onEventMainThread(FilterPackagesChangedEvent event) {
        if (event != null && bananaFragment != null) {
            bananaFragment.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
