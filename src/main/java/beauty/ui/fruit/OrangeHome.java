/*
 * Store home screen that downloads sticker or filter categories and shows them as tabs, one page
 * per category. onActivityCreated reads the arguments and calls loadStoreData, which checks the
 * homePage/resourceType combination and starts a LoadStoreDataTask. The task fetches off the UI
 * thread; onStoresLoaded then either shows the no-network view and records the error, or copies
 * the loaded names into categoryNames and builds the pager. The retry button and connectivity
 * events on the EventBus run loadStoreData again, and onDestroy cancels the task and leaves the
 * bus that onCreate joined.
 */
package beauty.ui.fruit;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;
import com.yz.core.event.ConnectivityEvent;
import com.yz.rest.NetworkUtil;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.CityService;
import retrofit2.http.parcelable.Resource;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.resource.PagerBase;

public class OrangeHome extends Fragment {
    @BindView(R.id.oe)
    LinearLayout mNoNetworkView;
    @BindView(R.id.oh)
    RobotoTextView mRetryBtn;
    @BindView(R.id.oi)
    LinearLayout mLoadingView;
    @BindView(R.id.g9)
    ViewPager mViewPager;
    @BindView(R.id.g5)
    TabLayout mTabLayout;

    /**
     * Tab titles and page count for the pager. CategoryPagerAdapter reads it, and onStoresLoaded
     * replaces its contents.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Per-category resource lists, appended in fetchCategories in the same order as the names.
     */
    ArrayList<List<Resource>> categoryResources = new ArrayList<>();
    LoadStoreDataTask loadTask;
    CategoryPagerAdapter pagerAdapter;

    /**
     * the user img path which selected image saved in
     */
    private String userImgPath;

    /**
     * the resource type to load: "sticker" or "filter"
     */
    private String resourceType;

    /**
     * Passed on unchanged to every page fragment as source_type.
     */
    private int sourceType;

