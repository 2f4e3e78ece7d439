/*
 * Turns a picked image into a picture with the width and height of BaseVideoActivity.currentItem,
 * either by cropping it at that aspect ratio or, in full mode, by framing the whole image over a
 * blurred copy of itself. The caller passes a file path in "mUrl" and a save target in
 * "imagePath". Done captures the chosen view, scales it to the exact size, saves it through
 * CropUtils.saveBitmap and returns the saved path as "cropUrl" with RESULT_OK, while back returns
 * RESULT_CANCELED. currentItem must be set, with non-zero sizes, before launch, because onCreate
 * divides by them. The interstitial and its flag are static state shared with SplashActivity and
 * AdConfig.
 */
package magic.statusvideomaker.photolyrical.duji.Crop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import magic.statusvideomaker.photolyrical.duji.Activity.SplashActivity;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

public class CropActivity extends AppCompatActivity {

    AppCompatTextView cropButton;
    AppCompatTextView fullButton;
    ImageView backButton;
    ImageCropView cropView;
    ImageView doneButton;
    ProgressBar progressBar;
    ImageView imageView;
    ImageView bgImageView;
    FrameLayout blurLayout;
    LinearLayout fullLayout;
    SeekBar blurSeekBar;

    private Uri sourceUri;
    private Bitmap originalBitmap;
    private String filePath;
    /**
     * Current mode; true starts the screen in crop mode, and Done reads it to pick the capture
     * source.
     */
    private boolean cropMode = true;
    /**
     * Kept in a field so onAdClosed can still save it after the ad is dismissed.
     */
    private Bitmap croppedBitmap;
    private String imagePath;

    private void showInterstitial() {
        // Setting a listener replaces any earlier one on the shared ad; saving and finishing
        // happen only in onAdClosed, so the result waits until the ad is dismissed.
        SplashActivity.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded: ", "Admopb ad ;load");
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

                finishWithResult(CropUtils.saveBitmap(imagePath, croppedBitmap), false);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        SplashActivity.interstitialAd.show();
    }

