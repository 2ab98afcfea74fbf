package west.view.recycler.listener;

/**
 * Told when a list item is dragged from one position to another.
 */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
