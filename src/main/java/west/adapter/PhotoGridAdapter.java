/*
 * Drives a photo-picker grid on top of the library's SelectableAdapter, whose getCurrentPhotos,
 * photoDirectories and selection methods supply the items and the selection state. Each item's
 * getType picks the cell: 1 and 2 are thumbnails from a file path or a resource id, 3 is the
 * camera tile, 4 is a date title and 5 is an ad cell. Taps on a photo go through toggleSelection,
 * where beforeSelectListener can refuse the change. The selection changes only outside
 * previewMode, and selectionListener is told in both modes. setItemSizes supplies the column width
 * and full-row span that getItemWidth and getSpanSize return.
 */
package west.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.editor.beauty.photo.effect.R;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import io.github.sin3hz.fastjumper.adapter.RatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择主界面适配器
 */
public class PhotoGridAdapter extends me.iwf.photopicker.adapter.SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds the application context, not the context passed to the constructor.
     */
    private Context appContext;
    /**
     * A pixel size from resources. getItemWidth returns it for every item that is not a photo.
     */
    private int spacing;
    /**
     * Set only by setItemSizes. Until then it is 0, so getItemWidth gives 0 for photos.
     */
    private int columnWidth;
    /**
     * The span used by titles, ads and positions at or past the end in getSpanSize. It is also 0
     * until setItemSizes runs.
     */
    private int footerSpan;

    /**
     * onBindViewHolder compares this with 1 and 2 to choose the long-press behaviour. Any other
     * value gets no long-press handler.
     */
    private int pickMode;

    /**
     * Read on each bind of a type 5 cell and released by destroyAd.
     */
    private NativeAd nativeAd;

    private me.iwf.photopicker.event.OnSelectionListener selectionListener = null;
    private me.iwf.photopicker.event.OnPhotoLongClickListener longClickListener = null;
    private me.iwf.photopicker.event.OnItemCheckListener beforeSelectListener = null;
    private View.OnClickListener cameraClickListener = null;

    /**
     * The square edge in pixels for every thumbnail: screen width minus a dimension, divided by 3.
     * For example, 1080 px with a 30 px dimension gives 350.
     */
    private int thumbSize = 0;

    /**
     * While true, check icons and masks are hidden and toggleSelection leaves the selection
     * unchanged. A long press in pick mode 1 or a call to setPreviewMode turns it off.
     */
    private boolean previewMode = false;
    private boolean pendingFlag = false;
    private List<me.iwf.photopicker.entity.Photo> items = new ArrayList<me.iwf.photopicker.entity.Photo>();
    private boolean adLoaded = false;

    /**
     * Reads sizes from resources and the screen width from the display of the context passed in.
     */
    public PhotoGridAdapter(Context context, int pickMode, boolean previewMode, ArrayList<String> originalPhotos) {
        this.appContext = context.getApplicationContext();
        this.pickMode = pickMode;
        this.previewMode = previewMode;
        // A null list leaves the inherited selectedPhotos as they were.
        if (originalPhotos != null) {
            this.selectedPhotos = originalPhotos;
        }
        this.spacing = appContext.getResources().getDimensionPixelSize(R.dimen.ig);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        thumbSize = (metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.hl)) / 3; // 图片显示大小
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // 1: 文件图片, 2: 资源图片, 3: 相机, 4: 标题, 5: 广告
        switch (viewType) {
            // Files, resource images and the camera tile share one layout. onBindViewHolder shows
            // or hides its parts by type.
            case 1:
            case 2:
            case 3:

                View photo = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm, parent, false);
                holder = new PhotoViewHolder(photo);
                break;

            case 4:
                View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.dl, parent, false);
                holder = new TitleViewHolder(title);
                break;

            case 5:
                View ad = LayoutInflater.from(parent.getContext()).inflate(R.layout.d1, parent, false);
                holder = new AdViewHolder(ad);
                break;

            // Any other type leaves the holder null, and null is what this method returns.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final int type = getItemViewType(position);

        switch (type) {
            // The camera tile reuses the photo layout with the image, check icon and mask hidden.
            // A frame tap goes to cameraClickListener when one is set.
            case 3:

                PhotoViewHolder cameraHolder = (PhotoViewHolder) holder;
                cameraHolder.cameraOverlay.setVisibility(View.VISIBLE);
                cameraHolder.photoImage.setVisibility(View.GONE);
                cameraHolder.checkIcon.setVisibility(View.GONE);
                cameraHolder.selectedMask.setVisibility(View.GONE);

                cameraHolder.photoFrame.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PhotoGridAdapter.this.cameraClickListener != null) {
                            PhotoGridAdapter.this.cameraClickListener.onClick(v);
                        }
                    }
                });

                break;

            case 4:

                me.iwf.photopicker.entity.Photo title = getCurrentPhotos().get(position);
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.titleText.setText(title.getDate());

                break;

            case 5:

                AdViewHolder adHolder = (AdViewHolder) holder;
                // An ad cell stays hidden until nativeAd exists and reports itself loaded. The
                // check is repeated on every bind.
                if (nativeAd == null || !nativeAd.isAdLoaded()) {
                    adHolder.adContainer.setVisibility(View.GONE);
                } else {
                    adHolder.adContainer.setVisibility(View.VISIBLE);
                    if (!adLoaded) {
                        adLoaded = true;
                    }
                }
                break;

            case 1:
            case 2:

                final me.iwf.photopicker.entity.Photo photo = getCurrentPhotos().get(position);
                final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
                // The camera overlay is hidden for real photos, which share the same layout.
                photoHolder.cameraOverlay.setVisibility(View.GONE);
                bindPhoto(photoHolder, position, photo, type);
                photoHolder.photoFrame.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The frame and the check icon behave the same. The cell is rebound and
                        // animated only when isSelected(photo) is true after the toggle.
                        toggleSelection(position, photo);
                        if (isSelected(photo)) {
                            bindPhoto(photoHolder, position, photo, type);
                            Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.r);
                            photoHolder.checkIcon.startAnimation(anim);
                        }
                    }
                });

                photoHolder.checkIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        toggleSelection(position, photo);
                        if (isSelected(photo)) {
                            bindPhoto(photoHolder, position, photo, type);
                            Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.r);
                            photoHolder.checkIcon.startAnimation(anim);
                        }
                    }
                });

                // 预览模式下长按文件图片
                if (previewMode && pickMode == 2 && type == 1) {

                    // Pick mode 2: the frame and the check icon both forward a long press with the
                    // current selection state. Returning true consumes the press, so no click
                    // follows it.
                    photoHolder.photoFrame.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longClickListener != null)
                                longClickListener.onLongClick(position, photo.getPath(), isSelected(photo), photoHolder.photoFrame);
                            return true;
                        }
                    });

                    photoHolder.checkIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longClickListener != null)
                                longClickListener.onLongClick(position, photo.getPath(), isSelected(photo), photoHolder.photoFrame);
                            return true;
                        }
                    });

                } else if (previewMode && pickMode == 1 && type == 1) {
                    // Pick mode 1: a long press selects through the inherited
                    // toggleSelection(photo) directly, so beforeSelectListener is not consulted.
                    // It then leaves preview mode and rebinds the whole grid so the check icons
                    // appear.
                    photoHolder.photoFrame.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Checked again when the press happens, because preview mode may have
                            // been turned off after this handler was bound, for example by a long
                            // press on another cell.
                            if (previewMode) {
                                bindPhoto(photoHolder, position, photo, type);
                                Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.r);
                                photoHolder.checkIcon.startAnimation(anim);
                                toggleSelection(photo);

                                // isSelected(photo) is read after toggleSelection(photo) has run, so
                                // the listener gets the state it produced.
                                if (longClickListener != null)
                                    longClickListener.onLongClick(position, photo.getPath(), isSelected(photo), photoHolder.photoFrame);
                                previewMode = false;
                                // A full rebind is needed because leaving preview mode changes the
                                // check icon and mask of every cell.
                                notifyDataSetChanged();
                            }
                            return true;
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    private void bindPhoto(PhotoViewHolder holder, final int position, me.iwf.photopicker.entity.Photo photo, int type) {
        // getRatio always returns 1, so every photo cell is square.
        holder.photoFrame.setHeightRatio(getRatio(holder.getAdapterPosition()));
        if (type == 1) {

            // Type 1 items hold a file path in getPath(), loaded as a file URI at thumbSize by
            // thumbSize.
            Picasso.get()
                    .load("file://" + photo.getPath())
                    .resize(thumbSize, thumbSize)
                    .centerCrop()
                    .placeholder(R.drawable.dw)
                    .error(R.drawable.dw)
                    .into(holder.photoImage);
        } else {
            // Type 2 items must hold a decimal resource id in getPath(). Integer.valueOf throws
            // NumberFormatException for any other text.
            Picasso.get()
                    .load(Integer.valueOf(photo.getPath()))
                    .resize(thumbSize, thumbSize)
                    .centerCrop()
                    .placeholder(R.drawable.dw)
                    .error(R.drawable.dw)
                    .into(holder.photoImage);
        }

        // In preview mode both icon and mask are hidden. Otherwise the icon's selected state shows
        // the choice, and the mask covers only unselected photos.
        final boolean isChecked = isSelected(photo);
        if (previewMode) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.selectedMask.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setSelected(isChecked);
            holder.selectedMask.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * beforeSelectListener can veto the change. In preview mode, toggleSelection(photo) and the row refresh are
     * skipped, but selectionListener is still told, with the previewMode flag.
     */
    private void toggleSelection(int pos, me.iwf.photopicker.entity.Photo photo) {

        boolean allowed = true;
        if (beforeSelectListener != null) {
            // This is the count as it would be after the toggle. Example: with 3 entries in getSelectedPhotos()
            // and isSelected(photo) true, the listener gets 2, otherwise 4.
            int action = isSelected(photo) ? -1 : 1;
            int total = getSelectedPhotos().size() + action;
            // 决定是否执行
            allowed = beforeSelectListener.onItemCheck(pos, photo, total);
        }

        // A refusal from beforeSelectListener skips the toggle, the callback and the refresh.
        if (allowed) {
            if (!previewMode) {
                toggleSelection(photo);
            }
            if (selectionListener != null) {
                // isSelected(photo) is read after toggleSelection(photo), so it reports the state after the toggle.
                selectionListener.onSelectionChanged(pos, photo.getPath(), isSelected(photo), previewMode, getFilePhotoPaths(pos));
            }
            // Only this row is rebound. In preview mode nothing is redrawn, because the selection
            // was not toggled.
            if (!previewMode) {
                notifyItemChanged(pos);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken from the item's getType() value. onCreateViewHolder builds holders only
        // for 1 to 5.
        me.iwf.photopicker.entity.Photo photo = getCurrentPhotos().get(position);
        return photo.getType();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever photoDirectories is empty, whatever getCurrentPhotos() holds.
        if (photoDirectories.size() == 0) {
            return 0;
        }
        return getCurrentPhotos().size();
    }

    // 取位置，（safe）
    public String getSafeDate(int pos) {
        // The position is clamped into range. Example: with 10 items, -3 becomes 0 and 12 becomes
        // 9. With no items there is no date.
        if (getItemCount() == 0) {
            return null;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (pos >= getItemCount()) {
            pos = getItemCount() - 1;
        }
        return getDate(pos);
    }

    // 直接从位置返回某一个日期
    public String getDate(int pos) {
        // Has no bounds check; getSafeDate clamps the position before calling it.
        return getCurrentPhotos().get(pos).getDate();
    }

    /**
     * Fixed at 1, so getItemWidth gives columnWidth for photos and bindPhoto sets a 1:1 height
     * ratio.
     */
    private float getRatio(int position) {
        return 1;
    }

    /**
     * Photo types 1 and 2 give the column width. Every other type, the camera tile (type 3)
     * included, gives spacing.
     */
    public int getItemWidth(int position) {
        int type = getItemViewType(position);
        if (type == 1 || type == 2) {
            return (int) (columnWidth * getRatio(position));
        }
        return spacing;
    }

    /**
     * Positions at or past getItemCount take footerSpan without reading an item. Titles (4) and
     * ads (5) also take footerSpan, and photos and the camera tile take 1.
     */
    public int getSpanSize(int position) {

        if (position >= getItemCount()) {
            return footerSpan;
        }
        return getItemViewType(position) == 4 ||
                getItemViewType(position) == 5 ?
                footerSpan : 1;
    }

    /**
     * Until this runs both values are 0, so photo widths and full-row spans are 0.
     */
    public void setItemSizes(int columnWidth, int footerSpan) {
        this.columnWidth = columnWidth;
        this.footerSpan = footerSpan;
    }

    public void setOnSelectionListener(me.iwf.photopicker.event.OnSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setOnPhotoLongClickListener(me.iwf.photopicker.event.OnPhotoLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnBeforeSelectListener(me.iwf.photopicker.event.OnItemCheckListener listener) {
        this.beforeSelectListener = listener;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        this.cameraClickListener = listener;
    }

    /**
     * Replaces the inherited folder list by reference and rebinds everything. getItemCount reads
     * this list to decide whether the grid is empty.
     */
    public void setFolders(List<me.iwf.photopicker.entity.PhotoDirectory> folders) {
        photoDirectories = folders;
        notifyDataSetChanged();
    }

    public void addPresetItem(me.iwf.photopicker.entity.Photo item) {
        items.add(item);
    }

    /**
     * Clears through the inherited clearSelection, then rebinds every cell so the check icons and
     * masks update.
     */
    public void clearSelections() {
        clearSelection();
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        ImageView checkIcon;
        RatioFrameLayout photoFrame;
        View selectedMask;
        View cameraOverlay;

        public PhotoViewHolder(View v) {
            super(v);

            this.photoImage = v.findViewById(R.id.d_);
            this.checkIcon = v.findViewById(R.id.db);
            selectedMask = v.findViewById(R.id.md);
            // The item's root view itself must be a RatioFrameLayout, or this cast throws
            // ClassCastException.
            photoFrame = (RatioFrameLayout) v;
            cameraOverlay = v.findViewById(R.id.pa);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView titleText;
        View rootView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.titleText = itemView.findViewById(R.id.p_);
            this.iconImage = itemView.findViewById(R.id.db);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        View adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The whole inflated cell is the container that onBindViewHolder shows or hides.
            adContainer = itemView;
        }
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        // Switching mode also runs clearSelection(), and every cell is rebound so the check icons follow the
        // new mode.
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Destroys the ad and drops the reference, so later binds hide the ad cell. A second call does
     * nothing because the field is then null.
     */
    public void destroyAd() {
        if (nativeAd != null) {
            // 解除引用
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