    /**
     * Decides which resourceType loadStoreData accepts. It is 0 when the argument is missing,
     * since Bundle.getInt defaults to 0.
     */
    private int homePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.en, container, false);
        ButterKnife.bind(this, contentView);
        // Starts in the loading state; loadStoreData or the task's callbacks switch it later.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before loading, since loadStoreData and the task both depend on
        // homePage and resourceType.
        loadArguments();
        loadStoreData();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userImgPath = arguments.getString("store_user_img_path");
            resourceType = arguments.getString("store_resource_type");
            sourceType = arguments.getInt("source_type");
            homePage = arguments.getInt("store_home_page");
        }
    }

    /**
     * Guard rules: homePage 2 accepts only filter, -1 accepts any type, and any other value
     * accepts anything except filter. For example, homePage 0 with resourceType "filter" shows the
     * no-network view and starts no request.
     */
    private void loadStoreData() {
        if (homePage == 2) {
            if (!"filter".equalsIgnoreCase(resourceType)) {
                mLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (homePage != -1 && homePage != 2) {
            if ("filter".equalsIgnoreCase(resourceType)) {
                mLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (loadTask != null) {
            //cancel the current task if any
            loadTask.cancel(true);
        }
        loadTask = new LoadStoreDataTask();
        //we used empty parameter
        loadTask.execute(new Object[0]);
    }

    @OnClick(R.id.oh)
    public void onViewClicked() {
        loadStoreData();
    }

    /**
     * PagerAdapter with one page per category.
     */
    private class CategoryPagerAdapter extends PagerBase {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page type follows resourceType; when it is neither sticker nor filter, the
            // adapter returns null for the page.
            if (!TextUtils.isEmpty(resourceType) && resourceType.equalsIgnoreCase("sticker")) {
                return createStickerFragment(position);
            } else if (!TextUtils.isEmpty(resourceType) && resourceType.equalsIgnoreCase("filter")) {
                return createFilterFragment(position);
            }
            return null;
        }

        private OranageSk createStickerFragment(int position) {
            OranageSk oranageSk = new OranageSk();
            Bundle args = new Bundle();
            args.putString("store_user_img_path", userImgPath);
            args.putInt("source_type", sourceType);
            args.putString("store_resource_category_name", categoryNames.get(position));
            // Only the first sticker page gets ila set to true.
            args.putBoolean("ila", (position == 0 ? true : false));
            oranageSk.setArguments(args);
            return oranageSk;
        }

        private OrangeFit createFilterFragment(int position) {
            OrangeFit orangeFit = new OrangeFit();
            Bundle args = new Bundle();
            args.putString("store_user_img_path", userImgPath);
            args.putInt("source_type", sourceType);
            args.putString("store_resource_category_name", categoryNames.get(position));
            orangeFit.setArguments(args);
            return orangeFit;
        }

        @Override
        public int getCount() {
            return categoryNames != null ? categoryNames.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames.get(position);
        }
    }

    /**
     * Setup the pager that contains category information.
     */
    private void setupViewPager() {
        // Built on the child fragment manager, so the page fragments belong to this fragment
        // rather than to the activity.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // setupWithViewPager creates one tab per page title; the listener set after it then routes
        // every tab change through selectTab.
        mTabLayout.setupWithViewPager(mViewPager);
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
                selectTab(tab, true);
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Marks the page fragment at the tab's position visible or hidden through setUserVisibleHint,
     * so a page can tell when it is on screen. Positions for which the adapter holds no fragment
     * are skipped.
     */
    private void selectTab(TabLayout.Tab tab, boolean visibleToUser) {
        int position = tab.getPosition();
        // Only the selected tab moves the pager (see Duck.onTabChanged).
        if (visibleToUser) mViewPager.setCurrentItem(tab.getPosition());
        if (pagerAdapter.getFragment(position) != null) {
            pagerAdapter.getFragment(position).setUserVisibleHint(visibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running load and drops the reference before leaving the bus.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        EventBus.getDefault().unregister(this);
    }

    private class LoadStoreDataTask extends OmAsyncTask {
        /**
         * Set only when the response is unsuccessful; onStoresLoaded substitutes "-1" and
         * "unknown" when they stay empty.
         */
        private String errorCode;
        private String errorDetail;
        // filled off the UI thread; categoryNames, which the pager shows, changes on it alone
        private final ArrayList<String> loadedNames = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread; onPostExecute hands the result to onStoresLoaded.
            return fetchCategories(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onStoresLoaded((HomeResponse) result);
        }

        @Override
        protected void onPreExecute() {
            mLoadingView.setVisibility(View.VISIBLE);
            mNoNetworkView.setVisibility(View.GONE);
        }

        /**
         * Chooses the sticker or filter home call from resourceType and executes it synchronously.
         * It returns the response only when at least one category name was collected, and
         * otherwise null, which onStoresLoaded treats as a failure. An IOException is printed and
         * also yields null.
         */
        protected HomeResponse fetchCategories(Object... params) {
            HomeResponse fullData = null;
            try {
                if (homePage != -1 && homePage != 2) {
                    int page = homePage;
                }

                CityService resourceService = ApiServices.getCityService();
                Call call = null;
                if (!TextUtils.isEmpty(resourceType) && "sticker".equalsIgnoreCase(resourceType)) {
                    call = resourceService.getStickerHomeNoR();
                } else if (!TextUtils.isEmpty(resourceType) && "filter".equalsIgnoreCase(resourceType)) {
                    call = resourceService.getFilterHomeNoR();
                }
                if (call != null) {
                    Response response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        HomeResponse result = (HomeResponse) response.body();
                        if (result != null && result.getData() != null) {
                            List<CategoryItem> data = result.getData().getLists();
                            for (int i = 0; i < data.size(); i++) {
                                CategoryItem categoryEntity = data.get(i);
                                if (categoryEntity != null) {
                                    // categoryFilter is empty, so the test passes for every
                                    // non-null category and all of them are kept.
                                    String categoryFilter = "";
                                    if (TextUtils.isEmpty(categoryFilter) || categoryEntity.getCateName().equalsIgnoreCase(categoryFilter)) {
                                        loadedNames.add(categoryEntity.getCateName());
                                        List<Resource> pkgs = categoryEntity.getPkgList();
                                        categoryResources.add(pkgs);
                                    }
                                }
                            }

                            // An empty list gives null, so a successful but empty reply is shown
                            // as no network.
                            fullData = loadedNames.size() <= 0 ? null : result;
                        }
                    } else {
                        // On failure, errorDetail gets the request URL and the resolved host
                        // address, then the status message when a response exists.
                        if (call.request() != null && call.request().url() != null) {
                            errorDetail = call.request().url().toString();
                            errorDetail += " ip: " + ApiServices.resolveHost(call.request().url().host());
                        }

                        if (response != null) {
                            errorCode = String.valueOf(response.code());
                            errorDetail += " err: " + response.message();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return fullData;
        }

        protected void onStoresLoaded(HomeResponse result) {
            if (result == null) {
                // network error
                mLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.VISIBLE);
                // These defaults give the tracker values even when the request failed before any
                // response, for example on an IOException.
                if (TextUtils.isEmpty(errorCode)) errorCode = "-1";
                if (TextUtils.isEmpty(errorDetail)) errorDetail = "unknown";
                UserBehaviorTracker.trackNetworkError(getContext(), errorCode, "storehomepage", errorDetail);
            } else {
                // load data
                mLoadingView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);
                // Replaced here, just before the new pager adapter, so names from an earlier load
                // do not carry into the new tabs and the shown pager never sees them change.
                categoryNames.clear();
                categoryNames.addAll(loadedNames);
                // With a single category the tab strip is hidden and only the page shows.
                if (categoryNames.size() == 1) {
                    mTabLayout.setVisibility(View.GONE);
                }
                setupViewPager();
            }
        }
    }

    /**
     * Reloads when the network type is not "na". pagerAdapter is set only in setupViewPager, so
     * this happens only after a load has succeeded once.
     */
    public void onEventMainThread(ConnectivityEvent connectivityEvent) {
        if (!"na".equalsIgnoreCase(NetworkUtil.getNetworkType(getActivity())) &&
                connectivityEvent != null &&
                pagerAdapter != null) {
            loadStoreData();
        }
    }
}
