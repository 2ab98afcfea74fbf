/*
 * Feeds a RecyclerView with scene categories. An item whose id is -1 becomes a store-entry cell,
 * and every other item becomes a category cell with an icon and a selection frame. The adapter
 * keeps its own copy of the list and one selectedPosition that starts at 0. setSelectedPosition,
 * selectById and a tap on a category cell all move that position and report the chosen
 * SceneResource to the OnCategoryListener given to setListener. A tap on the store cell notifies
 * the listener, may hide the badge and store a click time, and always records a tracking event.
 */
package west.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import west.analytics.UserBehaviorTracker;
import west.db.model.SceneResource;
import west.resource.PrefUtils;

public class FilterCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. The constructor and setCategories copy items into it, so later
     * changes to a caller's list do not show here.
     */
    private List<SceneResource> categories;
    /**
     * This is an index into categories, not an id. setCategories does not move it, so the same
     * slot stays highlighted over the new items.
     */
    private int selectedPosition = 0;
    private OnCategoryListener listener;
    private Context context;
    private LayoutInflater inflater;

    public FilterCategoryAdapter(Context context, List<SceneResource> categories) {
        // Null or empty input leaves an empty list, so getItemCount returns 0 instead of failing.
        this.categories = new ArrayList<SceneResource>();
        if (categories != null && !categories.isEmpty()) {
            this.categories.addAll(categories);
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCategories(List<SceneResource> categories) {
        if (this.categories != null && !this.categories.isEmpty()) {
            this.categories.clear();
        }
        // The contents are replaced in place and the whole list is rebound.
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // 0: 商店入口, 1: 分类
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.c_, parent, false);
                holder = new StoreViewHolder(view);
                break;

            // Any type other than 0 builds a category holder. getItemViewType only ever returns 0
            // or 1.
            default:
                view = inflater.inflate(R.layout.c9, parent, false);
                holder = new CategoryViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindStoreEntry((StoreViewHolder) holder);
                break;

            case 1:
                bindCategory((CategoryViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Id -1 marks the store entry. For example, ids [-1, 5, 7] give types [0, 1, 1].
        return (categories.get(position).getId() == -1) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return (categories == null) ? 0 : categories.size();
    }

    /**
     * Negative positions and the current position are ignored. A position past the end still
     * becomes selectedPosition and triggers a full refresh, but the listener is called only for a
     * position inside the list.
     */
    public void setSelectedPosition(int newPosition) {
        if (newPosition >= 0 && selectedPosition != newPosition) {
            selectedPosition = newPosition;

            if (listener != null && newPosition < categories.size()) {
                listener.onCategorySelected(categories.get(newPosition));
            }

            notifyDataSetChanged();
        }
    }

    public long getSelectedId() {
        // Gives -1 when selectedPosition lies outside the list, for example position 0 with an
        // empty list.
        return (selectedPosition < categories.size() && selectedPosition > -1) ? categories.get(selectedPosition).getId() : -1l;
    }

    /**
     * Selects the first item with a matching id and fires the listener even if that item was
     * already selected. If no id matches, nothing changes and the previous selectedPosition is
     * returned, not a not-found marker.
     */
    public int selectById(long newId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == newId) {
                selectedPosition = i;
                if (listener != null) {
                    listener.onCategorySelected(categories.get(i));
                }
                notifyDataSetChanged();
                break;
            }
        }
        return selectedPosition;
    }

    private void bindCategory(CategoryViewHolder holder, final int position) {

        categories.get(position).getName();
        holder.downloadIcon.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.coverImage.setVisibility(View.VISIBLE);

        // Both icon sources are decoded to a square of this many pixels.
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.hf);
        SceneResource resource = categories.get(position);
        File iconFile = new File(resource.getLocalPath(), "icon.webp");
        // A local icon.webp under getLocalPath takes priority. RGB_565 stores 2 bytes per pixel
        // against 4 for ARGB_8888 and drops alpha.
        if (iconFile.isFile() && iconFile.exists()) {
            Picasso.get()
                    .load(iconFile)
                    .config(Bitmap.Config.RGB_565)
                    .resize(iconSize, iconSize)
                    .into(holder.coverImage);
        } else if (!TextUtils.isEmpty(resource.getIconUrl())) {
            // Falls back to the remote icon URL. With neither source, the ImageView is left as the
            // recycled holder had it.
            Picasso.get()
                    .load(resource.getIconUrl())
                    .resize(iconSize, iconSize)
                    .into(holder.coverImage);
        }
        // The name ends up hidden, overriding the VISIBLE set above, so a category cell shows only
        // its icon and frame.
        holder.nameText.setVisibility(View.GONE);
        // Both branches set the frame because holders are recycled and may still show the frame
        // from another position.
        if (position == selectedPosition) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }

        holder.contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the selected cell does nothing. Otherwise only the old and new rows are
                // rebound: moving from 2 to 5 rebinds rows 2 and 5, where setSelectedPosition
                // rebinds everything.
                if (selectedPosition != position) {
                    int previousPosition = selectedPosition;
                    selectedPosition = position;
                    // previous position
                    notifyItemChanged(previousPosition);
                    // new position
                    notifyItemChanged(position);
                    listener.onCategorySelected(categories.get(position));
                }
            }
        });
    }

    private void bindStoreEntry(final StoreViewHolder holder) {
        holder.storeRoot.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick();
                }

                // Only a tap while the badge is visible hides it and stores the current time under
                // this key. Later taps skip both steps.
                if (holder.newBadge.getVisibility() == View.VISIBLE) {
                    holder.newBadge.setVisibility(View.GONE);
                    PrefUtils.putLong(context, "last_click_store_filter_enter_time", System.currentTimeMillis());
                }

                // Every store tap is tracked, whether or not a listener is set.
                UserBehaviorTracker.trackClickAndRecord(context,"editscenepage", "scenestore");
            }
        });
    }

    /**
     * The listener may stay null. The store tap, setSelectedPosition and selectById check for null
     * before calling it.
     */
    public void setListener(OnCategoryListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen category on each selection change, and store-entry taps.
     */
    public interface OnCategoryListener {
        public void onCategorySelected(SceneResource category);
        public void onStoreClick();
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout storeRoot;
        View newBadge;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeRoot = itemView.findViewById(R.id.ll);
            newBadge = itemView.findViewById(R.id.lm);
            // Each new store holder starts with its badge hidden.
            newBadge.setVisibility(View.GONE);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView downloadIcon;
        TextView nameText;
        FrameLayout contentFrame;
        FrameLayout selectedFrame;
        View progressView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.lc);
            downloadIcon = itemView.findViewById(R.id.lk);
            nameText = itemView.findViewById(R.id.lg);
            contentFrame = itemView.findViewById(R.id.lb);
            selectedFrame = itemView.findViewById(R.id.le);
            progressView = itemView.findViewById(R.id.lf);
        }
    }

}
