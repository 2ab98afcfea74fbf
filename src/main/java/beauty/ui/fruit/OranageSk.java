/*
 * Fetches the store's sticker home data, keeps the package list of one category and shows it as
 * rows the user can tap. onActivityCreated reads the arguments, builds StickerAdapter, then starts
 * FetchStickersTask. That task calls getStickerHome, keeps the matching category's list in loaded,
 * and its onResult swaps that list into resources and refreshes the adapter. StickerAdapter reads
 * resources for its count, view types and rows, and asks DataManager on each bind whether to apply
 * a package or open FoxStk. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy, so a StickerPackagesChangedEvent redraws the rows.
 */
package beauty.ui.fruit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beauty.ui.animal.FoxStk;
import beauty.ui.animal.TigerPick;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.parcelable.Resource;

import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.db.DataManager;
import west.db.model.StickerResource;
import west.model2.CloseStoreEvent;
import west.model2.StickerPackagesChangedEvent;
import west.model2.OpenStickerPackageEvent;

/**
 * Store page that lists the sticker packages of one category as a vertical list. The category is
 * found by name in the getStickerHome response. Each row shows a preview, an icon, the name and the
 * download count, and either applies the package or opens its detail screen.
 */
public class OranageSk extends Fragment {

    /**
     * The four view fields below are assigned through OranageSk_ViewBinding when ButterKnife.bind
     * runs in onCreateView, and are null before that.
     */
    @BindView(R.id.h0)
    RecyclerView mRecycleView;
    @BindView(R.id.oe)
    LinearLayout mNoNetworkView;
    @BindView(R.id.oh)
    RobotoTextView mRetryBtn;
    @BindView(R.id.oi)
    LinearLayout mLoadingView;

    /**
     * Created in setupRecycler; onResult and the event handler skip the refresh while it is still
     * null.
     */
    StickerAdapter adapter;
    /**
     * Holds the latest fetch so that a new fetch or onDestroy can cancel it.
     */
    FetchStickersTask fetchTask;

