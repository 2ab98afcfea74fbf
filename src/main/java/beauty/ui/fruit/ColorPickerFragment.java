/*
 * Shows a fixed palette of twelve colours in a horizontal RecyclerView and lets the user pick one.
 * setupRecyclerView runs from onActivityCreated, after onCreateView has found the list. It takes
 * the initial selection from the fragment arguments. The adapter reads the shared selectedColor to
 * decide which row shows the check mark. A tap updates selectedColor, redraws every row, posts a
 * ColorPickedEvent on the default EventBus, and nudges the list so a neighbour of an edge row
 * comes into view.
 */
package beauty.ui.fruit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;

import de.greenrobot.event.EventBus;

import west.model2.ColorPickedEvent;

/**
 * Horizontal row of fixed colours; picking one posts a ColorPickedEvent with the chosen value. Without
 * "color_value", selectedColor stays 0, which matches no entry (every colour here is opaque), so
 * nothing is checked.
 */
public class ColorPickerFragment extends Fragment {
    private RecyclerView recyclerView;
    private ColorAdapter adapter;
    /**
     * Currently checked colour as an ARGB int, or -1 when the first swatch is chosen. Every bound
     * row reads it, and each tap rewrites it.
     */
    private int selectedColor;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onActivityCreated and used by the adapter to inflate rows, so rows can only be
     * created after that callback.
     */
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.cb, container, false);
        recyclerView = ButterKnife.findById(contentView, R.id.lp);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        setupRecyclerView();
    }

    /**
     * Must run after onCreateView, because it uses the recyclerView found there.
     */
    private void setupRecyclerView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedColor = bundle.getInt("color_value");
        }

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorAdapter();
        recyclerView.setAdapter(adapter);
    }

    class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {
        final int[] colors = {
                Color.parseColor("#e4e4e4"),
                Color.parseColor("#000000"),
                Color.parseColor("#a4a4a4"),
                Color.parseColor("#6dc2fa"),
                Color.parseColor("#6bd3db"),
                Color.parseColor("#9acc67"),
                Color.parseColor("#f65b5a"),
                Color.parseColor("#f6cc4e"),
                Color.parseColor("#f78e4b"),
                Color.parseColor("#ffabca"),
                Color.parseColor("#5355b7"),
                Color.parseColor("#9162d0")
        };

        public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
            // With a null parent the row is created unattached, and the RecyclerView attaches it
            // itself.
            View layoutView = inflater.inflate(R.layout.dk, null);
            return new ColorViewHolder(layoutView);
        }

        /**
         * Paints the swatch, shows the check mark only on the row that matches selectedColor, and
         * installs a click handler that captures this position.
         */
        public void bindColorItem(ColorViewHolder holder, final int position) {
            holder.colorView.setBackgroundColor(colors[position]);
            if (position != 0) {
                holder.checkMark.setVisibility(colors[position] == selectedColor ? View.VISIBLE : View.INVISIBLE);
            } else {
                // the first item stands for the value -1
                holder.checkMark.setVisibility(-1 == selectedColor ? View.VISIBLE : View.INVISIBLE);
            }
            holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is stored as -1 rather than as its own colour, so the event
                    // carries -1 for it and the bind step compares that row against -1.
                    selectedColor = (position == 0 ? -1 : colors[position]);
                    // Redraws all rows so the old check mark disappears and the new one appears.
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ColorPickedEvent(selectedColor));

                    // Edge nudge: with twelve colours and rows 3 to 7 visible, tapping 7 scrolls
                    // to 8. Tapping 11 when it is the last visible row does nothing, because 11
                    // exceeds 12 - 2 = 10.
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (position == last && position <= adapter.getItemCount() - 2) {
                        recyclerView.smoothScrollToPosition((position + 1));
                    }
                    // Mirror case: tapping the first visible row scrolls to the row before it,
                    // unless that row is 0.
                    if (position == layoutManager.findFirstVisibleItemPosition() && position >= 1) {
                        recyclerView.smoothScrollToPosition((position - 1));
                    }
                }
            });
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            bindColorItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    /**
     * Holds the swatch, border and check mark views found by id in each inflated row.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        protected View colorView;
        protected View borderView;
        protected ImageView checkMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = ButterKnife.findById(itemView, R.id.me);
            borderView = ButterKnife.findById(itemView, R.id.p8);
            checkMark = ButterKnife.findById(itemView, R.id.p9);
        }
    }
}
