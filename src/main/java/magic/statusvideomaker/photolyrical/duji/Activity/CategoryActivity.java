/*
 * Serves as the template home screen: a staggered two-column grid of templates, a horizontal row
 * of top categories, an adaptive banner ad, and shortcuts to SearchActivity and PaytmActivity.
 * loadFrames fetches templates through Retrofit, rebuilds the static templates list and hands it
 * to HomeAdapter, with isLoading blocking overlapping calls. When offline, it swaps the grid for a
 * no-internet layout and a retry dialog. The activity listens to DataManager from onCreate to
 * onDestroy, so a regained connection refills an empty grid. Top categories open
 * CategoryWiseActivity through openCategory, which shows the shared interstitial first when
 * AdConfig's counter is at 3. Back returns to a fresh MainActivity.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import app.adapter.CategoryAdapter;
import app.adapter.HomeAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.CategoryResponse;
import api.CategoryService;
import api.ServiceFactory;
import api.TopCategoryResponse;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import magic.statusvideomaker.photolyrical.duji.Application;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.Custom.LoadingDialog;
import magic.statusvideomaker.photolyrical.duji.Custom.SpacingItemDecoration;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

import app.model.AppSettings;
import app.model.Category;

import network.DataManager;
import network.LoadStateListener;

public class CategoryActivity extends BaseVideoActivity implements LoadStateListener {

    /**
     * Static list refilled by every successful loadFrames; the same list object is then passed to
     * HomeAdapter.
     */
    public static List<AppSettings> templates = new ArrayList<>();
    RecyclerView frameList;
    LinearLayout progressContainer;
    RelativeLayout noInternetLayout, searchLayout;
    DataManager monitor;
    HomeAdapter frameAdapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from sending the template request until its response or failure; while it is set,
     * further online loadFrames calls return early.
     */
    boolean isLoading = false;
    private LoadingDialog progressDialog;
    private CategoryAdapter topCategoryAdapter;
    private FrameLayout bannerContainer;
    private AdView adView;
    RecyclerView carRecyclerView;

    /**
     * Filled by the loadTopCategories response, with entries appended in server order.
     */
    ArrayList<Category> topCategories = new ArrayList<>();

    /**
     * When AdConfig.interstitialCounter equals 3, it is reset to 0 before the ad is checked, so
     * the turn is used up even if no ad is ready. With a loaded ad, the category opens only in
     * onAdClosed; otherwise a new shared ad starts loading and the category opens at once. Any
     * other counter value opens the category directly, and every branch passes the same three
     * extras.
     */
    private void openCategory(int catId, String catName, String catImage) {
        Intent i;
        if (AdConfig.interstitialCounter == 3) {
            AdConfig.interstitialCounter = 0;

            if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
                SplashActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override


                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        // Starts loading the next ad before leaving, so a later turn can show one.
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent i = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
                        i.putExtra("cat_id", catId);
                        i.putExtra("cat_name", catName);
                        i.putExtra("cat_image", catImage);
                        startActivity(i);
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClicked() {
                    }


                });
                SplashActivity.interstitialAd.show();

            } else {
                // Replaces the shared SplashActivity ad object, so other screens see the new,
                // still-loading instance.
                SplashActivity.interstitialAd = new InterstitialAd(this);
                SplashActivity.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());

                i = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
                i.putExtra("cat_id", catId);
                i.putExtra("cat_name", catName);
                i.putExtra("cat_image", catImage);
                startActivity(i);
            }


        } else {
            i = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
            i.putExtra("cat_id", catId);
            i.putExtra("cat_name", catName);
            i.putExtra("cat_image", catImage);
            startActivity(i);
        }

    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // The AdView needs its size before loadAd, so the adaptive size is set first.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent pixels, which the adaptive
     * banner API expects. For example, 1080 px at density 3.0 gives 360, and the int cast drops
     * any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadTopCategories() {

        // The request runs asynchronously, and its callbacks arrive on the main thread, where the
        // adapter is set.
        ServiceFactory.getClient().create(CategoryService.class).getTopCategories().enqueue(new Callback<TopCategoryResponse>() {
            @Override
            public void onResponse(final Call<TopCategoryResponse> call, Response<TopCategoryResponse> response) {

                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getData().size(); i++) {

                        String catId = response.body().getData().get(i).getId();
                        String catName = response.body().getData().get(i).getName();
                        String catImage = response.body().getData().get(i).getImage();

                        topCategories.add(new Category(catId, catName, catImage));
                    }

                    // Taps are forwarded to openCategory, so the interstitial logic applies to
                    // every top category.
                    topCategoryAdapter = new CategoryAdapter(topCategories, CategoryActivity.this, new CategoryAdapter.OnCategoryClickListener() {
                        @Override
                        public void onCategoryClick(int catId, String catName, String catImage) {
                            openCategory(catId, catName, catImage);
                        }
                    });
                    carRecyclerView.setAdapter(topCategoryAdapter);

                } else
                    Toast.makeText(CategoryActivity.this, "Something went wrong Please try again restart the app.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(final Call<TopCategoryResponse> call, Throwable t) {
                // A network failure and an unsuccessful HTTP response show the same toast and
                // leave the row empty.
                Toast.makeText(CategoryActivity.this, "Something went wrong Please try again restart the app.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void findListViews() {
        frameList = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        noInternetLayout = findViewById(R.id.rv_no_internet);
    }

    @SuppressLint("Range")
    private void requestStoragePermission() {

        // Requests both storage permissions together with request code 1 when neither is granted
        // yet.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(CategoryActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );


        }

    }

    /**
     * Reloads when the network comes back only if the list is still empty, so an already filled
     * grid is not fetched again; a lost network shows the spinner.
     */
    @Override
    public void onLoadStateChanged(boolean connected) {
        if (connected) {
            // frameAdapter is created in setupFrameList, which onCreate calls after adding this
            // listener, hence the null check.
            if (frameAdapter != null && frameAdapter.getItemCount() == 0)
                loadFrames();
        }
        else
            showLoading();
    }

    /**
     * Swaps the grid for the progress container; showContent does the reverse.
     */
    void showLoading() {
        frameList.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    void showContent() {
        progressContainer.setVisibility(View.GONE);
        frameList.setVisibility(View.VISIBLE);
    }

    void setupFrameList() {
        // Two columns laid out vertically, with items of differing heights staggered.
        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.frameAdapter = new HomeAdapter(this);
        frameList.addItemDecoration(new SpacingItemDecoration(Application.getContext(), 8));
        frameList.setAdapter(this.frameAdapter);
        // With no item animator, replacing the items on refresh updates the grid without change
        // animations.
        frameList.setItemAnimator(null);

        loadFrames();
    }

    void loadFrames() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The isLoading guard sits inside the online branch, so the offline dialog can still
            // appear while a request is pending.
            if (isLoading) {
                return;
            }
            showLoading();
            isLoading = true;
            // Its callbacks run on the main thread and touch views directly.
            ServiceFactory.getClient().create(CategoryService.class).getCategories(0).enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(final Call<CategoryResponse> call, Response<CategoryResponse> response) {

                    try {
                        // The spinner is hidden and isLoading cleared before the success check, so
                        // an unsuccessful response also ends the loading state.
                        showContent();
                        isLoading = false;
                        if (response.isSuccessful()) {
                            // A visible no-internet layout means an earlier offline attempt hid
                            // the grid, so both are switched back here.
                            if (noInternetLayout.getVisibility() == View.VISIBLE) {

                                frameList.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);

                            }
                            // Clearing first makes each response replace the list rather than
                            // extend it; for example, 12 items followed by 10 items leaves 10.
                            templates.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                templates.add(new AppSettings(response.body().getData().get(i).getId(), response.body().getData().get(i).getName(), response.body().getData().get(i).getCategoryId(), response.body().getData().get(i).getImage(),
                                        response.body().getData().get(i).getVideo(), response.body().getData().get(i).getWidth(), response.body().getData().get(i).getHeight(), response.body().getData().get(i).getZip(),
                                        response.body().getData().get(i).getImageCount(), response.body().getData().get(i).getDuration(), response.body().getData().get(i).getViews(), response.body().getData().get(i).getLikes(), response.body().getData().get(i).getDate()));
                            }

                            frameAdapter.setItems(templates);

                        }
                    } catch (Exception e) {
                        // Any exception while reading the body is only logged; if it comes before
                        // setItems, the adapter is not handed the new list.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(final Call<CategoryResponse> call, Throwable t) {
                    // As on an unsuccessful response, the spinner is hidden and the previous items
                    // stay on screen.
                    showContent();
                    isLoading = false;
                }
            });
        } else {

            // The grid is hidden behind the no-internet layout, which the next successful response
            // hides again.
            frameList.setVisibility(View.GONE);

            noInternetLayout.setVisibility(View.VISIBLE);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // Not cancelable, so a touch outside does not close it; only the retry area or the
            // back key, handled below, do.
            dialog.setCancelable(false);

            ImageView gifImageView = dialog.findViewById(R.id.imgGIF);

            Glide.with(this).load(Integer.valueOf(R.raw.nointernet)).into(gifImageView);

            LinearLayout retryLayout = dialog.findViewById(R.id.dialog_ll);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retry calls loadFrames again, which shows a fresh dialog if the device is
                    // still offline.
                    dialog.dismiss();
                    loadFrames();
                }
            });
            dialog.show();

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and runs this activity's onBackPressed, returning
                    // to MainActivity; returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task before MainActivity starts, so it becomes the
        // task's only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        carRecyclerView = findViewById(R.id.carRecyclerview);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        bannerContainer = findViewById(R.id.banner_container);
        // The AdView is created in code and given its unit id before it is added and loaded.
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerContainer.addView(adView);
        loadBannerAd();

        loadTopCategories();

        progressDialog = new LoadingDialog();
        progressDialog.setCancelable(false);
        // findListViews must run before setupFrameList, which uses frameList and the loading and
        // no-internet views.
        findListViews();
        monitor = DataManager.getInstance();
        // This activity registers as a load state listener until it is destroyed;
        // onLoadStateChanged may then trigger loadFrames.
        monitor.addListener(this);
        setupFrameList();
        requestStoragePermission();

        this.swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setColorSchemeResources(R.color.notification_color);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadFrames();
                // The pull indicator stops at once, and loading is shown by the progress container
                // instead. A pull during a pending load is ignored by the isLoading guard.
                swipeRefresh.setRefreshing(false);
            }
        });

        searchLayout = findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(CategoryActivity.this, SearchActivity.class));
            }
        });

        ImageView coin = findViewById(R.id.imgCoin);
        coin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(CategoryActivity.this, PaytmActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener in onCreate, so a destroyed activity no longer gets load
        // state callbacks.
        monitor.removeListener(this);
    }

}
