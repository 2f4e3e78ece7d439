package arrange;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user touches a tile's drag handle, so the owner can start the drag.
 */
public interface DragStartListener {

    /**
     * Called from ArrangeAdapter on the handle's ACTION_DOWN.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
