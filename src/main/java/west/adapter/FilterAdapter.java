/*
 * Binds a list of FilterItem rows for a filter bar: rows whose type is STORE_ENTRY become a store
 * entry that opens FoxHome, and every other row shows a filter thumbnail, a name and a selection
 * frame. selectedPos is shared by binding and the click handlers. A click on a new filter moves
 * the selection, redraws the old and new rows and reports to the FilterClickListener a GPU filter
 * built for that row. Thumbnails come from the icon URL or a bundled icon in mode 0. In mode 1
 * they come from a TagThumbnailLoader, which gets its source image through setBitmap. The click
 * handler calls the listener directly, so setFilterClickListener must be called before a filter
 * row can be clicked.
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

import beauty.ui.animal.FoxHome;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

import west.analytics.UserBehaviorTracker;
import west.filters.TagThumbnailLoader;
import west.c.FilterItem;
import west.resource.FilterNameUtil;
import west.resource.PrefUtils;

/**
 * 滤镜下方栏的适配器
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<FilterItem> items = new ArrayList<>();
  /**
   * Index into items of the highlighted filter row; it starts at 0, so the first row is selected
   * until setSelectedPos or a click changes it.
   */
  private int selectedPos = 0;
  /**
   * Mode 0 shows icons from a URL or a bundled resource, and mode 1 renders thumbnails through
   * filterRenderer. The mode also picks the last argument of the store intent: 1 for mode 0, 2
   * otherwise.
   */
  private int mode;
  private LayoutInflater inflater;
  private FilterClickListener listener;
  /**
   * Passed to FoxHome.newIntentWithSource when the store row is clicked; it stays null unless
   * setSourcePage is called.
   */
  private String sourcePage;
  private TagThumbnailLoader filterRenderer;

  /**
   * The elements are copied into the adapter's own list, so later changes to filters do not show
   * until setItems; a null or empty list leaves the adapter empty.
   */
  public FilterAdapter(Context context, List<FilterItem> filters, int mode) {
    if (filters != null && !filters.isEmpty()) {
      items.addAll(filters);
    }
    this.context = context;
    this.mode = mode;
    inflater = LayoutInflater.from(context);
    filterRenderer = new TagThumbnailLoader(context);
  }

  /**
   * Replaces every row and rebinds the whole list; filters must not be null, because addAll is
   * called on it.
   */
  public void setItems(List<FilterItem> filters) {
    if (items != null && !items.isEmpty()) {
      items.clear();
    }
    items.addAll(filters);
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case 0:
            /* 类型0，store商店入口*/
        View storeView = inflater.inflate(R.layout.c_, parent, false);
        holder = new StoreHolder(storeView);
        break;
      default:
        View view = inflater.inflate(R.layout.c9, parent, false);
        holder = new FilterHolder(view);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The dispatch calls getItemViewType again, so each holder cast matches the layout that
    // onCreateViewHolder inflated for the same type.
    switch (getItemViewType(position)) {
      case 0:
        bindStoreItem((StoreHolder) holder);
        break;
      case 1:
        bindFilterItem((FilterHolder) holder, position);
        break;
      default:
        break;
    }
  }

  @Override public int getItemViewType(int position) {
    return items.get(position).filterType == GPUImageFilterType.STORE_ENTRY ? 0 : 1;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * Rebinds every row so the frame moves, whereas a click redraws only the two rows that changed.
   */
  public void setSelectedPos(int pos) {
    this.selectedPos = pos;
    notifyDataSetChanged();
  }

  /**
   * Hands the source image to the loader and rebinds every row, so mode 1 rows request their
   * thumbnails again.
   */
  public void setBitmap(Bitmap origin) {
    filterRenderer.setSourceBitmap(origin);
    notifyDataSetChanged();
  }

  private void bindFilterItem(final FilterHolder holder, final int position) {
    String filterName = items.get(position).name;
    GPUImageFilterType filterType = items.get(position).filterType;
    // Built on each bind from the item's type, shader and textures, and captured by the click
    // handler, so the listener gets the instance made at the row's last bind.
    final jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter gpuFilter =
        jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterTools.createFilterForType(context, filterType,
            items.get(position).shader, items.get(position).textures);
    // A null type is resolved from the filter's name. The resolved value, not the item's field,
    // then drives the badge, the icon, the color and what the click reports.
    if (filterType == null) {
      filterType = FilterNameUtil.getFilterType(context, filterName);
    }

    // The NONE filter shows only its badge, without name or thumbnail
    if (filterType == GPUImageFilterType.NONE) {
      holder.badge.setVisibility(View.VISIBLE);
      holder.nameText.setVisibility(View.GONE);
      holder.thumb.setVisibility(View.GONE);
    } else {
      holder.badge.setVisibility(View.GONE);
      holder.nameText.setVisibility(View.VISIBLE);
      holder.thumb.setVisibility(View.VISIBLE);
    }

    // mode 0: preview image, or the bundled icon; mode 1: thumbnail from the loader
    if (mode == 0) {
      // The item's icon URL is loaded as the image. A null or empty one falls back to
      // the icon for the type.
      String iconUrl = items.get(position).iconUrl;
      if (!TextUtils.isEmpty(iconUrl)) {
        Picasso.get()
            .load(iconUrl)
            .into(holder.thumb);
      } else {
        holder.thumb.setImageResource(FilterNameUtil.getIconRes(filterType));
      }
    } else if (mode == 1) {
      holder.thumb.setTag(items.get(position));
      filterRenderer.loadThumbnail(holder.thumb, items.get(position));
    }

    holder.nameText.setText(filterName);
    // The name's background takes the color resource chosen for the resolved type.
    holder.nameText.setBackgroundColor(
        context.getResources().getColor(FilterNameUtil.getColorRes(filterType)));

    // Selected state show
    if (position == selectedPos) {
      holder.selectedFrame.setVisibility(View.VISIBLE);
    } else {
      holder.selectedFrame.setVisibility(View.GONE);
    }

    final GPUImageFilterType clickedType = filterType;
    holder.clickArea.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A click on the selected row does nothing. With row 2 selected and row 5 clicked, rows 2
        // and 5 are redrawn and the listener gets row 5's filter; position is the value captured
        // at bind time.
        if (selectedPos != position) {
          int lastSelected = selectedPos;
          selectedPos = position;
          notifyItemChanged(lastSelected);
          notifyItemChanged(position);
          listener.onFilterClick(gpuFilter, clickedType, position);
        }
      }
    });
  }

  private void bindStoreItem(final StoreHolder holder) {
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The third argument is fixed at 2, and the fourth follows mode: 1 in mode 0, 2 otherwise.
        context.startActivity(
            FoxHome.newIntentWithSource(context, sourcePage, 2,
                mode == 0 ? 1 : 2));
        // The first click while the badge is showing hides it and stores the click time, which
        // StoreHolder reads to decide the badge of holders created later.
        if (holder.newBadge.getVisibility() == View.VISIBLE) {
          holder.newBadge.setVisibility(View.GONE);
          PrefUtils.putLong(context, "last_click_store_filter_enter_time",
              System.currentTimeMillis());
        }
        UserBehaviorTracker.trackClickAndRecord(context, "imageeditpage",
            "filterstore");
      }
    });
  }

  private class FilterHolder extends RecyclerView.ViewHolder {
    ImageView thumb;
    ImageView badge;
    TextView nameText;
    FrameLayout clickArea;
    FrameLayout selectedFrame;
    View divider;

    public FilterHolder(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(R.id.lc);
      badge = itemView.findViewById(R.id.lk);
      nameText = itemView.findViewById(R.id.lg);
      clickArea = itemView.findViewById(R.id.lb);
      selectedFrame = itemView.findViewById(R.id.le);
      divider = itemView.findViewById(R.id.lf);
    }
  }

  private class StoreHolder extends RecyclerView.ViewHolder {
    RelativeLayout container;
    View newBadge;

    public StoreHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.ll);
      newBadge = itemView.findViewById(R.id.lm);
      // The badge is set only when both flags checked by isEditRewardUnlocked are true. It is
      // shown while the stored click time equals 0 and hidden once a store click has stored a
      // time; otherwise it keeps the layout's own visibility.
      if (isEditRewardUnlocked()) {
        Long lastClickTime =
            PrefUtils.getLong(context, "last_click_store_filter_enter_time");
        newBadge.setVisibility(lastClickTime == 0 ? View.VISIBLE : View.GONE);
      }
    }
  }

  public void setSourcePage(String sourcePage) {
    this.sourcePage = sourcePage;
  }

  /**
   * True only when clicked_edit_sticker and success_download_edit are both stored as true; each
   * defaults to false.
   */
  private boolean isEditRewardUnlocked() {
    boolean clickSticker = PrefUtils.getBoolean(context, "clicked_edit_sticker", false);
    boolean success = PrefUtils.getBoolean(context, "success_download_edit", false);
    return clickSticker && success;
  }

  public void setFilterClickListener(FilterClickListener listener) {
    this.listener = listener;
  }

  public interface FilterClickListener {
    public void onFilterClick(jp.co.cyberagent.android.gpuimage.gpu.GPUImageFilter filter,
        GPUImageFilterType filterType, int position);
  }

  /**
   * Forwards to the thumbnail loader's release when a loader exists.
   */
  public void release() {
    if (filterRenderer != null) {
      filterRenderer.release();
    }
  }
}
