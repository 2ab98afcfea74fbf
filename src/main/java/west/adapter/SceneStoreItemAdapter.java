/*
 * Lays out scene packages as square cards, each with a cover image, a download count and an action
 * button. Taps go to a listener that either opens a stored package or asks for it to be
 * downloaded. The card size is worked out once from the screen width, and every bind resizes the
 * image, cover, button and container to it. The adapter keeps its own copies of the resource list
 * and the selected id set. Both setters replace the contents and rebind all items, and the
 * selected set decides how the action button looks.
 */
package west.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.http.parcelable.Resource;

import west.db.DataManager;

public class SceneStoreItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Width and height, in pixels, of every card's image.
     */
    private int itemSize;
    private boolean showEdges;
    private ArrayList<Resource> resources = new ArrayList<>();
    private OnResourceActionListener listener;
    private HashSet<Long> selectedIds;

    public SceneStoreItemAdapter(Context context, boolean showEdges, OnResourceActionListener listener) {
        this.context = context;
        this.showEdges = showEdges;
        this.selectedIds = new HashSet<>();
        this.listener = listener;

        // The screen width less 48 dp is shared out: two fifths per card with edges, half without.
        // On a 1080-px screen where 48 dp is 144 px, this gives (1080 - 144) * 2 / 5 = 374 with
        // edges and 936 / 2 = 468 without, with integer division dropping the remainder.
        if (showEdges) {
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - com.dinuscxj.progressbar.UnitUtils.dp2px(context, 48f)) * 2 / 5;
        } else {
            itemSize = (context.getResources().getDisplayMetrics().widthPixels - com.dinuscxj.progressbar.UnitUtils.dp2px(context, 48f)) / 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SceneItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    public SceneItemHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.co, parent, false);
        return new SceneItemHolder(root);
    }

    public void bindItem(SceneItemHolder holder, final int position) {
        // Positions past the list bind nothing, leaving the view as it was.
        Resource resource = resources != null && resources.size() > position ? resources.get(position) : null;
        if (resource != null) {
            holder.bind(context, resource, position);
        }
    }

    public void setResources(List<Resource> resources) {
        // A null or empty list is ignored, so the previous packages stay shown rather than the row
        // emptying.
        if (resources == null || resources.isEmpty()) return;
        this.resources.clear();
        this.resources.addAll(resources);
        notifyDataSetChanged();
    }

    public void setSelectedIds(HashSet<Long> ids) {
        // Copies into the adapter's own set, so later changes to the caller's set are not seen
        // until the next call.
        this.selectedIds.clear();
        this.selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public void release() {

    }

    public interface OnResourceActionListener {
        void onResourceSelected(Resource resource);

        /**
         * This adapter passes a Runnable that rebinds the tapped card; the home banner passes
         * null.
         */
        void onResourceNeedsDownload(Resource resource, Runnable onDone);
    }

    class SceneItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bc)
        View left;
        @BindView(R.id.bd)
        View right;
        @BindView(R.id.mb)
        View imageContainer;
        @BindView(R.id.dm)
        ImageView image;
        @BindView(R.id.mc)
        TextView hotNum;
        @BindView(R.id.ma)
        TextView btnAction;
        @BindView(R.id.md)
        View cover;


        private SceneItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(final Context context, final Resource resource, final int position) {
            if (resource == null) {
                return;
            }
            // The left edge view shows on every card and the right one only on the last. With
            // showEdges false neither is touched, so both keep their layout visibility.
            if (showEdges) {
                left.setVisibility(View.VISIBLE);
                if (position == getItemCount() - 1) {
                    right.setVisibility(View.VISIBLE);
                } else {
                    right.setVisibility(View.GONE);
                }
            }

            // The image and cover get the same params object, so both take the same square size.
            // The casts expect the image in a RelativeLayout and the button and container in
            // LinearLayouts.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = SceneStoreItemAdapter.this.itemSize;
            params.height = SceneStoreItemAdapter.this.itemSize;
            image.setLayoutParams(params);
            cover.setLayoutParams(params);

            LinearLayout.LayoutParams actionParams = (LinearLayout.LayoutParams) btnAction.getLayoutParams();
            actionParams.width = SceneStoreItemAdapter.this.itemSize;
            btnAction.setLayoutParams(actionParams);

            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            containerParams.width = SceneStoreItemAdapter.this.itemSize;
            containerParams.height = SceneStoreItemAdapter.this.itemSize;
            imageContainer.setLayoutParams(containerParams);

            // With no cover URL the image is not reloaded, so a recycled card keeps the picture it
            // last showed.
            if (!TextUtils.isEmpty(resource.getCoverImageUrl())) {
                // Try the cached cover first, fall back to the network on failure.
                Picasso.get()
                        .load(resource.getCoverImageUrl())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(itemSize, itemSize)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // The retry has no network policy, so Picasso may fetch the cover
                                // from the network this time.
                                Picasso.get()
                                        .load(resource.getCoverImageUrl())
                                        .resize(itemSize, itemSize)
                                        .into(image);
                            }
                        });
            }
            hotNum.setText(String.valueOf(resource.getDownloadCount()));
            // Packages whose id is in the selected set get the e4 background, the h4 text and
            // white text. Others get e3, ef and the #FF0BA6E8 text color.
            if (selectedIds != null && selectedIds.contains(resource.getId())) {
                btnAction.setBackgroundResource(R.drawable.e4);
                btnAction.setText(R.string.h4);
                btnAction.setTextColor(Color.WHITE);
            } else {
                btnAction.setBackgroundResource(R.drawable.e3);
                btnAction.setText(R.string.ef);
                btnAction.setTextColor(Color.parseColor("#FF0BA6E8"));
            }
            // The position is captured at bind time, so the download callback rebinds the slot the
            // card had then, even if items have moved since.
            final int adapterPosition = getAdapterPosition();
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The local check runs at tap time rather than bind time, so a package
                        // downloaded in the meantime opens directly.
                        if (DataManager.getInstance(context).hasScene(resource.getId())) {
                            listener.onResourceSelected(resource);
                        } else {
                            listener.onResourceNeedsDownload(resource, new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(adapterPosition);
                                }
                            });
                        }
                    }
                }
            });

            // The action button does exactly what a tap on the cover does.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (DataManager.getInstance(context).hasScene(resource.getId())) {
                            listener.onResourceSelected(resource);
                        } else {
                            listener.onResourceNeedsDownload(resource, new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(adapterPosition);
                                }
                            });
                        }
                    }
                }
            });
        }


    }
}
