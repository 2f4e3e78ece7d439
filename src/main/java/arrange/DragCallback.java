/*
 * ItemTouchHelper callback for the arrange grid that allows drags up, down, left and right but no
 * swipes. On each move step it passes the source and target positions to
 * ArrangeAdapter.onItemMove, which swaps both lists. With long press turned off, a drag begins
 * only when ItemTouchHelper.startDrag is called.
 */
package arrange;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid drag in all four directions, no swipe. Drags start only from the handle (see
 * DragStartListener), not by long press.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final ArrangeAdapter adapter;

    public DragCallback(ArrangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move took place, so the drag carries on
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
