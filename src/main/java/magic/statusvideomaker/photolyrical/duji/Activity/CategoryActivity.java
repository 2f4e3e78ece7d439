package magic.statusvideomaker.photolyrical.duji.Activity;

import adapter.FrameAdapter;
import adapter.TopCategoryAdapter;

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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import ij.l_2;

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
import model.TopCategory;

import network.DataManager;
import network.LoadStateListener;

public class CategoryActivity extends BaseVideoActivity implements LoadStateListener {

    public static List<AppSettings> categories = new ArrayList<>();
    RecyclerView frameList;
    LinearLayout progressContainer;
    RelativeLayout noInternetLayout, searchLayout;
    DataManager monitor;
    FrameAdapter frameAdapter;
    private SwipeRefreshLayout swipeRefresh;
    boolean isLoading = false;
    private LoadingDialog progressDialog;
    private TopCategoryAdapter topCategoryAdapter;
    private FrameLayout bannerContainer;
    private AdView adView;
    RecyclerView carRecyclerView;

    ArrayList<TopCategory> topCategories = new ArrayList<>();

    /**
     * Every third call routed through here, as counted by AdConfig.interstitialCounter elsewhere,
     * tries to show an interstitial before opening the category; the counter is reset to 0 at that
     * point.
     */
    private void openCategory(int catId, String catName, String catImage) {
        Intent i;
        if (AdConfig.interstitialCounter == 3) {
            AdConfig.interstitialCounter = 0;

            if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.a()) {
                SplashActivity.interstitialAd.a(new AdListener() {
                    @Override


                    public void a() {
                    }

                    @Override
                    public void a(int i) {
                        SplashActivity.interstitialAd.a(new AdRequest.Builder().a());
                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {
                        SplashActivity.interstitialAd.a(new AdRequest.Builder().a());
                        Intent i = new Intent(CategoryActivity.this, CategoryWiseActivity.class);
                        i.putExtra("cat_id", catId);
                        i.putExtra("cat_name", catName);
                        i.putExtra("cat_image", catImage);
                        startActivity(i);
                    }

                    @Override
                    public void d() {

                    }

                    @Override
                    public void e() {
                    }


                });
                SplashActivity.interstitialAd.b();

            } else {
                // With no ready ad, a fresh ad starts loading and the user goes straight on
                // without waiting for it.
                SplashActivity.interstitialAd = new InterstitialAd(this);
                SplashActivity.interstitialAd.a(AdConfig.interstitialAdUnitId);
                SplashActivity.interstitialAd.a(new AdRequest.Builder().a());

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
        AdRequest adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").a();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.a(adRequest);
    }

    /**
     * Banner width in dp is pixel width divided by density, e.g. 1080 px at density 2.75 gives 392
     * dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.b(this, adWidth);
    }

    private void loadTopCategories() {

        ServiceFactory.getClient().a(CategoryService.class).getTopCategories().a(new ij.d_2<TopCategoryResponse>() {
            @Override
            public void a(final ij.b_2<TopCategoryResponse> call, l_2<TopCategoryResponse> response) {

                // Only a successful response adds items; topCategories is not cleared first, so a
                // second call would append duplicates.
                if (response.a()) {
                    for (int i = 0; i < response.b().getData().size(); i++) {

                        String catId = response.b().getData().get(i).getId();
                        String catName = response.b().getData().get(i).getName();
                        String catImage = response.b().getData().get(i).getImage();

                        topCategories.add(new TopCategory(catId, catName, catImage));
                    }

                    topCategoryAdapter = new TopCategoryAdapter(topCategories, CategoryActivity.this, new TopCategoryAdapter.CategoryClickListener() {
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
            public void a(final ij.b_2<TopCategoryResponse> call, Throwable t) {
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

        // The request is made only when both permissions are missing; holding either one skips it.
        if (ContextCompat.b(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.b(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.a(CategoryActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );


        }

    }

    /**
     * Reloads once loading finishes only if the list is still empty, so an already filled grid is
     * not fetched again.
     */
    @Override
    public void onLoadStateChanged(boolean doneLoading) {
        if (doneLoading) {
            if (frameAdapter != null && frameAdapter.a() == 0)
                loadFrames();
        }
        else
            showLoading();
    }

    void showLoading() {
        frameList.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    void showContent() {
        progressContainer.setVisibility(View.GONE);
        frameList.setVisibility(View.VISIBLE);
    }

    void setupFrameList() {
        frameList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.frameAdapter = new FrameAdapter(this);
        frameList.a(new SpacingItemDecoration(Application.getContext(), 8));
        frameList.setAdapter(this.frameAdapter);
        frameList.setItemAnimator(null);

        loadFrames();
    }

    /**
     * isLoading guards against overlapping requests from refresh, retry and state changes; it is
     * cleared in both the success and failure callbacks.
     */
    void loadFrames() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (isLoading) {
                return;
            }
            showLoading();
            isLoading = true;
            ServiceFactory.getClient().a(CategoryService.class).getCategories(0).a(new ij.d_2<CategoryResponse>() {
                @Override
                public void a(final ij.b_2<CategoryResponse> call, l_2<CategoryResponse> response) {

                    try {
                        // The spinner is hidden even on an unsuccessful response, leaving the
                        // previous items on screen.
                        showContent();
                        isLoading = false;
                        if (response.a()) {
                            if (frameList.getVisibility() == View.GONE) {

                                frameList.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);

                            }
                            // The shared static list is cleared and refilled before handing it to
                            // the adapter, so the grid always mirrors the last good response.
                            categories.clear();
                            for (int i = 0; i < response.b().getData().size(); i++) {
                                categories.add(new AppSettings(response.b().getData().get(i).getId(), response.b().getData().get(i).getCategoryId(), response.b().getData().get(i).getName(), response.b().getData().get(i).getImage(),
                                        response.b().getData().get(i).getVideo(), response.b().getData().get(i).getZip(), response.b().getData().get(i).getSong(), response.b().getData().get(i).getWidth(),
                                        response.b().getData().get(i).getHeight(), response.b().getData().get(i).getDuration(), response.b().getData().get(i).getViews(), response.b().getData().get(i).getLikes(), response.b().getData().get(i).getDate()));
                            }

                            frameAdapter.setItems(categories);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void a(final ij.b_2<CategoryResponse> call, Throwable t) {
                    // On failure only the flag is cleared; the spinner stays visible until a later
                    // load succeeds.
                    isLoading = false;
                    new StringBuilder().append("ResponseData = ").append(t.toString());
                }
            });
        } else {

            frameList.setVisibility(View.GONE);

            noInternetLayout.setVisibility(View.VISIBLE);

            // The dialog cannot be cancelled by touching outside; retry dismisses it and calls
            // loadFrames again, which opens a new dialog if the network is still down.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            dialog.setCancelable(false);

            ImageView gifImageView = dialog.findViewById(R.id.imgGIF);

            bc.c_2.a(this).a(Integer.valueOf(R.raw.nointernet)).a(gifImageView);

            LinearLayout llVideoSave = dialog.findViewById(R.id.dialog_ll);
            llVideoSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    loadFrames();
                }
            });
            dialog.show();

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back closes the dialog and then runs this screen's back handling, which
                    // restarts MainActivity.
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
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so MainActivity becomes the only
        // activity.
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

        MobileAds.a(this, new ee.c_2() {
            @Override
            public void a(ee.b_2 initializationStatus) {
            }
        });

        bannerContainer = findViewById(R.id.banner_container);
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerContainer.addView(adView);
        // The ad view must be attached before loading because getAdSize measures the window width.
        loadBannerAd();

        loadTopCategories();

        progressDialog = new LoadingDialog();
        progressDialog.setCancelable(false);
        findListViews();
        monitor = DataManager.getInstance();
        // This activity registers as a load state listener; onLoadStateChanged may then trigger
        // loadFrames.
        monitor.addListener(this);
        setupFrameList();
        requestStoragePermission();

        this.swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setColorSchemeResources(R.color.notification_color);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void a() {
                // The refresh indicator stops at once, not when the request finishes.
                loadFrames();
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

}
