/*
 * Grid adapter for status thumbnails. Each item's name picks view type 0 for ".jpg" or 1 for
 * anything else, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder
 * loads the file path into the thumbnail with Glide. Tapping either kind of cell opens
 * Imageshow_Activity with the tapped position, the whole list and the type given at construction.
 * The list is the one the calling fragment fills, held by reference.
 */
package app.adapter2;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.MediaItem;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Imageshow_Activity;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    FragmentActivity activity;
    ArrayList<MediaItem> items;
    LayoutInflater inflater;
    /**
     * Set by the fragments (0 for images, 1 for videos) and passed unchanged to the viewer screen;
     * it does not affect which layout a row uses.
     */
    int type;

    private class ImageHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ImageHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.status_image);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                    // Read at click time rather than bind time, so the position matches the row's
                    // current place in the adapter.
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("photodata", StatusAdapter.this.items);
                    intent.putExtra("type", StatusAdapter.this.type);
                    StatusAdapter.this.activity.startActivity(intent);
                }
            });
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public VideoHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.status_image);

            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusAdapter.this.activity, Imageshow_Activity.class);
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("photodata", StatusAdapter.this.items);
                    intent.putExtra("type", StatusAdapter.this.type);
                    StatusAdapter.this.activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Case-sensitive suffix test: "x.jpg" gives 0, while "x.mp4" or "x.JPG" gives 1.
        return (!items.get(i).getName().endsWith(".jpg")) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new ImageHolder(inflater.inflate(R.layout.item_image_status, viewGroup, false));
        }
        // getItemViewType only yields 0 or 1, so this null branch is never reached through it.
        if (i != 1) {
            return null;
        }
        return new VideoHolder(inflater.inflate(R.layout.item_video_status, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen._10sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // column width; computed but not applied to the views
        int columnWidth = (displayMetrics.widthPixels - dimensionPixelSize) / 2;
        int viewType = getItemViewType(i);
        try {
            if (viewType != 0) {
                if (viewType != 1) {
                    return;
                }
                // The cast holds because RecyclerView binds a holder only to positions of the view
                // type it was created for.
                Glide.with(activity).load(items.get(i).getPath()).into(((VideoHolder) holder).thumbnail);
                return;
            }
            Glide.with(activity).load(items.get(i).getPath()).into(((ImageHolder) holder).thumbnail);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public StatusAdapter(FragmentActivity activity, ArrayList<MediaItem> arrayList, int i) {
        this.activity = activity;
        this.items = arrayList;
        this.type = i;
        this.inflater = LayoutInflater.from(this.activity);
    }
}
