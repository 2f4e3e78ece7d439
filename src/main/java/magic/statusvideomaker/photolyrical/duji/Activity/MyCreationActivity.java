package magic.statusvideomaker.photolyrical.duji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.adapter.MyCreationAdapter;

import java.io.File;
import java.util.ArrayList;

import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.Custom.RecyclerItemTouchListener;
import magic.statusvideomaker.photolyrical.duji.Custom.SpacingItemDecoration;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

public class MyCreationActivity extends BaseVideoActivity {


    public static int requestCode = 12;
    RelativeLayout topLayout;
    ImageView backButton;
    MyCreationAdapter adapter;
    RelativeLayout noVideoView;
    Menu menu;
    ActionMode actionMode;
    Handler handler2 = new Handler();

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:

                    if (selectedPaths.size() > 0) {
                        final Dialog dialog = new Dialog(MyCreationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_delete);
                        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                for (int i = 0; i < selectedPaths.size(); i++) {
                                    adapter.items.remove(selectedPaths.get(i));
                                    File file = new File(selectedPaths.get(i));
                                    if (file.exists()) {
                                        file.delete();
                                        adapter.items.remove(selectedPaths.get(i));

                                    }
                                }
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), selectedPaths.size() + " Video Deleted Successfully", Toast.LENGTH_SHORT).show();
                                if (actionMode != null) {
                                    actionMode.finish();
                                    topLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        dialog.show();
                    }

                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);

            MyCreationActivity.this.menu = menu;

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            multiSelectMode = false;
            selectedPaths = new ArrayList<>();
            updateViews();
            topLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };
    RecyclerView videoList;
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();
    boolean multiSelectMode = false;
    private FrameLayout bannerContainer;
    private AdView adView;

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void toggleSelection(int position) {

        if (actionMode != null) {

            topLayout.setVisibility(View.GONE);
            if (selectedPaths.contains(videoPaths.get(position))) {
                selectedPaths.remove(videoPaths.get(position));
            } else {
                selectedPaths.add(videoPaths.get(position));

            }
            if (selectedPaths.size() > 0) {
                actionMode.setTitle(selectedPaths.size() + " Videos");
            } else {
                actionMode.setTitle(0 + " Videos");
            }

            updateViews();
        }

    }

    void loadVideos() {

        videoList = findViewById(R.id.rv_video_list);
        videoPaths.clear();

        File dir = new File(AppUtils.getSavedDirectory(this));
        File listFile[] = dir.listFiles();

        // The folder may not exist yet before the first video is saved
        if (listFile != null) {
            for (File file : listFile) {
                if (AppUtils.isVideoFile(file.getPath()) && file.length() > 1024) {
                    videoPaths.add(file.getPath());
                }

            }
        }

        if (videoPaths.size() == 0) {
            noVideoView.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);

        } else {
            noVideoView.setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);

            videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // The spacing and the touch listener are added on the first filled load only; a reload
            // swaps the adapter.
            boolean firstLoad = adapter == null;
            adapter = new MyCreationAdapter(MyCreationActivity.this, videoPaths, selectedPaths);
            if (firstLoad) videoList.addItemDecoration(new SpacingItemDecoration(this, 8));
            videoList.setAdapter(adapter);

            if (firstLoad) videoList.addOnItemTouchListener(new RecyclerItemTouchListener(this, videoList, new RecyclerItemTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (videoPaths.get(position) != null) {


                        if (multiSelectMode) {
                            toggleSelection(position);
                        } else {
                            openSavedCreation(videoPaths.get(position));
                        }

                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                    if (!multiSelectMode) {
                        topLayout.setVisibility(View.VISIBLE);
                        selectedPaths = new ArrayList<>();
                        multiSelectMode = true;
                        if (actionMode == null) {
                            actionMode = startActionMode(actionModeCallback);
                        }
                    }
                    toggleSelection(position);

                }
            }));
        }
    }

    public void updateViews() {


        if (actionMode == null) topLayout.setVisibility(View.VISIBLE);
        else topLayout.setVisibility(View.GONE);
        adapter.selected = selectedPaths;
        adapter.items = videoPaths;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (request == requestCode) {
                loadVideos();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        bannerContainer = findViewById(R.id.banner_container);
        adView = new AdView(MyCreationActivity.this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);

        bannerContainer.addView(adView);
        loadBannerAd();
        noVideoView = findViewById(R.id.rv_no_video_view);
        topLayout = findViewById(R.id.top_ll);

        loadVideos();


        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler2.removeCallbacksAndMessages(null);
    }


}
