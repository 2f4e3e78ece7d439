/*
 * Shows AppSettings templates as row_trending_search rows with a Glide thumbnail and a name, and a
 * tap passes the template to the hosting BaseVideoActivity's openVideoPlayScreen with an empty
 * second argument. setItems can replace the list, but the rows change only when refresh calls
 * notifyDataSetChanged, so the two calls must come in that order.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.model.AppSettings;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

/**
 * Template rows: thumbnail and name.
 * Tapping a row opens the template's preview.
 */
public class TrendingSearchAdapter extends RecyclerView.Adapter<TrendingSearchAdapter.TemplateViewHolder> {

    private BaseVideoActivity activity;
    private List<AppSettings> items;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public TrendingSearchAdapter(BaseVideoActivity activity, List<AppSettings> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Keeps the given list; call refresh afterwards to show it.
     */
    public void setItems(List<AppSettings> items) {
        this.items = items;
    }

    public void refresh() {
        // Redraws every row, since the adapter cannot tell what changed in a replaced list.
        notifyDataSetChanged();
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_search, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {

        // Final so the click listener captures this row's template; each bind sets a fresh
        // listener on the recycled view.
        final AppSettings item = items.get(position);

        Glide.with(activity).load(item.getImageUrl()).into(holder.thumb);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openVideoPlayScreen(item, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // CategoryWiseActivity clears and refills the same list it passed in and then notifies, so
        // it needs no setItems call.
        return items.size();
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        public TemplateViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.iv_thumb);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
