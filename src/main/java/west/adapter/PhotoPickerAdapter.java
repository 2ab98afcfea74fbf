/*
 * Shows the photos of the SelectableAdapter's current directory in a square grid, one PhotoHolder
 * per photo. The constructor sizes each cell from the screen width and the column count, and seeds
 * selectedPhotos from the given paths. Binding loads the file into the cell with Picasso, draws
 * inner borders from the grid position, and marks paths ending in gif. A thumb click reports the
 * holder's current adapter position to the OnPhotoClickListener, but only while clickable is true.
 */
package west.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerAdapter extends me.iwf.photopicker.adapter.SelectableAdapter<RecyclerView.ViewHolder> {
  private me.iwf.photopicker.event.OnPhotoClickListener onItemClickListener = null;

  private Context context;

  /**
   * Checked at click time; while it is false, thumb clicks are ignored.
   */
  private boolean clickable = true;
  private int columns = 2;
  private LayoutInflater inflater;
  private int itemSize;

  /**
   * paths, when not null, are appended to selectedPhotos. columns must be above 0, since the cell width is
   * divided by it.
   */
  public PhotoPickerAdapter(Context context, ArrayList<String> paths, int columns) {
    this.photoDirectories = new ArrayList<>();
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    computeItemSize(context, columns);
    this.selectedPhotos = new ArrayList<>();

    // The list holds only path strings, not Photo objects.
    if (paths != null) this.selectedPhotos.addAll(paths);
  }

  private void computeItemSize(Context context, int columns) {
    this.columns = columns;
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displayMetrics);
    // For example, a 1080 px wide screen, a 24 px dimension and 3 columns give (1080 - 24) / 3 =
    // 352 px; integer division drops any remainder.
    itemSize = (displayMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.h3))/columns;
  }

  @Override public int getItemViewType(int position) {
    // Every cell uses the one photo layout, and onBindViewHolder checks for this value.
    return 101;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.cf, parent, false);
    return new PhotoHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) == 101) {
      final PhotoHolder photoHolder = (PhotoHolder) holder;
      me.iwf.photopicker.entity.Photo photo = this.getCurrentPhotos().get(position);

      // Borders are drawn only between cells. With 3 columns, position 0 shows the top border and
      // no left one, and position 4 shows left and right borders but no top one. Position 5 hides
      // the right border because (5 + 1) % 3 == 0.
      photoHolder.topBorder.setVisibility(position < columns ? View.VISIBLE : View.GONE);
      photoHolder.leftBorder.setVisibility(position % columns == 0 ? View.GONE : View.VISIBLE);
      photoHolder.rightBorder.setVisibility(
          (position + 1) % columns == 0 ? View.GONE : View.VISIBLE);
      // When canLoadImage returns false for the thumb's context, no request is made and the view
      // keeps its previous image.
      if (me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(photoHolder.thumb.getContext())) {
        Picasso.get()
            .load(new File(photo.getPath()))
            .resize(itemSize, itemSize)
            .centerCrop()
            .placeholder(R.drawable.dw)
            .error(R.drawable.dw)
            .into(photoHolder.thumb);
      }
      // The match is case-sensitive and checks only the end of the path, so a name ending in GIF
      // shows no label.
      photoHolder.gifLabel.setVisibility(photo.getPath().endsWith("gif") ? View.VISIBLE : View.GONE);

      bindItem(photoHolder, position, photo);
    }
  }

  private void bindItem(final PhotoHolder holder, final int position, final me.iwf.photopicker.entity.Photo photo) {
    bindClick(holder, position, photo);
  }

  private void bindClick(final PhotoHolder holder, final int position, final me.iwf.photopicker.entity.Photo photo) {
    holder.thumb.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onItemClickListener != null) {
          // Read at click time rather than taken from the bound position, so the index reflects
          // any inserts or removals since the bind.
          int pos = holder.getAdapterPosition();
          if (clickable) {
            onItemClickListener.onClick(v, pos, false);
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // This stays 0 while photoDirectories is empty, whatever getCurrentPhotos() holds.
    return photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size();
  }

  public void setOnItemClickListener(me.iwf.photopicker.event.OnPhotoClickListener listener) {
    onItemClickListener = listener;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public static class PhotoHolder extends RecyclerView.ViewHolder {
    private ImageView thumb;
    TextView gifLabel;
    View topBorder;
    View leftBorder;
    View rightBorder;

    public PhotoHolder(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(R.id.dm);
      gifLabel = itemView.findViewById(R.id.ls);
      topBorder = itemView.findViewById(R.id.bf);
      leftBorder = itemView.findViewById(R.id.bc);
      rightBorder = itemView.findViewById(R.id.bd);
    }
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);

  }
}
