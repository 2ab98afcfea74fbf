/*
 * Shows FilterParams presets as a row of named thumbnails and tracks one selected position. In
 * mode 0 each thumb is the item's preview resource. In mode 1 the FilterThumbnailLoader renders it
 * from the bitmap given to setBitmap, using styleId and an id built from setKey's key. A click on
 * another row moves the selection, redraws both rows and reports reselect false to the
 * SelectListener. For styles 9 and 11, a click on the selected row is also reported, with reselect
 * true.
 */
package west.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;

import java.util.ArrayList;
import java.util.List;

import west.filter.model.FilterParams;
import west.filters.FilterThumbnailLoader;

public class SimpleFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<FilterParams> items = new ArrayList<>();
  private int selectedPos = 0;
  /**
   * Set only by the constructor, so a given adapter either reports reselects or never does.
   */
  private boolean allowReselect = false;
  private int mode;
  private int styleId;
  private LayoutInflater inflater;
  private FilterThumbnailLoader renderer;
  private String key;
  private SelectListener listener;

  /**
   * styleId is the style passed to the loader in mode 1. mode 0 uses each item's icon resource
   * instead.
   */
  public SimpleFilterAdapter(Context baseContext, List<FilterParams> presets, int styleId,
      int mode) {
    if (presets != null && !presets.isEmpty()) {
      items.addAll(presets);
    }
    context = baseContext;
    this.mode = mode;
    // Styles 9 and 11 report a click on the already selected item
    if (styleId == 9 || styleId == 11) {
      allowReselect = true;
    }

    inflater = LayoutInflater.from(baseContext);
    this.styleId = styleId;
    renderer = new FilterThumbnailLoader(baseContext);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.c7, parent, false);
    return new FilterItemHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The result is not used; every row is bound as a FilterItemHolder.
    getItemViewType(position);
    bindItem((FilterItemHolder) holder, position);
  }

  @Override public int getItemViewType(int position) {
    return 1;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void setBitmap(Bitmap bitmap) {
    renderer.setSourceBitmap(bitmap);
    notifyDataSetChanged();
  }

  public void setSelectedPos(int pos) {
    this.selectedPos = pos;
    notifyDataSetChanged();
  }

  private void bindItem(final FilterItemHolder holder, final int position) {
    final FilterParams params = items.get(position);
    String name = params.name;
    holder.nameText.setText(name);
    // Hidden first so a reused holder does not keep an old badge; only the selected row of a
    // reselect style shows it.
    holder.badge.setVisibility(View.GONE);

    if (position == selectedPos) {
      holder.selectedFrame.setVisibility(View.VISIBLE);
      if (allowReselect) {
        holder.badge.setVisibility(View.VISIBLE);
      }
    } else {
      holder.selectedFrame.setVisibility(View.GONE);
    }

    if (mode == 0) {
      int iconResourceId = items.get(position).previewRes;
      holder.thumb.setImageResource(iconResourceId);
    } else if (mode == 1) {
      holder.thumb.setTag(items.get(position));
      // Gives each row its own id for the loader; for example, key "warm" at position 3 gives
      // "warm3", so setKey should be called before binding.
      params.id = key + position;
      renderer.loadThumbnail(holder.thumb, params, styleId);
    }

    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With row 2 selected, a click on row 4 redraws rows 2 and 4 and reports (row 4, false). A
        // click on row 2 reports (row 2, true) only when allowReselect is set, and it changes
        // nothing.
        if (selectedPos != position || allowReselect) {
          if (selectedPos == position && allowReselect) {
            listener.onItemClick(params, position, true);
          } else {
            int lastSelected = selectedPos;
            selectedPos = position;
            notifyItemChanged(lastSelected);
            notifyItemChanged(position);
            listener.onItemClick(params, position, false);
          }
        }
      }
    });
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setListener(SelectListener listener) {
    this.listener = listener;
  }

  private class FilterItemHolder extends RecyclerView.ViewHolder {
    ImageView thumb;
    ImageView badge;
    TextView nameText;
    LinearLayout container;
    FrameLayout selectedFrame;

    public FilterItemHolder(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(R.id.lc);
      badge = itemView.findViewById(R.id.ld);
      nameText = itemView.findViewById(R.id.lg);
      container = itemView.findViewById(R.id.lb);
      selectedFrame = itemView.findViewById(R.id.le);
    }
  }

  /**
   * Forwards to the thumbnail loader's release when a loader exists.
   */
  public void release() {
    if (renderer != null) {
      renderer.release();
    }
  }

  public interface SelectListener {
    public void onItemClick(FilterParams params, int position, boolean reselect);
  }
}
