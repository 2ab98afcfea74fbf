/*
 * Fetches the store's filter home data and shows one category's packages in a two-column grid.
 * onActivityCreated sets context, inflater and arguments, creates GridAdapter, then runs
 * FetchFiltersTask. Its onResult swaps the matched list into resources and refreshes the grid.
 * Each bind asks DataManager whether the filter package is present to choose what a row tap does,
 * and mirrors badge widths by column. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy, so a FilterPackagesChangedEvent rebinds all rows.
 */
package beauty.ui.fruit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.animal.FoxFit;
import beauty.ui.animal.TigerPick;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.parcelable.Resource;

import west.api.ApiServices;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.db.DataManager;
import west.db.model.FilterPackage;
import west.db.model.StickerResource;
import west.model2.CloseStoreEvent;
import west.model2.FilterPackagesChangedEvent;
import west.model2.ApplyFilterPackageEvent;

/**
 * Two-column grid listing the packages of one category, found by name in the getFilterHome response.
 * Tapping a row applies a package that is already present or opens its detail screen. The cover
 * area always opens the detail screen.
 */
public class OrangeFit extends Fragment {

    /**
     * Assigned through OrangeFit_ViewBinding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.h0)
    RecyclerView mRecycleView;

    /**
     * Created in setupRecycler; onResult and the event handler skip the refresh while it is null.
     */
    GridAdapter adapter;
    FetchFiltersTask fetchTask;