    /**
     * Set in setupRecycler and used by the adapter for DataManager, colors, intents and tracking.
     */
    private Context context;
    /**
     * Written by the StickerAdapter constructor and read by its onCreateViewHolder.
     */
    private LayoutInflater inflater;
    /**
     * Starts empty so the adapter reports zero rows until a fetch finishes; onResult replaces the
     * reference as a whole rather than editing the list.
     */
    private List<Resource> resources = new ArrayList<>();
    /**
     * When empty, applying a package opens TigerPick; otherwise the store is closed through
     * CloseStoreEvent. It is also passed to FoxStk.
     */
    private String userImagePath;
    /**
     * Compared case-insensitively with each category name from getStickerHome.
     */
    private String categoryName;
    private int sourceType;
    private boolean isIla;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy on the same default EventBus instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.es, container, false);
        ButterKnife.bind(this, view);
        // Both status views start hidden, so only the list shows.
        mLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: categoryName must be set before the fetch reads it, and the adapter must
        // exist before onResult can refresh it.
        readArguments();

        setupRecycler();
        fetchStickers();
    }

    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing key leaves the string fields null, sourceType 0 and isIla false. A null
            // bundle leaves every field at its default.
            userImagePath = arg.getString("store_user_img_path");
            categoryName = arg.getString("store_resource_category_name");
            sourceType = arg.getInt("source_type");
            isIla = arg.getBoolean("ila");
        }
    }

    private void setupRecycler() {
        context = getContext();
        // The adapter takes the inflater and the screen width from the activity passed here.
        adapter = new StickerAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
    }

    private void fetchStickers() {
        // Asks any earlier fetch to stop before the new task replaces it in fetchTask.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchStickersTask();
        fetchTask.execute();
    }

    private class FetchStickersTask extends OmAsyncTask {
        // found off the UI thread; resources, which the list shows, changes on it alone
        private List<Resource> loaded = resources;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Retrofit's execute() is a blocking call on the current thread. The method returns the
         * response when the call succeeds with a non-null data section, even if no category
         * matched. It returns null when the call is unsuccessful or throws IOException.
         */
        protected HomeResponse fetchInBackground(Object... params) {
            try {
                Response<HomeResponse> response = ApiServices.getCityService().getStickerHome().execute();
                if (response != null && response.isSuccessful()) {
                    HomeResponse homeResponse = response.body();
                    if (homeResponse != null && homeResponse.getData() != null) {
                        List<CategoryItem> categoryItems = homeResponse.getData().getLists();
                        for (int j = 0; j < categoryItems.size(); j++) {
                            CategoryItem category = categoryItems.get(j);
                            // equalsIgnoreCase returns false for a null categoryName, so without
                            // that argument nothing matches and loaded keeps the list resources
                            // held when the task was created.
                            if (category.getCateName().equalsIgnoreCase(categoryName)) {
                                // A matching category with a null package list does not stop the
                                // loop, so a later category with the same name can still supply
                                // the list.
                                if (category.getPkgList() != null) {
                                    // Replaces the list reference rather than editing the old
                                    // list. onResult hands it to the field the adapter reads,
                                    // just before notifyDataSetChanged runs.
                                    loaded = category.getPkgList();
                                    break;
                                }
                            }
                        }
                        return homeResponse;
                    }
                }
            } catch (IOException e) {
                // The error is only printed. Null is returned and onResult republishes the list
                // that loaded started with, so the rows stay as they were.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Hands the typed HomeResponse back as an Object, which onPostExecute casts again.
            return fetchInBackground(params);
        }

        /**
         * The response argument is not read. Whatever loaded holds is published, so a failed or
         * unmatched fetch republishes the old list and still calls notifyDataSetChanged.
         */
        protected void onResult(HomeResponse response) {
            resources = loaded;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast holds because doInBackground returns only a HomeResponse or null.
            onResult((HomeResponse) result);
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Rebinding
     * every row re-runs the downloaded check, so action labels switch between apply and open.
     */
    public void onEventMainThread(StickerPackagesChangedEvent event) {
        if (event != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
        // Without this, EventBus keeps a reference to the destroyed fragment and keeps delivering
        // StickerPackagesChangedEvent to it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Adapter over the fragment's resources field. Position 0 and ordinary items share one row
     * layout. Items whose id is Resource.ID_Ad get a placeholder row that is never bound.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Full display width in pixels, read once. It is the width of every preview and the base
         * for its height.
         */
        private int screenWidth;

        StickerAdapter(Context context) {
            // Fills the fragment's inflater field that onCreateViewHolder relies on, so no view
            // holder can be created before this constructor has run.
            inflater = LayoutInflater.from(context);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // Types 1 and 2 both get the sticker row layout. Any other type, which getItemViewType
            // returns as 3, gets the bare d1 layout.
            switch (viewType) {
                case 1:
                case 2:
                    View stickerView = inflater.inflate(R.layout.df, parent, false);
                    vh = new StickerViewHolder(stickerView);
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
            // Positions past the end of resources and null entries leave the holder as it was last
            // bound.
            if (position < resources.size()) {
                resource = resources.get(position);
            }
            if (resource != null) {
                // Only types 1 and 2 are bound, and the cast to StickerViewHolder matches the
                // holder onCreateViewHolder made for those types.
                switch (getItemViewType(position)) {
                    case 1:
                    case 2:
                        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                        bindItem(stickerViewHolder, resource);
                        break;
                    default:
                        break;
                }
            }
        }

        private void bindItem(StickerViewHolder holder, Resource resource) {
            String name = resource.getName();

            holder.nameText.setText(name);

            int width = screenWidth;
            // Keeps a 1080 by 606 aspect. A 1080 px screen gives 606 px, and a 720 px screen gives
            // 720 * 606 / 1080 = 404 px, with integer division dropping any fraction.
            int height = width * 606 / 1080;

            // Cover and click overlay get the same size so the overlay spans exactly the preview.
            // Both casts require the views to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
            params.width = width;
            params.height = height;
            holder.cover.setLayoutParams(params);
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) holder.clickOverlay.getLayoutParams();
            overlayParams.width = width;
            overlayParams.height = height;
            holder.clickOverlay.setLayoutParams(overlayParams);

            if (!TextUtils.isEmpty(resource.getPreviewUrl())) {
                // Resetting to the placeholder first stops a recycled row from showing the
                // previous package's preview while the new one loads.
                holder.cover.setImageResource(R.drawable.df);
                // The first load reads only Picasso's caches (NetworkPolicy.OFFLINE). onError
                // retries the same URL with the network allowed, so a cached preview appears
                // without a request. resize matches the computed cover size.
                Picasso.get().load(resource.getPreviewUrl()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.df).resize(screenWidth, height).into(holder.cover, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(resource.getPreviewUrl()).placeholder(R.drawable.df).resize(screenWidth, height).into(holder.cover);
                    }
                });
            }
            if (!TextUtils.isEmpty(resource.getIconUrl())) {
                // The icon follows the same cache-first, then network sequence, but is not
                // resized.
                holder.icon.setImageResource(R.drawable.df);
                Picasso.get().load(resource.getIconUrl()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.df).into(holder.icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(resource.getIconUrl()).placeholder(R.drawable.df).into(holder.icon);
                    }
                });
            }

            holder.countText.setText(String.valueOf(resource.getDownloadCount()));

            // A package counted as downloaded is applied on tap; otherwise a tap opens its detail
            // screen. All three targets (the action label, the overlay and the whole row) get the
            // same action and are rebound on every bind, so a recycled row never keeps an earlier
            // resource's listener.
            if (DataManager.getInstance(context).isStickerDownloaded(resource.getId(), resource.getName())) {
                holder.actionText.setText(R.string.br);
                holder.actionText.setTextColor(context.getResources().getColor(R.color.fc));
                holder.actionText.setBackgroundResource(R.drawable.cp);
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySticker(resource);
                    }
                });
                holder.clickOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applySticker(resource);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applySticker(resource);
                    }
                });

            } else {
                holder.actionText.setText(R.string.ef);
                holder.actionText.setTextColor(context.getResources().getColor(R.color.f5));
                holder.actionText.setBackgroundResource(R.drawable.co);
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSticker(resource);
                    }
                });
                holder.clickOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSticker(resource);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSticker(resource);
                    }
                });
            }
        }

        private void openSticker(Resource resource) {
            // Negative ids are made positive before opening FoxStk: an id of -42 becomes 42, while
            // 42 stays 42.
            long pkgId = resource.getId() < 0 ? 0 - resource.getId() : resource.getId();
            context.startActivity(FoxStk.newIntent(context, pkgId, resource.getName(), userImagePath));
            // Both tracking calls run after the detail screen is started and record the click
            // under the store home page.
            UserBehaviorTracker.trackClickAndRecord(context, "storehomepage","clicksticker" );
            UserBehaviorTracker.trackResourceTest(context, resource.getName(), "store_click");
        }

        private void applySticker(Resource resource) {
            // Without a user image path it starts TigerPick with "edit" and type 1; otherwise it
            // posts CloseStoreEvent. OpenStickerPackageEvent with the package id is posted in both cases.
            long stickerPkgId = StickerResource.toPackageId(resource.getId());
            if (TextUtils.isEmpty(userImagePath)) {
                startActivity(TigerPick.createIntent(context, "edit", 1, stickerPkgId));
            } else { EventBus.getDefault().post(new CloseStoreEvent
                        ()); }
            EventBus.getDefault().post(new OpenStickerPackageEvent(stickerPkgId));
            UserBehaviorTracker.trackStore(context, "applysticker", resource.getName());
            UserBehaviorTracker.trackClickAndRecord(context, "storehomepage","apply" + resource.getName() );
        }

        @Override
        public int getItemCount() {
            // Counts every entry, including null ones and Resource.ID_Ad entries.
            return resources.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always type 1 and is not checked against Resource.ID_Ad. Later
            // positions are 3 for a Resource.ID_Ad entry and 2 otherwise, so ids [a, ID_Ad, b]
            // give types 1, 3, 2.
            return position == 0 ? 1 : isPlaceholder(position) ? 3 : 2;
        }

        private boolean isPlaceholder(int position) {
            // Called only from getItemViewType, with positions from 1 up to getItemCount() - 1.
            return resources != null && resources.get(position) != null && resources.get(position).getId() == Resource.ID_Ad;
        }
    }

    /**
     * Looks up the row's child views once so every bind reuses them. root is the row itself and
     * also receives a click listener.
     */
    private class StickerViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private ImageView cover;
        private ImageView icon;
        private TextView nameText;
        private TextView actionText;
        private TextView countText;
        private View clickOverlay;

        public StickerViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(R.id.oz);
            clickOverlay = itemView.findViewById(R.id.md);
            icon = itemView.findViewById(R.id.dp);
            nameText = itemView.findViewById(R.id.z);
            actionText = itemView.findViewById(R.id.oy);
            countText = itemView.findViewById(R.id.p0);
        }
    }
}
