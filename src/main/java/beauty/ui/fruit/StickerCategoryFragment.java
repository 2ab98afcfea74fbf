/*
 * Shows one sticker category in a five-column grid, with all of its data taken from the fragment
 * arguments. onCreateView finds the RecyclerView, and onActivityCreated then sets the inflater and
 * runs setupList, so the adapter only ever inflates after both exist. Tapping a sticker loads its
 * full bitmap with Picasso, records the path as the selection and posts a StickerSelectedEvent on
 * EventBus. The event carries the category details and the preset color at the sticker's position.
 * The same position-indexed colors tint the thumbnails, and a full rebind moves the selection
 * frame to the tapped sticker.
 */
package beauty.ui.fruit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import west.db.model.StickerResource;
import west.model2.StickerSelectedEvent;

public class StickerCategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private StickerAdapter adapter;

    /**
     * Sent in every event, and used as the analytics folder name when the path cannot be split.
     */
    private long categoryId;

    /**
     * The value 1 picks one frame background; any other value picks the other.
     */
    private int hasBackground;

    private ArrayList<String> pathList;

    /**
     * Set only when a tapped sticker's bitmap loads, so a failed load keeps the previous
     * selection.
     */
    private String selectedPath;
    private String categoryName;

    /**
     * Entry i belongs to sticker i. It stays null when no colors argument is given.
     */
    private int[] presetColors;
    private String colorSampleUrl;
    /**
     * These two values and colorSampleUrl are passed into each event unchanged.
     */
    private String altColors;

    /**
     * Set in onActivityCreated before setupList attaches the adapter, which uses it to inflate
     * cells.
     */
    LayoutInflater inflater;

    public StickerCategoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cb, container, false);

        // Found here because setupList, run later in onActivityCreated, needs it.
        recyclerView = ButterKnife.findById(view, R.id.lp);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = LayoutInflater.from(getActivity());

        setupList();
    }

    private void setupList() {
        Bundle bundle = getArguments();

        // Without arguments pathList stays null, setItems ignores it, and the grid stays empty.
        if (bundle != null) {
            categoryId = bundle.getLong("sticker_cat_id");
            categoryName = bundle.getString("sticker_cat_name");
            pathList = bundle.getStringArrayList("sticker_path_list");
            hasBackground = bundle.getInt("sticker_has_bg");

            String colors = bundle.getString("sticker_preset_colors");
            colorSampleUrl = bundle.getString("sticker_color_sample_url");
            altColors = bundle.getString("sticker_alt_colors");

            if( !TextUtils.isEmpty(colors) ) {
                List<String> colorList = StickerResource.splitColors(colors);

                presetColors = new int[colorList.size()];

                for( int i=0; i<colorList.size(); i++ ) {
                    // Color.parseColor throws IllegalArgumentException for an unknown string; for
                    // example "#FF0000" gives 0xFFFF0000.
                    int color = Color.parseColor(colorList.get(i));
                    presetColors[i] = color;
                }
            }

        }

        adapter = new StickerAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setItems(pathList);
    }

    private class StickerAdapter extends RecyclerView.Adapter {

        private List<String> items = new ArrayList<>();

        // Picasso holds a target only weakly: each tap's target stays here until its bitmap
        // loads or fails, so a collection meanwhile does not lose the tap.
        private final List<Target> pendingTargets = new ArrayList<>();

        public StickerAdapter() {
        }

        /**
         * A null or empty list is ignored and leaves the current items. Otherwise the items are
         * copied into the adapter's own list.
         */
        public void setItems(List<String> items) {

            if (items == null || items.size() == 0)
                return;

            if (this.items != null && this.items.size() > 0) {
                this.items.clear();
            }

            this.items.addAll(items);

            notifyDataSetChanged();

        }

        public StickerViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the root's layout_ attributes, so RecyclerView
            // supplies default layout params.
            View layout = inflater.inflate(R.layout.cp, null);

            return new StickerViewHolder(layout);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public void bindHolder(final StickerViewHolder holder, final int position) {
            // path and position are captured at bind time, so the click uses the position the cell
            // had when it was bound.
            final String path = items.get(position);

            holder.thumbnail.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Picasso.get().load("file:///" + path)
                            .config(Bitmap.Config.RGB_565)
                            .into(new Target(){

                                @Override
                                public void onBitmapLoaded(final Bitmap preview, Picasso.LoadedFrom from) {
                                    pendingTargets.remove(this);

                                    selectedPath = path;

                                    boolean hasColor = presetColors != null && presetColors.length > 0;

                                    // With three preset colors and a tap at position 4, hasColor
                                    // is true but -1 is sent as the color.
                                    int color = -1;

                                    if(  hasColor && presetColors.length > position )
                                        color = presetColors[position];

                                    EventBus.getDefault().post(new StickerSelectedEvent(preview, categoryName, categoryId, hasColor, color, colorSampleUrl, altColors));

                                    // Rebinds every cell so that the selection frame moves to the
                                    // new path.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    pendingTargets.remove(this);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // called before the load starts; a bitmap from memory skips it
                                    pendingTargets.add(this);
                                }


                            });

                    // Analytics fire on every tap, whether or not the bitmap later loads.
                    west.analytics.UserBehaviorTracker.trackSelectSticker(getActivity(), getFolderName(path), getFileName(path));
                    west.analytics.UserBehaviorTracker.trackClickAndRecord(getActivity(), "imageeditpage", "clicksticker");


                }
            });

            if (!TextUtils.isEmpty(path)) {
                // The MULTIPLY filter tints the thumbnail with the preset color. Stickers beyond
                // the end of the color list get no filter, and lose one a recycled row had.
                if(presetColors != null && position < presetColors.length ) {
                    PorterDuffColorFilter cf = new PorterDuffColorFilter(presetColors[position], PorterDuff.Mode.MULTIPLY);
                    holder.thumbnail.setColorFilter(cf);
                } else {
                    holder.thumbnail.clearColorFilter();
                }

                Picasso.get().load("file:///" + path)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.thumbnail);
            }

            if (hasBackground == 1) {
                holder.selectedFrame.setBackgroundResource(R.drawable.ea);
            } else {
                holder.selectedFrame.setBackgroundResource(R.drawable.e_);
            }

            // The comparison ignores case, so paths that differ only in letter case both show as
            // selected.
            if (!TextUtils.isEmpty(selectedPath) && selectedPath.equalsIgnoreCase(path)) {
                holder.selectedFrame.setSelected(true);
            } else {
                holder.selectedFrame.setSelected(false);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StickerViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * For "/a/b/c.png" this returns "b". A path without "/" makes substring(0, -1) throw, so
         * the category id is returned; an empty path also gives the category id.
         */
        private String getFolderName(String path) {
            String folderName = "";

            if( TextUtils.isEmpty(path)) {
                folderName = String.valueOf(categoryId);
            }else {
                try {
                    int lastFilePart = path.lastIndexOf("/");

                    String parentPath = path.substring(0, lastFilePart);

                    folderName = path.substring(parentPath.lastIndexOf("/") + 1, lastFilePart);
                } catch (Exception e) {
                    folderName = String.valueOf(categoryId);
                }
            }

            return folderName;
        }

        /**
         * For "/a/b/c.png" this returns "c.png"; a path without "/" comes back whole, and an empty
         * path gives null.
         */
        private String getFileName(String path) {
            String fileName = null;

            if( !TextUtils.isEmpty(path)) {
                try {
                    int lastFilePart = path.lastIndexOf("/");
                    fileName = path.substring(lastFilePart + 1);
                }catch (Exception e) {}
            }

            return fileName;
        }
    }

    /**
     * Holds the cell's views, found by id once per inflation and reused on every bind.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        View overlay;

        ImageView thumbnail;

        View selectedFrame;

        public StickerViewHolder(View view) {
            super(view);

            overlay = ButterKnife.findById(view, R.id.me);
            thumbnail = ButterKnife.findById(view, R.id.mg);
            selectedFrame = ButterKnife.findById(view, R.id.mf);
        }
    }
}
