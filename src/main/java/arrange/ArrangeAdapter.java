package arrange;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;

import magic.statusvideomaker.photolyrical.duji.Activity.ArrangeActivity;
import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Numbered tiles of the selected images. Tapping a tile opens the crop screen; touching the
 * handle starts a drag that reorders imagePaths and imageUrls together.
 */
public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ArrangeViewHolder> {

    private ArrangeActivity activity;
    private DragStartListener dragListener;
    /**
     * The activity's own list objects, not copies, so moves made here are seen by the activity.
     */
    private ArrayList<String> imagePaths;
    /**
     * Must stay index-aligned with imagePaths. Every move swaps both lists at the same indices.
     */
    private ArrayList<String> imageUrls;

    public ArrangeAdapter(ArrangeActivity activity, DragStartListener dragListener,
                          ArrayList<String> imagePaths, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.imagePaths = imagePaths;
        this.imageUrls = imageUrls;
    }

    /**
     * Replaces imagePaths; call a notify method afterwards to show it.
     */
    public void setImages(ArrayList<String> imagePaths) {
        // imageUrls is left as is, so the new list must match it entry for entry.
        this.imagePaths = imagePaths;
    }

    /**
     * Swaps the entries at from and to in both lists, then refreshes the numbers of the range.
     */
    public void onItemMove(int from, int to) {
        Collections.swap(imagePaths, from, to);
        Collections.swap(imageUrls, from, to);
        notifyItemMoved(from, to);
        // Renumbers every tile between the two ends. For example, from 2 to 5 rebinds positions 2
        // to 5, a count of 4.
        notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
    }

    @Override
    public ArrangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_arrange, parent, false);
        return new ArrangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArrangeViewHolder holder, int position) {

        // A re-cropped image is written to the same path, so caching is skipped to reload it.
        Glide.with(activity)
                .load(imagePaths.get(position))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.image);
        // Shown numbers start at 1, so position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because the position seen at bind goes stale after drags.
                int pos = holder.getAdapterPosition();
                activity.startCrop(pos, imagePaths.get(pos));
            }
        });

        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starts the drag on first contact instead of waiting for a long press.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returns false so the touch is not consumed and the handle still receives it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class ArrangeViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView number;
        ImageView drag;

        public ArrangeViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iv_image);
            number = view.findViewById(R.id.tv_number);
            drag = view.findViewById(R.id.iv_drag);
        }
    }
}