    // Returns the saved path to the caller, or cancels without data
    private void finishWithResult(String resultPath, boolean cancelled) {
        Intent intent = new Intent();
        if (cancelled) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("cropUrl", resultPath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void updateModeUi(boolean cropMode) {
        // Both buttons are reset to the unselected look first, so only the branch below decides
        // which one is highlighted.
        fullButton.setBackgroundResource(R.drawable.category_bg);
        cropButton.setBackgroundResource(R.drawable.category_bg);
        cropButton.setTextColor(getColor(R.color.black));
        fullButton.setTextColor(getColor(R.color.black));

        if (cropMode) {
            cropButton.setBackgroundResource(R.drawable.category_bg_full);
            cropButton.setTextColor(getColor(R.color.black));
            cropView.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);

            // The path and aspect ratio are applied again on every switch into crop mode, so the
            // frame always follows currentItem's width and height.
            cropView.setImageFilePath(filePath);
            cropView.setAspectRatio(BaseVideoActivity.currentItem.getWidth(), BaseVideoActivity.currentItem.getHeight());
        } else {
            fullButton.setBackgroundResource(R.drawable.category_bg_full);
            fullButton.setTextColor(getColor(R.color.black));
            cropView.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);

            // The blur is recomputed from originalBitmap each time full mode is entered, at radius
            // 5 whatever the seek bar shows; the next step draws the unblurred image on top.
            BlurBuilder.with(this.getApplicationContext())
                    .setBitmap(originalBitmap)
                    .setRadius(5)
                    .setAsync(true)
                    .into(bgImageView);

            imageView.setImageURI(sourceUri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The result is RESULT_CANCELED, so the caller receives no path.
        finishWithResult(null, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropButton = findViewById(R.id.btnCrop);
        fullButton = findViewById(R.id.btnFull);
        backButton = findViewById(R.id.imgBack);

        cropView = findViewById(R.id.imgCropView);
        doneButton = findViewById(R.id.imgDone);
        progressBar = findViewById(R.id.progress_crop);
        imageView = findViewById(R.id.imgView);
        bgImageView = findViewById(R.id.imgViewBg);
        blurLayout = findViewById(R.id.layoutBlur);
        fullLayout = findViewById(R.id.layoutFull);
        blurSeekBar = findViewById(R.id.mSeekBarBlur);
        // "mUrl" must hold a plain file path: it is parsed to a Uri only to be turned back into a
        // string for decodeFile and setImageFilePath.
        sourceUri = Uri.parse(getIntent().getStringExtra("mUrl"));
        imagePath = getIntent().getStringExtra("imagePath");

        filePath = sourceUri.toString();
        // decodeFile returns null for an unreadable path; BlurBuilder then yields null and the
        // blurred background stays empty.
        originalBitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());

        // Fit the blur frame to the screen while keeping the output aspect ratio
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blurLayout.getLayoutParams();
        int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Portrait fills the width and derives the height, landscape does the reverse, and integer
        // division truncates. Example with a 720×1280 item: a 1080×2340 screen gives 1080×1920,
        // and a 2340×1080 screen gives 607×1080 (777600/1280 truncated). A square screen takes the
        // second branch.
        if (deviceWidth < deviceHeight) {
            layoutParams.width = deviceWidth;
            layoutParams.height = (deviceWidth * BaseVideoActivity.currentItem.getHeight()) / BaseVideoActivity.currentItem.getWidth();
        } else {
            layoutParams.width = (deviceHeight * BaseVideoActivity.currentItem.getWidth()) / BaseVideoActivity.currentItem.getHeight();
            layoutParams.height = deviceHeight;
        }

        blurLayout.setLayoutParams(layoutParams);
        updateModeUi(cropMode);

        cropButton.setOnClickListener(new CropClickListener());
        fullButton.setOnClickListener(new FullClickListener());
        doneButton.setOnClickListener(new DoneClickListener());
        backButton.setOnClickListener(new BackClickListener());

        // setMin exists only from API 26; below that the bar can reach 0, which
        // onStopTrackingTouch turns into 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());
    }

    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }


        public void onStartTrackingTouch(SeekBar seekBar) {
        }


        /**
         * The blur is redone only when the finger lifts, not on every progress step, so one drag
         * starts a single background task.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            int radius = seekBar.getProgress();
            if (radius == 0) {
                radius = 1;
            }
            BlurBuilder.with(CropActivity.this.getApplicationContext())
                    .setBitmap(CropActivity.this.originalBitmap)
                    .setRadius(radius)
                    .setAsync(true)
                    .into(CropActivity.this.bgImageView);
        }
    }

    class CropClickListener implements View.OnClickListener {

        public void onClick(View view) {
            CropActivity.this.cropMode = true;
            CropActivity.this.updateModeUi(CropActivity.this.cropMode);
        }
    }

    class FullClickListener implements View.OnClickListener {

        public void onClick(View view) {
            CropActivity.this.cropMode = false;
            CropActivity.this.updateModeUi(CropActivity.this.cropMode);
        }
    }

    class DoneClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Done is hidden so it cannot be tapped again while the save runs.
            CropActivity.this.doneButton.setVisibility(View.GONE);
            CropActivity.this.progressBar.setVisibility(View.VISIBLE);

            Bitmap bm;

            if (cropMode) {
                bm = CropActivity.this.cropView.getCroppedImage();
            } else {
                // Full mode captures the whole frame as drawn, with the blurred background and the
                // image together.
                bm = CropUtils.captureView(blurLayout);
            }

            // Both sources are scaled with filtering to currentItem's exact size, whatever aspect
            // the capture had.
            croppedBitmap = Bitmap.createScaledBitmap(bm, BaseVideoActivity.currentItem.getWidth(), BaseVideoActivity.currentItem.getHeight(), true);


            // Interstitial is shown on every other save
            if (AdConfig.shouldShowAd) {
                AdConfig.shouldShowAd = false;
                // If the flag is set but no ad is ready, a new ad is created and loaded for a
                // later save and the result is saved at once; only a loaded ad defers saving to
                // onAdClosed. Example: with the flag true, a save tries an ad and clears the flag;
                // the next save sets it back and shows none.
                if (SplashActivity.interstitialAd == null || !SplashActivity.interstitialAd.isLoaded()) {
                    SplashActivity.interstitialAd = new InterstitialAd(CropActivity.this);
                    SplashActivity.interstitialAd.setAdUnitId(AdConfig.adUnitId);
                    SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());

                    finishWithResult(CropUtils.saveBitmap(imagePath, croppedBitmap), false);
                } else {
                    showInterstitial();
                }
            } else {
                AdConfig.shouldShowAd = true;
                finishWithResult(CropUtils.saveBitmap(imagePath, croppedBitmap), false);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Routes through onBackPressed, so the back icon and system back cancel the same way.
            CropActivity.this.onBackPressed();
        }
    }
}
