/*
 * Lets the user reorder the chosen images in a two-column grid by dragging, crop any one of them,
 * and then continue to video editing. setupGrid fills the static imagePaths from
 * GalleryActivity.savedPaths and a parallel imageUrls list from GalleryActivity.selectedImages,
 * then hands both to ArrangeAdapter. An ItemTouchHelper built on DragCallback performs the drags
 * that onStartDrag starts. startCrop remembers the tapped index and opens CropActivity with
 * request code 100, and onActivityResult sends successful results with that code to
 * handleCropResult. The tick button leads through showAdThenVideoEdit to VideoEditActivity.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import arrange.ArrangeAdapter;
import arrange.DragCallback;
import arrange.DragStartListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import magic.statusvideomaker.photolyrical.duji.Crop.CropActivity;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;

public class ArrangeActivity extends AppCompatActivity implements DragStartListener {

    RecyclerView recyclerView;

    /**
     * Public and static, so the arranged order lives at class level rather than per instance;
     * setupGrid replaces it with a fresh copy each time it runs.
     */
    public static ArrayList<String> imagePaths;
    ImageView okImage;
    private ItemTouchHelper itemTouchHelper;
    private ArrangeAdapter adapter;
    /**
     * Gallery paths of the selected images, in the same order as imagePaths when built; startCrop
     * passes the entry at the tapped position to CropActivity as mUrl.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Set by startCrop and read back by handleCropResult; a later startCrop overwrites it before
     * the earlier result arrives.
     */
    private int cropIndex;
    ProgressBar progressBar;

    /**
     * Swaps the cropped file into the slot that was tapped. Removing and then inserting at
     * cropIndex keeps the list length and every other position, so cropping index 2 of [a, b, c,
     * d] gives [a, b, c', d]. Only imagePaths changes; imageUrls keeps its original entry at that
     * index.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = Uri.parse(data.getStringExtra("cropUrl"));
        if (resultUri != null) {
            String path = resultUri.getPath();
            AppUtils.scanMediaFile(this, new File(path));

            imagePaths.remove(cropIndex);
            imagePaths.add(cropIndex, path);

            adapter.setImages(imagePaths);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        imagePaths = new ArrayList<>();
        imagePaths.addAll(GalleryActivity.savedPaths);
        // Builds imageUrls in the same order as selectedImages, so position i in both lists is
        // expected to name the same picture.
        for (int i = 0; i < GalleryActivity.selectedImages.size(); i++) {
            imageUrls.add(GalleryActivity.selectedImages.get(i).getImagePath());
        }

        adapter = new ArrangeAdapter(this, this, imagePaths,imageUrls);
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
        DragCallback callback = new DragCallback(adapter);
        // The helper must be attached to this RecyclerView before onStartDrag can start a drag on
        // one of its view holders.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void proceedToVideo() {
        showAdThenVideoEdit();
    }


    private void showAdThenVideoEdit() {

        // With a loaded ad, navigation waits for onAdClosed, which first starts loading the next
        // ad. Otherwise the shared ad object is replaced by a new one that begins loading, and
        // VideoEditActivity opens at once without an ad.
        if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.setAdListener(new AdListener() {
                @Override

                public void onAdLoaded() {
                    Log.e("onAdLoaded: ","Admopb ad ;load" );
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
                    SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent i = new Intent(ArrangeActivity.this, VideoEditActivity.class);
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
            SplashActivity.interstitialAd = new InterstitialAd(this);
            SplashActivity.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
            SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());


            Intent i = new Intent(ArrangeActivity.this, VideoEditActivity.class);
            startActivity(i);
        }
    }


    /**
     * Called with the tapped position, which indexes selectedImages, imagePaths and imageUrls
     * alike, so all three must be longer than that position.
     */
    public void startCrop(int position, String imagePath) {

        this.cropIndex = position;
        Log.e("cropImage: ", "" + position);
        Log.e("cropImage1: ", "" + imagePath);
        Log.e("cropImage2:", "" + GalleryActivity.selectedImages.get(position).getImagePath());
        Log.e("cropImage3: ", "" + imagePaths.get(position));
        Log.e("cropImage4: ", "" + imageUrls.get(position));
        // Request code 100 is the one onActivityResult matches to route the result to
        // handleCropResult.
        startActivityForResult(new Intent(this, CropActivity.class)
                .putExtra("mUrl",   imageUrls.get(position))
                .putExtra("imagePath", imagePath), 100);
    }


    /**
     * Invoked through DragStartListener, which the adapter received as this; any failure starting
     * the drag is only logged.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            itemTouchHelper.startDrag(viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed crop leaves the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            handleCropResult(intent);
        }
    }


    @Override

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);
        Glide.get(this).clearMemory();

        // The disk cache is cleared on a worker thread, as Glide requires; the memory cache was
        // cleared just before on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                Glide.get(ArrangeActivity.this).clearDiskCache();
            }
        }).start();

        ImageView back = findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        okImage = findViewById(R.id.imgOk);
        progressBar = findViewById(R.id.ProgressBarsaveData);
        okImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        okImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the tick and showing the progress bar stops the button from being tapped
                // again while the ad or next screen is pending; onResume restores both when the
                // user comes back.
                okImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                proceedToVideo();
            }
        });

        recyclerView = findViewById(R.id.rvVideoAlbum);
        setupGrid();


    }
    @Override
    protected void onResume() {
        super.onResume();
        okImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);    }
}
