/*
 * Binds a list of Category entries to rows that show a Glide-loaded image and a title, and hands
 * each row tap to the listener given at construction. The adapter stores the caller's list
 * reference itself, so getItemCount and binding read whatever that list holds at the time. A tap
 * increments the shared AdConfig.interstitialCounter and then calls the listener with the
 * category's id, title and image URL.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.Category;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {



    private ArrayList<Category> mFilteredList;
    private Context context;
    public OnCategoryClickListener listener;





    public CategoryAdapter(ArrayList<Category> arrayList, Context context, OnCategoryClickListener listener) {
        mFilteredList = arrayList;
        this.context=context;
        this.listener=listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        final Category category = mFilteredList.get(position);

        Glide.with(context).load(category.imageUrl).into(holder.image);
        holder.title.setText(category.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.interstitialCounter++;
            // The id string is converted with Integer.parseInt, so a non-numeric or null id throws
            // when the row is tapped rather than when it is bound.
            listener.onCategoryClick(Integer.parseInt(category.getId()),category.getTitle(),category.getImageUrl());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }



    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public CategoryViewHolder(View view) {
            super(view);

            image =  view.findViewById(R.id.categoryImg);
            title =  view.findViewById(R.id.categoryTxt);

        }


    }

    /**
     * Receives the tapped category's id as an int, plus its title and image URL.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int id, String title, String image);
    }

}
