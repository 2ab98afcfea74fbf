/*
 * Builds the scene store home list: an optional banner row followed by category rows, each holding
 * a horizontal list of scene packages. setHomeData fills groups from a server response and then
 * creates one SceneStoreItemAdapter per group position. This keeps groups and itemAdapters the
 * same length with matching indexes, which bindGroup relies on. Each row's view type comes from
 * its CategoryItem flags. The listener passed in is shared by the banner and every inner adapter.
 * setSelectedIds, refreshItems and releaseItems pass their call on to all inner adapters.
 */
package west.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.ui.animal.KoalaMo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.http.parcelable.Resource;

import west.db.DataManager;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.resource.ServerConfig;

public class SceneStoreHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GROUP = 1;

    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_PLACEHOLDER = 4;


    private String source;
    private Context context;
    private LayoutInflater inflater;
    private int screenWidth;
    private List<CategoryItem> groups = new ArrayList<>();
    private int itemSpacing;

    private List<SceneStoreItemAdapter> itemAdapters;
    private SceneStoreItemAdapter.OnResourceActionListener listener;
    private HashSet<Long> selectedIds;

    public SceneStoreHomeAdapter(Context context, String source, SceneStoreItemAdapter.OnResourceActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.source = source;

        itemAdapters = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.i4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View root;
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                root = inflater.inflate(R.layout.de, parent, false);
                holder = new BannerHolder(root);
                break;

            case VIEW_TYPE_GROUP:
                root = inflater.inflate(R.layout.dg, parent, false);
                holder = new ViewHolderSceneGroup(root);
                break;

            case VIEW_TYPE_PLACEHOLDER:
                root = inflater.inflate(R.layout.db, parent, false);
                holder = new PlaceholderHolder(root);
                break;

            // Reached for view type -1, which getItemViewType returns when a position has no
            // CategoryItem; onBindViewHolder binds nothing on such rows.
            default:
                root = inflater.inflate(R.layout.d1, parent, false);
                holder = new RecyclerView.ViewHolder(root) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the list get no binding at all, so the inflated row keeps whatever it
        // showed.
        CategoryItem item = position < groups.size() ? groups.get(position) : null;
        if (item == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER:
                bindBanner((BannerHolder) holder);
                break;

            case VIEW_TYPE_GROUP:
                bindGroup((ViewHolderSceneGroup) holder, item, position);
                break;

            case VIEW_TYPE_PLACEHOLDER:
                bindPlaceholder((PlaceholderHolder) holder, item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The top guide flag is checked first, so an item that is both a top guide and an ad
        // becomes a banner.
        CategoryItem item = position < groups.size() ? groups.get(position) : null;
        int viewType = -1;
        if (item != null) {
            if (item.isTopGuide()) {
                viewType = VIEW_TYPE_BANNER;
            } else {
                if (item.isOurAd()) {
                    viewType = VIEW_TYPE_PLACEHOLDER;
                } else {
                    viewType = VIEW_TYPE_GROUP;
                }
            }
        }
        return viewType;
    }

    private void bindBanner(BannerHolder holder) {
        // Keeps the banner at 606 px high per 1080 px wide. A 1080-px screen gives 606, and a
        // 720-px screen gives 720 * 606 / 1080 = 404.
        int height = screenWidth * 606 / 1080;
        Picasso.get()
                .load(R.drawable.mi)
                .resize(screenWidth, height)
                .into(holder.bannerImage);
        // The banner opens one fixed scene package.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the package is stored locally decides the callback. If it is present, it
                // is selected; if not, a download is requested with no completion action.
                boolean hasScene = DataManager.getInstance(context).hasScene(696L);
                Resource resource = new Resource();
                resource.setId(696L);
                resource.setType(2);
                resource.setName("Happy New Year 11");
                resource.setDownloadUrl(ServerConfig.tertiaryUrl + "zip/scene-top/696.zip");
                resource.setCoverImageUrl(ServerConfig.tertiaryUrl + "files/scene-top/696/icon.webp");
                resource.setHeadCenterX(310);
                resource.setHeadCenterY(225);
                resource.setHeadWidth(307);
                resource.setHeadHeight(230);
                resource.setHeadRotateDegree(0);
                resource.setFileSize(96445L);
                if (hasScene) {
                    listener.onResourceSelected(resource);
                } else {
                    listener.onResourceNeedsDownload(resource, null);
                }
            }
        });

    }

    private void bindPlaceholder(PlaceholderHolder holder, CategoryItem item) {
        if (!item.isOurAd()) {
            return;
        }
    }

    private void bindGroup(ViewHolderSceneGroup holder, final CategoryItem category, int position) {
        holder.title.setText(category.getCateName());
        // Only the last row shows the bottom view; with 5 groups only position 4 does. The else
        // branch hides it again on a recycled holder.
        if (position == this.groups.size() - 1) {
            holder.bottom.setVisibility(View.VISIBLE);
        } else {
            holder.bottom.setVisibility(View.GONE);
        }

        // Takes the inner adapter built for this position, so a row keeps the same adapter and
        // selection set across rebinds until the next setHomeData. setResources keeps the old
        // packages if the category's list is empty.
        SceneStoreItemAdapter adapter = itemAdapters.get(position);
        adapter.setResources(category.getPkgList());
        // A new horizontal layout manager is set on every bind, since the holder may have been
        // showing another group before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(adapter);
        holder.toMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category's full list, passing the source given to the constructor
                // along with the category name and key.
                context.startActivity(KoalaMo.createIntent(context, source, category.getCateName(), category.getCateKey()));
            }
        });
    }

    public void setHomeData(HomeResponse response) {
        if (response == null) return;
        // The list is cleared before refilling, so a second call replaces the rows rather than
        // appending; a null response leaves the current rows. When a banner item exists it sits at
        // position 0 and shifts every category down by one.
        groups.clear();
        if (response.getData().getTopBar() != null && response.getData().getTopBar().size() > 0) {
            CategoryItem guide = CategoryItem.createTopGuide();
            guide.setPkgList(response.getData().getTopBar());
            groups.add(guide);
        }
        if (response.getData().getLists().size() > 0) {
            groups.addAll(response.getData().getLists());
        }
        // Adapters must be rebuilt before notifying, because binding looks up itemAdapters by the
        // new positions.
        rebuildItemAdapters();
        notifyDataSetChanged();
    }

    /**
     * The set is stored so that adapters made by a later setHomeData get it too. Each inner
     * adapter copies it into its own set.
     */
    public void setSelectedIds(HashSet<Long> ids) {
        this.selectedIds = ids;
        for (SceneStoreItemAdapter adapter : itemAdapters) {
            if (adapter != null) {
                adapter.setSelectedIds(this.selectedIds);
            }
        }
    }

    public void refreshItems() {
        for (SceneStoreItemAdapter adapter : itemAdapters) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void releaseItems() {
        for (SceneStoreItemAdapter adapter : itemAdapters) {
            if (adapter != null) {
                adapter.release();
            }
        }
    }

    /**
     * Creates one adapter per position, including the banner and ad positions, which bind without
     * one, so that indexes match groups.
     */
    private void rebuildItemAdapters() {
        itemAdapters.clear();
        for (int i = 0; i < groups.size(); i++) {
            SceneStoreItemAdapter adapter = new SceneStoreItemAdapter(context, true, listener);
            adapter.setSelectedIds(selectedIds);
            itemAdapters.add(adapter);
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView bannerImage;

        public BannerHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bannerImage = itemView.findViewById(R.id.oz);
        }
    }

    public static class ViewHolderSceneGroup extends RecyclerView.ViewHolder {
        @BindView(R.id.p1)
        TextView title;
        @BindView(R.id.p2)
        TextView toMore;
        @BindView(R.id.p3)
        RecyclerView recyclerView;
        @BindView(R.id.p4)
        View bottom;

        public ViewHolderSceneGroup(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class PlaceholderHolder extends RecyclerView.ViewHolder {
        private View container;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.d9);
        }
    }
}
