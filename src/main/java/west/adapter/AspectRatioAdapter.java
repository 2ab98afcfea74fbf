/*
 * Shows a list of aspect ratios as preview views and keeps one of them marked as selected. The
 * chosen ratio is held in selectedRatio and matched by equals. selectedView points at the bound
 * view currently shown as selected, so a tap can clear it directly. selectRatio sets the choice
 * from code and rebinds every item. A tap goes through RatioHolder.onClick, updates both fields
 * and the views in place, and reports the position and ratio to the listener. The list given to
 * the constructor is read by position and may be null, which shows no items.
 */
package west.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beauty.ui.traffic.AspectRatioPreviewView;

import com.editor.beauty.photo.effect.R;

import java.util.List;

import west.c.AspectRatio;

public class AspectRatioAdapter extends RecyclerView.Adapter {

    private List<AspectRatio> ratios;
    private OnRatioSelectedListener listener;
    private AspectRatioPreviewView selectedView;
    private AspectRatio selectedRatio;

    public AspectRatioAdapter(List<AspectRatio> ratios) {
        this.ratios = ratios;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RatioHolder) holder, position);
    }

    public RatioHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl, parent, false);
        return new RatioHolder(root);
    }

    public void bindHolder(RatioHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        holder.ratioView.setAspectRatio(ratio);
        // Matching is by equals, so a rebind after selectRatio marks the right view. A recycled view
        // bound to another ratio is cleared and is no longer selectedView.
        if (ratio.equals(selectedRatio)) {
            selectedView = holder.ratioView;
            holder.ratioView.setSelected(true);
        } else {
            holder.ratioView.setSelected(false);
            if (selectedView == holder.ratioView) {
                selectedView = null;
            }
        }
    }

    /**
     * Ignores a null list and positions at or past the end. It does not touch any view or call the
     * listener; the marks are redrawn by bindHolder when every item is rebound.
     */
    public void selectRatio(int position) {
        if (ratios != null && position < ratios.size()) {
            selectedRatio = ratios.get(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return ratios == null ? 0 : ratios.size();
    }

    public void setListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AspectRatioPreviewView ratioView;

        public RatioHolder(View itemView) {
            super(itemView);
            ratioView = itemView.findViewById(R.id.m4);
            ratioView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the view that is already selected only refreshes selectedRatio and reports
            // nothing to the listener.
            if (selectedView == ratioView) {
                selectedRatio = ratioView.getRatio();
                return;
            } else {
                // A view whose ratio equals the selection but is not selectedView is left as is,
                // with no callback. This happens when two items are equal, or after selectRatio
                // but before the rebind has run.
                if (ratioView.getRatio().equals(selectedRatio)) {
                    return;
                } else {
                    // The previous view is unmarked through selectedView before this one is marked
                    // and stored, so the old and new marks never both stay set.
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    ratioView.setSelected(true);
                    selectedRatio = ratioView.getRatio();
                    selectedView = ratioView;
                    if (listener != null) {
                        listener.onRatioSelected(getAdapterPosition(), selectedRatio);
                    }
                }
            }
        }
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(int position, AspectRatio ratio);
    }

}
