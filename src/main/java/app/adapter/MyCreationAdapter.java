package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Tiles of saved videos: a frame of each video with a check mark when its path is in selected.
 * Clicks are handled by the activity through an OnItemTouchListener, so no listeners are set here.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.CreationViewHolder> {

    /**
     * Both lists are the caller's own objects; the activity may replace them and then notify.
     */
    public ArrayList<String> items;
    /**
     * Paths are compared with equals, and contains scans the whole list on every bind.
     */
    public ArrayList<String> selected;
    private Context context;

    public MyCreationAdapter(Context context, ArrayList<String> items, ArrayList<String> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_creation, parent, false);
        return new CreationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {

        // Each path is both the key checked against selected and the file Glide loads.
        String path = items.get(position);

        // Glide decodes a frame of a local video file given its path.
        Glide.with(context).load(path).into(holder.thumb);
        // Visibility is set both ways because a recycled holder keeps the previous row's check
        // mark.
        if (selected.contains(path)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView check;

        public CreationViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.iv_thumb);
            check = view.findViewById(R.id.iv_selected);
        }
    }
}
