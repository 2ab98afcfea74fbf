/*
 * Shows one RecyclerView row per color string. Each row draws the same sample image tinted by
 * multiplying it with that row's color, plus a check mark on the selected row. setData supplies
 * the colors, the sample image URL and the sticker name. selectColor or a tap sets the single
 * selected position and redraws every row; a tap also reports the parsed color to the listener and
 * logs a tracking event. Color strings must be ones Color.parseColor accepts.
 */
package west.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.editor.beauty.photo.effect.R;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import west.analytics.UserBehaviorTracker;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Holds the color strings in display order; setData replaces the whole list and never patches
     * it.
     */
    private List<String> colors = new ArrayList<>();
    /**
     * -1 means no row is selected, so no check mark shows until selectColor finds a match or a row
     * is tapped. setData leaves it unchanged.
     */
    private int selectedPosition = -1;

    private Context context;
    private OnColorSelectedListener listener;
    private String sampleImageUrl;
    private String stickerName;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorAdapter(Context context, OnColorSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null or empty data keeps the previous colors, but the sticker name and sample image URL are still
     * replaced and the list is refreshed.
     */
    public void setData(String stickerName, String sampleImageUrl, List<String> data) {
        this.stickerName = stickerName;
        this.sampleImageUrl = sampleImageUrl;
        if (data != null && !data.isEmpty()) {
            colors.clear();
            colors.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Parses each stored string and selects the first one whose value equals selectedColor, e.g.
     * "#FF0000" matches 0xFFFF0000. With no match, the selection stays as it was and no refresh
     * happens. A string that parseColor rejects throws IllegalArgumentException.
     */
    public void selectColor(int selectedColor) {
        for (int i = 0; i < colors.size(); i++) {
            int color = Color.parseColor(colors.get(i));
            if (color == selectedColor) {
                selectedPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.dc, parent, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // A position with no entry, or an empty string, falls back to white, which under MULTIPLY
        // leaves the image's own colors as they are.
        final int color = position < colors.size() && !TextUtils.isEmpty(colors.get(position)) ? Color.parseColor(colors.get(position)) : Color.WHITE;
        holder.colorImage.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // The filter belongs to the image view, so it also tints the image Picasso loads into that
        // view afterwards.
        Picasso.get().load(sampleImageUrl).fit().into(holder.colorImage);
        if (position == selectedPosition) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound. notifyDataSetChanged rebinds
                // every row, so each row gets a new listener with its current position.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onColorSelected(color);
                }
                // The event label is the sticker name plus "____color", e.g. "frame____color", with the
                // raw color string as the value.
                UserBehaviorTracker.trackSelectSticker(context, stickerName + "____color", position < colors.size() ? colors.get(position) : "none");
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    /**
     * Holds the tinted image view and the check-mark view, found by id in the inflated row layout.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView colorImage;
        View checkMark;
        public ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.ov);
            checkMark = itemView.findViewById(R.id.ow);
        }
    }
}
