/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the child
 * view under the finger and its adapter position. Every event passes through
 * onInterceptTouchEvent, which feeds the GestureDetector. A tap is reported there, while a long
 * press is reported from inside the detector. The listener never intercepts, so scrolling and the
 * children's own touch handling go on as usual.
 */
package magic.statusvideomaker.photolyrical.duji.Custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, RecyclerItemTouchListener.ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the up event of a tap makes the detector return true, so one click fires
                // per tap, and none after a long press or a scroll.
                return true;

            }

            @Override
            public void onLongPress(MotionEvent e) {

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && RecyclerItemTouchListener.this.listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // A single tap on a child is reported as an item click
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)){
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
