/*
 * Binds a list of ServiceItem to row_more_app rows: each row loads the item's icon URL with Glide
 * and shows its name, and a tap starts an ACTION_VIEW intent on the item's link, which Android
 * hands to an app that handles that URI. Since the adapter keeps the caller's list object, the
 * caller must notify the adapter after changing it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.ServiceItem;
import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Horizontal "more apps" list: icon and name; tapping a row opens the app's link.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder> {

    private ArrayList<ServiceItem> list;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public ServiceListAdapter(ArrayList<ServiceItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_app, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {

        // Final so the click listener below captures this row's item; a recycled holder gets a new
        // listener on each bind, which replaces the old one.
        final ServiceItem item = list.get(position);

        Glide.with(context).load(item.getImageUrl()).into(holder.icon);
        holder.name.setText(item.getAppName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse accepts any string, and a link that no installed app can open makes
                // startActivity throw ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ServiceViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.iv_app);
            name = view.findViewById(R.id.tv_app_name);
        }
    }
}
