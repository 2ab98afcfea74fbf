/*
 * Lets ItemTouchHelper drag list items up, down, left and right, with swiping turned off. onMove
 * reports each step to the listener and always accepts it.
 */
package west.view.recycler.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import west.view.recycler.listener.OnItemMoveListener;

/**
 * Long-press drag in any direction; each move is handed to the listener, which decides what moves.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener listener;

    public ItemTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so no swipe direction is allowed, which is why onSwiped is empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Returning true tells ItemTouchHelper the move happened. The listener has to move the
        // data and notify the adapter for the list to stay consistent.
        listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
