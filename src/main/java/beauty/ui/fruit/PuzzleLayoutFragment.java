/*
 * Lists the puzzle layouts for one piece count in a horizontal RecyclerView and lets the user pick
 * one. setupPuzzle runs from onActivityCreated: it reads piece_count and theme_id from the
 * arguments, builds the adapter and fills it from PuzzleUtils.getPuzzleLayouts. Each row draws its
 * layout in a SquarePuzzleView. A tap stores the index in themeId, redraws all rows so only that
 * one gets the highlight border, and scrolls a neighbour into view when an edge row is tapped.
 */
package beauty.ui.fruit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import west.model2.LayoutPickedEvent;

/**
 * Horizontal list of puzzle layouts for one piece count; tapping one posts a LayoutPickedEvent with the
 * piece count and the chosen index. It reuses layout cb and list lp.
 */
public class PuzzleLayoutFragment extends Fragment {
    private RecyclerView recyclerView;
    private PuzzleAdapter adapter;
    private int pieceCount;
    /**
     * Index of the highlighted layout in the adapter's list. It is 0 by default, so the first
     * layout starts highlighted.
     */
    private int themeId;
    /**
     * Pixel size of dimension gm, used as both the border width and the frame line width of every
     * preview.
     */
    private int borderWidth;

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
        setupPuzzle();
    }

    private void setupPuzzle() {
        borderWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.gm);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both default to 0 when a key is missing; with no arguments at all, they also stay 0.
            pieceCount = bundle.getInt("piece_count", 0);
            themeId = bundle.getInt("theme_id", 0);
        }

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PuzzleAdapter();
        recyclerView.setAdapter(adapter);
        // Layouts are loaded after the adapter is attached, and setLayouts then notifies the list.
        List<PuzzleLayout> list = PuzzleUtils.getPuzzleLayouts(pieceCount);
        adapter.setLayouts(list);
    }

    class PuzzleAdapter extends RecyclerView.Adapter<PuzzleViewHolder> {
        private List<PuzzleLayout> puzzleLayouts = new ArrayList<>();

        /**
         * Copies the given layouts into the adapter's own list, replacing what it held, so later
         * changes to the caller's list do not reach the adapter.
         */
        public void setLayouts(List<PuzzleLayout> puzzleLayouts) {
            if (this.puzzleLayouts != null && this.puzzleLayouts.size() > 0) {
                this.puzzleLayouts.clear();
            }
            this.puzzleLayouts.addAll(puzzleLayouts);
            notifyDataSetChanged();
        }

        public PuzzleViewHolder createPuzzleViewHolder(ViewGroup parent, int viewType) {
            View layoutView = inflater.inflate(R.layout.cm, null);
            return new PuzzleViewHolder(layoutView);
        }

        /**
         * Draws the preview with inner and outer borders, line moving disabled, and border colour
         * f4 for the selected index and am for all others.
         */
        public void bindPuzzleItem(PuzzleViewHolder holder, final int position) {
            final PuzzleLayout puzzleLayout = puzzleLayouts.get(position);
            holder.puzzleView.setNeedDrawBorder(true);
            holder.puzzleView.setNeedDrawOuterBorder(true);
            holder.puzzleView.setBorderWitdh(borderWidth);
            holder.puzzleView.setFrameLineWidth(borderWidth);
            holder.puzzleView.setMoveLineEnable(false);
            holder.puzzleView.setPuzzleLayout(puzzleLayout);
            holder.puzzleView.setBorderColor(ContextCompat.getColor(getContext(), themeId == position ? R.color.f4 : R.color.am));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The posted event carries the piece count and the new index, the same pair
                    // that setupPuzzle reads from the arguments.
                    themeId = position;
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new LayoutPickedEvent(pieceCount, themeId));

                    // Same edge nudge as the colour list: tapping the last visible row scrolls one
                    // further unless it is the final row, and tapping the first visible row
                    // scrolls one back unless it is row 0.
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (position == last && position <= adapter.getItemCount() - 2) {
                        recyclerView.smoothScrollToPosition((position + 1));
                    }
                    if (position == layoutManager.findFirstVisibleItemPosition() && position >= 1) {
                        recyclerView.smoothScrollToPosition((position - 1));
                    }
                }
            });
        }


        @Override
        public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPuzzleViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PuzzleViewHolder holder, int position) {
            bindPuzzleItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return puzzleLayouts.size();
        }
    }


    public class PuzzleViewHolder extends RecyclerView.ViewHolder {
        SquarePuzzleView puzzleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.m5);
        }
    }
}