    /**
     * Set in readArguments and used by the adapter for DataManager, colors and intents.
     */
    private Context context;
    /**
     * Set in readArguments and read by onCreateViewHolder, so readArguments must run before any
     * row is created.
     */
    private LayoutInflater inflater;
    /**
     * Starts empty so the grid has no cells until a fetch publishes a list; onResult replaces the
     * reference as a whole.
     */
    private List<Resource> resources = new ArrayList<>();
    /**
     * When empty, a tap on a present package opens TigerPick; otherwise the store is closed and
     * the filter applied through events. It is also handed to FoxFit.
     */
    private String userImagePath;
    /**
     * Compared case-insensitively with category names; a null value never matches.
     */
    private String categoryName;
    /**
     * Forwarded to FoxFit.newIntentWithSource whenever a detail screen opens.
     */
    private int sourceType;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments();
        setupRecycler();
        fetchFilters();
    }

    private void readArguments() {
        context = getContext();
        inflater = LayoutInflater.from(getContext());
        Bundle arg = getArguments();
        if (arg != null) {
            userImagePath = arg.getString("store_user_img_path");
            categoryName = arg.getString("store_resource_category_name");
            sourceType = arg.getInt("source_type");
        }
    }

    private void setupRecycler() {
        // GridAdapter's field initializers call getResources(), so it must be built while the
        // fragment is attached, as it is in onActivityCreated.
        adapter = new GridAdapter();
        // Two spans, with the default span size of 1 per item, give the two columns that itemSize
        // and isFirstInRow assume.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
    }

    private void fetchFilters() {
        // Asks any earlier fetch to stop before the new task replaces it.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchFiltersTask();
        fetchTask.execute();
    }

    private class FetchFiltersTask extends OmAsyncTask {
        // found off the UI thread; resources, which the list shows, changes on it alone
        private List<Resource> loaded = resources;

        @Override
        protected void onPreExecute() {

        }

        /**
         * The first case-insensitive name match with a non-null package list replaces resources in
         * onResult. It returns null on any failure, and onResult refreshes the grid regardless.
         */
        protected HomeResponse fetchInBackground(Object... params) {
            try {
                Response<HomeResponse> response = ApiServices.getCityService().getFilterHome().execute();
                if (response != null && response.isSuccessful()) {
                    HomeResponse homeResponse = response.body();
                    if (homeResponse != null && homeResponse.getData() != null) {
                        List<CategoryItem> categoryItems = homeResponse.getData().getLists();
                        for (int j = 0; j < categoryItems.size(); j++) {
                            CategoryItem category = categoryItems.get(j);
                            // A match whose package list is null does not end the loop, so a later
                            // category with the same name can still supply the list.
                            if (category.getCateName().equalsIgnoreCase(categoryName)) {
                                if (category.getPkgList() != null) {
                                    loaded = category.getPkgList();
                                    break;
                                }
                            }
                        }
                        return homeResponse;
                    }
                }
            } catch (IOException e) {
                // The error is only printed. Null follows, and onResult republishes the list that
                // loaded started with.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Returns the HomeResponse as an Object, which onPostExecute casts back.
            return fetchInBackground(params);
        }

        protected void onResult(HomeResponse response) {
            // loaded still holds the previous resources unless a category matched, so a failed or
            // unmatched fetch leaves the cells' contents as they were.
            resources = loaded;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((HomeResponse) result);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name. Rebinding re-runs
     * hasFilterPackage, so rows switch between apply and open.
     */
    public void onEventMainThread(FilterPackagesChangedEvent event) {
        if (event != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null ) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
        // Without this, EventBus keeps a reference to the destroyed fragment and keeps delivering
        // FilterPackagesChangedEvent to it.
        EventBus.getDefault().unregister(this);
    }


    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Computed once, when the adapter is constructed.
         */
        private int screenWidth = getResources().getDisplayMetrics().widthPixels;
        /**
         * Side of each square cell: the screen width minus the h8 dimension, halved with integer
         * division. With a 1080 px screen and a 24 px h8 that is (1080 - 24) / 2 = 528 px.
         */
        private int itemSize = (screenWidth - getResources().getDimensionPixelSize(R.dimen.h8)) / 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // getItemViewType returns 1 for every position, so each holder created here is a
            // GridViewHolder.
            switch (viewType) {
                case 1:
                    View stickerView = inflater.inflate(R.layout.dd, parent, false);
                    vh = new GridViewHolder(stickerView);
                    break;

                default:
                    View placeholderView = inflater.inflate(R.layout.d1, parent, false);
                    vh = new RecyclerView.ViewHolder(placeholderView) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Resource resource = null;
            // Positions past the end and null entries leave the holder as it was last bound.
            if (position < resources.size()) {
                resource = resources.get(position);
            }
            if (resource != null) {
                // The cast holds because every holder this adapter creates is a GridViewHolder.
                bindItem((GridViewHolder)holder, resource, position);
            }
        }

        private void bindItem(GridViewHolder holder, Resource resource, int position) {
            if (resource != null) {
                String name = resource.getName();
                holder.nameText.setText(name);

                if (!TextUtils.isEmpty(resource.getPreviewUrl())) {
                    // The placeholder is set first so a recycled cell does not show an earlier
                    // package's image while loading.
                    holder.cover.setImageResource(R.drawable.df);
                    String imageUrl = resource.getCoverImageUrl();
                    // Prefers the cover image URL and falls back to the preview URL. Nothing loads
                    // when the preview URL is empty, even if a cover URL exists.
                    final String url = TextUtils.isEmpty(imageUrl) ? resource.getPreviewUrl() : imageUrl;

                    // Sizes the cover to an itemSize square and gives clickArea the same
                    // LayoutParams object, so the tap area matches the image. This sizing happens
                    // only when a preview URL exists.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.cover.getLayoutParams();
                    params.height = itemSize;
                    params.width = itemSize;
                    holder.cover.setLayoutParams(params);
                    holder.clickArea.setLayoutParams(params);

                    // Reads Picasso's caches only at first; onError repeats the load with the
                    // network allowed.
                    Picasso.get().load(url).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.df).into(holder.cover, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(url).placeholder(R.drawable.df).into(holder.cover);
                        }
                    });
                }
                holder.countText.setText(String.valueOf(resource.getDownloadCount()));

                // Presence is checked with FilterPackage.toPackageId, while the apply path below
                // converts the id with StickerResource.toPackageId. The row listener is replaced
                // on every bind, so a recycled cell keeps no earlier action.
                if (DataManager.getInstance(context).hasFilterPackage(FilterPackage.toPackageId(resource.getId()))) {
                    holder.actionText.setText(R.string.br);
                    holder.actionText.setTextColor(context.getResources().getColor(R.color.fc));
                    holder.actionText.setBackgroundResource(R.drawable.cp);
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a user image path it starts TigerPick with "edit" and type
                            // 2. Otherwise it posts CloseStoreEvent and then ApplyFilterPackageEvent with the package id.
                            // ApplyFilterPackageEvent is posted only in that second case.
                            long filterPackageId = StickerResource.toPackageId(resource.getId());
                            if (TextUtils.isEmpty(userImagePath)) {
                                context.startActivity(TigerPick.createIntent(context, "edit", 2, filterPackageId));
                            } else {
                                EventBus.getDefault().post(new CloseStoreEvent
                                        ());
                                EventBus.getDefault().post(new ApplyFilterPackageEvent(filterPackageId));
                            }
                        }
                    });
                } else {
                    holder.actionText.setText(R.string.ef);
                    holder.actionText.setTextColor(context.getResources().getColor(R.color.f5));
                    holder.actionText.setBackgroundResource(R.drawable.co);
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes resource.getId() unchanged, together with sourceType, to the
                            // detail screen.
                            context.startActivity(FoxFit.newIntentWithSource(context, resource.getId(), resource.getName(), userImagePath, sourceType));
                        }
                    });
                }

                // Bound after the branch above and independently of it, so every bind points this
                // listener at the current resource.
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(FoxFit.newIntentWithSource(context, resource.getId(), resource.getName(), userImagePath, sourceType));
                    }
                });

                // The left cell gets a gg-wide left badge and an hl-wide right badge, and the
                // right cell gets the mirror image. Both badges are gg high in either case.
                if (isFirstInRow(position)) { // First item in the row
                    LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftBadge.getLayoutParams();
                    leftParams.width = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    leftParams.height = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    holder.leftBadge.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightBadge.getLayoutParams();
                    rightParams.width = context.getResources().getDimensionPixelSize(R.dimen.hl);
                    rightParams.height = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    holder.rightBadge.setLayoutParams(rightParams);
                } else {
                    LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftBadge.getLayoutParams();
                    leftParams.width = context.getResources().getDimensionPixelSize(R.dimen.hl);
                    leftParams.height = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    holder.leftBadge.setLayoutParams(leftParams);
                    LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightBadge.getLayoutParams();
                    rightParams.width = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    rightParams.height = context.getResources().getDimensionPixelSize(R.dimen.gg);
                    holder.rightBadge.setLayoutParams(rightParams);
                }
            }
        }

        /**
         * Walks back over earlier type-1 positions and tests the parity of the distance. Every
         * position is type 1, so rowPos reaches -1 and the result is (position + 1) % 2 == 1.
         * Positions 0 and 4 count as first in their row; position 3 does not.
         */
        private boolean isFirstInRow(int position) {
            int rowPos = position - 1;
            while (rowPos >= 0 && getItemViewType(rowPos) == 1) {
                rowPos--;
            }
            return ((position - rowPos) % 2) == 1;
        }

        @Override
        public int getItemCount() {
            // Counts null entries too; they take a cell but are never bound.
            return resources.size();
        }

        @Override public int getItemViewType(int position) {
            return 1;
        }

    }

    /**
     * Caches the cell's child views. The casts in bindItem require leftBadge and rightBadge to
     * have LinearLayout parents and cover a RelativeLayout parent.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView cover;
        private TextView nameText;
        private TextView actionText;
        private TextView countText;
        private View leftBadge;
        private View rightBadge;
        private View clickArea;

        public GridViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(R.id.dm);
            nameText = itemView.findViewById(R.id.z);
            actionText = itemView.findViewById(R.id.oy);
            countText = itemView.findViewById(R.id.ic);
            leftBadge = itemView.findViewById(R.id.bc);
            rightBadge = itemView.findViewById(R.id.bd);
            clickArea = itemView.findViewById(R.id.md);
        }
    }
}
