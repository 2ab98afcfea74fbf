/*
 * Lists the photos in the BeautyPhoto/myday pictures folder, newest first, below a fixed camera
 * row at position 0. loadFiles starts a LoadFilesTask that scans and sorts the folder in the
 * background. When it finishes, the task swaps its results into files, sets state, and notifies
 * the LoadListener and the list. state decides how the camera row looks: a loading hint, a
 * take-a-photo placeholder, or neither. Each photo row maps position p to files[p - 1] and shows a
 * date label only where a new day starts. Clicking a photo opens TigerDisplay with its path, and
 * the camera button in the empty state opens Lion.newDayIntent.
 */
package west.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.ui.animal.Lion;
import beauty.ui.animal.TigerDisplay;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import west.analytics.UserBehaviorTracker;
import west.resource.BitmapUtils;
import west.resource.FileUtils;
import west.analytics.AnalyticsTracker;

public class MyDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private LayoutInflater inflater;
  private List<File> files;
  /**
   * Screen width minus a fixed dimension; every photo thumb is laid out as a square of this size.
   */
  private int itemSize;
  private int state = 0;//0-加载中，1-没有图片，显示拍照入口，2-加载完文件列表

  /**
   * The single task whose results may be published; loadFiles and cancelLoad both cancel it and
   * drop the reference.
   */
  private LoadFilesTask loadTask;
  private LoadListener listener;

  /**
   * Any running load is cancelled first, so only the newest task is kept. onPreExecute then
   * returns to the loading state; the list keeps its files until the load replaces them.
   */
  public void loadFiles() {
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
    loadTask = new LoadFilesTask();
    loadTask.execute(new Void[0]);
  }

  /**
   * Stops the pending load while files and state keep their last values.
   */
  public void cancelLoad() {
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }

  public MyDayAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    // Fixed at construction from the current width; for example, 1080 px minus a 40 px dimension
    // gives 1040 px squares.
    itemSize = context.getResources().getDisplayMetrics().widthPixels
        - context.getResources().getDimensionPixelSize(R.dimen.g_);

    files = new ArrayList<>();
  }

  private class LoadFilesTask extends OmAsyncTask<Void, Void, Void> {
    // filled off the UI thread; files, which the list shows, changes on it alone
    private final List<File> loaded = new ArrayList<>();
    /**
     * Accepts names ending in .jpg or .png after lowercasing, so upper-case extensions match too;
     * other image types are left out.
     */
    private FileFilter imageFilter = new FileFilter() {
      @Override public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return true
            && (name.endsWith(".jpg"))
            || name.endsWith(".png");
      }
    };

    @Override protected void onPreExecute() {
      state = 0;
    }

    /**
     * A missing folder, a path that is not a directory, or a null listing leaves loaded empty,
     * which onPostExecute turns into state 1.
     */
    @Override protected Void doInBackground(Void... params) {
      File dir = new File(FileUtils.getPicturesDir("BeautyPhoto/myday"));
      if (dir != null && dir.exists() && dir.isDirectory()) {
        File[] list = dir.listFiles(imageFilter);
        if (list != null) {
          for (int i = 0; i < list.length; i++) {
            File file = list[i];
            if (file != null && file.exists() && file.isFile()) {
              loaded.add(file);
            }
          }
        }
      }
      // Sorts by lastModified in descending order, so the newest photo comes first and isNewDay
      // can compare neighbours. Files with equal times keep their listing order, because
      // Collections.sort is stable.
      Collections.sort(loaded, new Comparator() {
        @Override public int compare(Object o1, Object o2) {
          File file1 = (File) o1;
          File file2 = (File) o2;
          return compareFiles(file1, file2);
        }

        public int compareFiles(File file1, File file2) {
          return file1.lastModified() < file2.lastModified() ? 1
              : (file1.lastModified() == file2.lastModified() ? 0 : -1);
        }
      });
      return null;
    }

    @Override protected void onPostExecute(Void result) {
      // replaces the shown files at once, so a load that ends later does not add them twice
      files.clear();
      files.addAll(loaded);
      // State 1 makes the camera row show its placeholder and button; state 2 hides both.
      if (files.isEmpty()) {
        state = 1;
      } else {
        state = 2;
      }
      if (listener != null) {
        // needDisplay is true exactly when at least one photo was found.
        listener.onLoadFinished(files.isEmpty() ? false : true);
      }
      notifyDataSetChanged();
    }
  }

  @Override public int getItemViewType(int position) {
    // Row 0 is always the camera row, even while loading or empty. That is why getItemCount adds 1
    // and photo rows read files[pos - 1].
    return position == 0 ? 0 : 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case 0:
        /* 0-拍照功能按钮 */
        View view = inflater.inflate(R.layout.d_, parent, false);
        holder = new CameraHolder(view);
        break;
      default:
        View fileView = inflater.inflate(R.layout.da, null, false);
        holder = new FileHolder(fileView);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 0:
        bindCameraItem((CameraHolder) holder);
        break;
      default:
        bindPhotoItem((FileHolder) holder, position);
        break;
    }
  }

  @Override public int getItemCount() {
    return files.size() + 1;
  }

  /**
   * Compares this row's photo with the photo in the row above it, and rows below 2 return true, so
   * the first photo always gets a date. For example, pos 3 compares files[1] with files[2] and
   * returns true when they fall on different days. A null file counts as time 0.
   */
  private boolean isNewDay(int pos) {
    if (pos < 2) return true;
    long previousTime = 0;
    File previous = files.get(pos - 2);
    if (previous != null) {
      previousTime = previous.lastModified();
    }
    long currentTime = 0;
    File current = files.get(pos - 1);
    if (current != null) {
      currentTime = current.lastModified();
    }
    return !AnalyticsTracker.isSameDay(previousTime, currentTime);
  }

  private void bindCameraItem(CameraHolder holder) {
    switch (state) {
      case 0:
        holder.placeholder.setVisibility(View.GONE);
        holder.hint.setVisibility(View.VISIBLE);
        break;
      case 1:
        holder.placeholder.setVisibility(View.VISIBLE);
        holder.hint.setVisibility(View.GONE);
        // The click handler is set only in this state; in states 0 and 2 the button keeps any
        // handler set by an earlier bind of this holder.
        holder.cameraButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            UserBehaviorTracker.trackClickAndRecord(context, "mydaypage",
                "clickcamera");
            context.startActivity(Lion.newDayIntent(context));
          }
        });
        break;
      case 2:
        holder.placeholder.setVisibility(View.GONE);
        holder.hint.setVisibility(View.GONE);
        break;
    }
  }

  private void bindPhotoItem(final FileHolder holder, int pos) {
    final File file = files.get(pos - 1);
    if (file == null) return;
    // The top divider shows only on the first photo row.
    holder.topDivider.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
    if (isNewDay(pos)) {
      holder.dateBox.setVisibility(View.VISIBLE);
      // A photo from today shows a single label from the string resource instead of a day and a
      // month.
      if (AnalyticsTracker.isSameDay(file.lastModified(), System.currentTimeMillis())) {
        holder.dayText.setVisibility(View.GONE);
        holder.monthText.setText(context.getString(R.string.h1));
      } else {
        String[] dayMonth = formatDate(file.lastModified());
        // formatDate returns something like {"07", "Mar"}. A null result, or one that does not
        // split into exactly two parts, leaves both texts as the reused holder had them.
        if (dayMonth != null && dayMonth.length == 2) {
          holder.dayText.setVisibility(View.VISIBLE);
          holder.dayText.setText(dayMonth[0]);
          holder.monthText.setText(dayMonth[1]);
        }
      }
    } else {
      // INVISIBLE, unlike GONE, keeps the date box's space in the row.
      holder.dateBox.setVisibility(View.INVISIBLE);
    }

    // The view is forced to an itemSize square, while Picasso decodes the image at itemSize wide
    // by the height BitmapUtils gives for that width.
    int imgHeight = BitmapUtils.getScaledHeight(file.getAbsolutePath(), itemSize);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.thumb.getLayoutParams();
    params.height = itemSize;
    params.width = itemSize;
    holder.thumb.setLayoutParams(params);
    Picasso.get()
        .load(file)
        .resize(itemSize, imgHeight)
        .into(holder.thumb);
    holder.thumb.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        UserBehaviorTracker.trackClickAndRecord(context, "mydaypage",
            "selectpic");
        context.startActivity(
            TigerDisplay.createIntent(context, file.getAbsolutePath(), null, false));
      }
    });
  }

  /**
   * Returns {day, month} formatted in the default locale, or null when formatting throws.
   */
  private static String[] formatDate(long time) {
    String[] parts = null;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM", Locale.getDefault());
      parts = sdf.format(new Date(time)).split("-");
    } catch (Exception e) {
    }
    return parts;
  }

  private class FileHolder extends RecyclerView.ViewHolder {
    private View dateBox;
    private TextView dayText;
    private TextView monthText;
    private ImageView thumb;
    private View topDivider;

    public FileHolder(View itemView) {
      super(itemView);
      dateBox = ButterKnife.findById(itemView, R.id.or);
      dayText = ButterKnife.findById(itemView, R.id.ot);
      monthText = ButterKnife.findById(itemView, R.id.ou);
      thumb = ButterKnife.findById(itemView, R.id.dm);
      topDivider = ButterKnife.findById(itemView, R.id.bf);
    }
  }

  private class CameraHolder extends RecyclerView.ViewHolder {
    View placeholder;
    View cameraButton;
    View hint;

    public CameraHolder(View itemView) {
      super(itemView);
      placeholder = ButterKnife.findById(itemView, R.id.op);
      cameraButton = ButterKnife.findById(itemView, R.id.oq);
      hint = ButterKnife.findById(itemView, R.id.oi);
    }
  }

  public interface LoadListener {
    void onLoadFinished(boolean needDisplay);
  }

  public void setListener(LoadListener listener) {
    this.listener = listener;
  }
}
