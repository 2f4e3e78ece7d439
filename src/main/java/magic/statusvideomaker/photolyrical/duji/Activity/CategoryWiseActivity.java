/*
 * Reads a category id, name and image from the launching Intent, shows the name and image in the
 * header, and fills a list with templates fetched from the web API. The templates list object is
 * created once and handed to TrendingSearchAdapter. The response callback clears and refills that
 * same object before notifying, so the adapter sees the new rows without a setItems call.
 * ServiceFactory makes Retrofit deliver callbacks on the main thread, which lets them touch views
 * directly.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import api.CategoryResponse;
import api.CategoryService;
import api.ServiceFactory;
import app.adapter.TrendingSearchAdapter;
import app.model.AppSettings;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The templates of one top category, from the extras cat_id, cat_name and cat_image.
 */
public class CategoryWiseActivity extends BaseVideoActivity {

    RecyclerView templateList;
    ProgressBar progress;
    List<AppSettings> templates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise);

        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("cat_name"));
        Glide.with(this).load(getIntent().getStringExtra("cat_image")).into((ImageView) findViewById(R.id.iv_category));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progress = findViewById(R.id.progress);
        templateList = findViewById(R.id.rv_templates);
        templateList.setLayoutManager(new LinearLayoutManager(this));
        templateList.setAdapter(new TrendingSearchAdapter(this, templates));
        // If cat_id was put as a String or not at all, getIntExtra returns 0, and the API then
        // lists every template.
        loadTemplates(getIntent().getIntExtra("cat_id", 0));
    }

    void loadTemplates(int catId) {
        // A new service proxy is made on each call; getClient reuses its Retrofit instance while
        // baseUrl is unchanged.
        ServiceFactory.getClient().create(CategoryService.class).getCategories(catId).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                progress.setVisibility(View.GONE);
                // A non-2xx status leaves no body to read, so the list keeps whatever it already
                // held.
                if (!response.isSuccessful()) {
                    Toast.makeText(CategoryWiseActivity.this, "Something went wrong Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing first keeps a second load from adding duplicate rows.
                templates.clear();
                for (CategoryResponse.Template t : response.body().getData()) {
                    // Copies the strings one field at a time into the app's AppSettings model, in
                    // the order the constructor takes them.
                    templates.add(new AppSettings(t.getId(), t.getName(), t.getCategoryId(), t.getImage(), t.getVideo(), t.getWidth(),
                            t.getHeight(), t.getZip(), t.getImageCount(), t.getDuration(), t.getViews(), t.getLikes(), t.getDate()));
                }
                templateList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(CategoryWiseActivity.this, "Something went wrong Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
