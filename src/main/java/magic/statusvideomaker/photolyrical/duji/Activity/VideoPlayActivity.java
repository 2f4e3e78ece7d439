/*
 * Plays a template's preview video in ExoPlayer and, on request, downloads the template's zip
 * archive, unpacks it under AppUtils' root directory and opens the gallery screen, with banner,
 * native and interstitial ads around these steps. onCreate builds the banner, reads the current
 * item and starts PrepareVideoTask, which sets fileName and videoPath off the main thread before
 * initializePlayer builds the media source and attaches the listeners. The create button leads
 * through permission and network checks to startDownload. startDownload either goes straight to
 * the gallery when the unpacked folder already exists or runs DownloadVideoTask behind the
 * download dialog. The volatile downloadActive flag is shared between that dialog's cancel button
 * and the background download loop.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.Custom.NetworkUtils;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;
import magic.statusvideomaker.photolyrical.duji.Utils.Constants;
import magic.statusvideomaker.photolyrical.duji.Utils.ZipUtils;

import app.model.AppSettings;

public class VideoPlayActivity extends BaseVideoActivity {
     /**
      * The template being shown, copied from the inherited currentItem in onCreate and read by the
      * video, download and dialog code.
      */
     AppSettings videoItem;

    private FrameLayout bannerContainer;

    private AdView adView;

    TextView videoNameTxt;
    TextView downloadProgress;
    RelativeLayout createButton;
    Dialog downloadDialog;
    DownloadManager downloadManager;
    RoundedHorizontalProgressBar progressBar;
    LottieAnimationView downloadAnim;
    /**
     * Written on the main thread by the cancel button and by onPostExecute, and read by the
     * background download loop, hence volatile. It drops to false to stop the loop and returns to
     * true once the partial file has been removed.
     */
    private volatile boolean downloadActive = true;
    /**
     * Id handed to downloadManager.cancel each time the download dialog is dismissed.
     */
    int downloadIndex;
    /**
     * Set from the zip URL in PrepareVideoTask. It names both the archive in the download
     * directory and the unpacked folder in the root directory, so startDownload relies on that
     * task having finished.
     */
    String fileName="";
    /**
     * Tracks what the full-player button last asked for. togglePlayback flips it, while onPause
     * and the ended state pause the player without touching it.
     */
    boolean playing = true;
    PlayerView playerView;
    SimpleExoPlayer player;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;

    /**
     * Start point for playback: setupPlayerListeners seeks here before preparing, and the ended
     * state resets playbackPosition to 0 and seeks back to it.
     */
    int windowIndex = 0;
    long playbackPosition = 0;
    ImageView ivBack, imgCoin;
    Button btFullPlayer;
    /**
     * Both handler fields are cleared in onDestroy; the icon-hiding runnables in pausePlayback and
     * resumePlayback are posted on their own new Handler instances.
     */
    Handler handler = new Handler();
    /**
     * First taken from the intent extra in onCreate, then replaced with the item's video URL by
     * loadVideo and again by PrepareVideoTask; initializePlayer reads the final value.
     */
    String videoPath = "";


    Handler delayHandler=new Handler();
    ProgressBar progressLoader;
    ImageView ivPause, ivPlay;

    /**
     * Goes to the gallery through the interstitial kept in SplashActivity's static field when one
     * is loaded: the gallery then opens from onAdClosed, after a fresh request so that the next
     * caller finds an ad loading. Otherwise a new interstitial is created and starts loading, and
     * the gallery opens at once without an ad.
     */
    private void showAdThenGallery() {
        if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("onAdLoaded: ","Admopb ad ;load" );
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // A failed load retries straight away with a new request; the listener stays
                    // attached to the shared ad.
                    SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(new Intent(VideoPlayActivity.this, GalleryActivity.class));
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
        else {
            // Replaces the shared instance, so a listener set on the earlier object no longer
            // applies, and the next call here sees this ad once it has loaded.
            SplashActivity.interstitialAd = new InterstitialAd(VideoPlayActivity.this);
            SplashActivity.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
            SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
            startActivity(new Intent(this, GalleryActivity.class));
        }
    }
    /**
     * Sizes and loads the adaptive banner in the AdView that onCreate placed in bannerContainer,
     * so adView must exist before this runs.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    /**
     * Converts the screen width from pixels to density-independent pixels, which the anchored
     * adaptive size expects. For example, 1080 px at density 2.75 gives 392.7, which the int cast
     * truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * True only when both read and write storage access are granted. Nothing here requests them,
     * so a denial ends at the toast in checkPermissionAndDownload.
     */
    @SuppressLint("Range")
    private boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With a network, stores the item's video URL and starts PrepareVideoTask, whose onPostExecute
     * builds the player. Without one, shows a non-cancelable dialog whose retry area dismisses it
     * and calls this method again, so retrying is the only way past it.
     */
    void loadVideo(AppSettings item) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            videoPath = item.getVideoUrl();
            PrepareVideoTask videoTask = new PrepareVideoTask();
            videoTask.execute();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            dialog.setCancelable(false);

            ImageView imageView = dialog.findViewById(R.id.imgGIF);
            Glide.with(this)
                    .load(R.raw.nointernet)
                    .into(imageView);
            LinearLayout retryLayout = dialog.findViewById(R.id.dialog_ll);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadVideo(item);
                }
            });
            dialog.show();

        }
    }
    /**
     * Storage permission is checked first, and without it only a toast appears. With it, a network
     * leads to startDownload; otherwise the same no-internet dialog as in loadVideo appears, here
     * left cancelable, and its retry runs the whole check again.
     */
    void checkPermissionAndDownload() {
        if (hasStoragePermissions()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                startDownload();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                ImageView imageView = dialog.findViewById(R.id.imgGIF);
                Glide.with(this)
                        .load(R.raw.nointernet)
                        .into(imageView);
                LinearLayout retryLayout = dialog.findViewById(R.id.dialog_ll);
                retryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        checkPermissionAndDownload();
                    }
                });
                dialog.show();

            }
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * Flips the playing flag and then pauses or resumes to match. Both helpers do nothing while
     * the player is null, but the flag still flips.
     */
    void togglePlayback() {

        if (playing) {
            playing = false;
            pausePlayback();
        } else {
            playing = true;
            resumePlayback();
        }

    }


    void onBackClicked() {
        exitPlayer();
    }

    /**
     * Pauses, then, only when a player exists, stops playback, releases the download manager and
     * the player, and finally finishes the activity.
     */
    void exitPlayer() {
        pausePlayback();

        if (player != null) {
            player.setPlayWhenReady(false);
            if (downloadManager != null) {
                downloadManager.release();
            }

            if(player!=null){
                player.stop();
                player.release();
            }


        }

        finish();
    }

    /**
     * Starts playback and shows the pause icon, hiding it again one second later. A null player
     * leaves everything unchanged.
     */
    void resumePlayback() {
        if (player == null) {
            return;
        }
        ivPlay.setVisibility(View.GONE);
        ivPause.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPause.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        exitPlayer();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video_play);

        // The completion callback is empty, so the banner request below is sent without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Create a new ad view.
        bannerContainer = findViewById(R.id.banner_container);
        // The AdView is created in code and added to the container; loadBannerAd then sets its
        // size and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerContainer.addView(adView);
        loadBannerAd();

        ivPause = findViewById(R.id.iv_pause);
        ivPlay = findViewById(R.id.iv_play);
        progressLoader = findViewById(R.id.progress_loader);
        playerView = findViewById(R.id.pv_video_player);
        createButton = findViewById(R.id.create_button);
        ivBack = findViewById(R.id.ib_icon_back);
        btFullPlayer = findViewById(R.id.bt_full_player);

        // Taken from the currentItem field inherited from BaseVideoActivity. loadVideo,
        // setupDownloadDialog and the name label all read it.
        videoItem=currentItem;


        // When a network is present, loadVideo overwrites this intent value with the item's own
        // video URL.
        videoPath = getIntent().getStringExtra(Constants.savedFilePathKey);

        // Playback starts asynchronously: loadVideo only launches PrepareVideoTask, so player
        // stays null until that task's onPostExecute, and the pause and resume helpers guard
        // against this.
        loadVideo(videoItem);
        // Must run before the create button can reach startDownload, which shows downloadDialog
        // and passes on the progressBar and downloadProgress views that are set here.
        setupDownloadDialog();


        videoNameTxt=findViewById(R.id.videoNameTxt);
        videoNameTxt.setText(""+videoItem.getName());




        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                checkPermissionAndDownload();


            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        btFullPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();

            }
        });

        imgCoin=findViewById(R.id.imgCoin);
        imgCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoPlayActivity.this,PaytmActivity.class));

            }
        });

    }

    /**
     * Releases the player and the download manager when they were created, and drops pending
     * callbacks on the two handler fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (downloadManager != null) {
            downloadManager.release();
        }
        handler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Pauses whenever the activity leaves the foreground, which also shows the play icon for a
     * second.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onStop() {
        // Clears Glide's memory cache each time the activity stops, freeing images such as the
        // no-internet animation.
        Glide.get(VideoPlayActivity.this).clearMemory();
        super.onStop();
    }

    // pauses the video and briefly shows the play icon
    void pausePlayback() {

        // Acts only once initializePlayer has created a player; before that the call does nothing.
        if (player != null) {
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPlay.setVisibility(View.GONE);
                }
            }, 1000);
        }

    }
    /**
     * Runs prepareVideoInBackground on a worker thread. It then builds the player on the main
     * thread in onPostExecute, where touching playerView is allowed.
     */
    private class PrepareVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Resolve the file name and video path in background
            prepareVideoInBackground();

            return null;
        }

        /**
         * Sets fileName from the zip URL through AppUtils.getFileName and re-reads the video URL.
         * With a null item, both fields keep their previous values.
         */
        private void prepareVideoInBackground() {
            if (videoItem != null) {
                fileName = AppUtils.getFileName(videoItem.getZipUrl());
                videoPath = videoItem.getVideoUrl();

            }

        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Now that the video path is ready, initialize the player
            onVideoPrepared(null);

        }


        private void onVideoPrepared(Void unused) {

            initializePlayer();


        }
    }


    /**
     * Builds a SimpleExoPlayer whose adaptive track selection uses a bandwidth meter that always
     * reports an estimate of 0. It picks a local or HTTP media source for videoPath, prepares it,
     * repeats all, starts playing and attaches the listeners. A failure while creating the player
     * is only logged.
     */
    void initializePlayer() {


        try {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public void addEventListener(Handler handler, EventListener eventListener) {

                }

                @Override
                public void removeEventListener(EventListener eventListener) {

                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Override
                public TransferListener getTransferListener() {
                    return null;
                }
            });
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this,trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player"+e.toString());
        }

        // This user agent applies only to the remote branch; the local branch builds its own
        // DefaultDataSourceFactory.
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        // Determine the URI of the video to be played
        Uri videoUri = Uri.parse(videoPath);

        // Check if the video file exists locally or on a remote server
        boolean isLocalFile = new File(videoUri.toString()).exists();
        // The path text is tested as a file path. A plain path with no scheme keeps the same text
        // after Uri.parse, so an existing file takes the local branch, while an http or https URL
        // is no file and goes to the HTTP source.
        if (isLocalFile) {
            // The video file exists locally, create a local media source
            mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory(), null, null);
        } else {
            // The video file exists on a remote server, create an HTTP media source
            mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
        }


        playerView.setPlayer(player);
        // Prepares with resetPosition true and resetState false. setupPlayerListeners later seeks
        // to the stored position and prepares the same source again.
        player.prepare(mediaSource, true, false);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        setupPlayerListeners();


    }

    /**
     * Registers a listener that logs every event and drives the loading spinner: buffering shows
     * progressLoader, ready hides it, and ended rewinds and shows the paused state. It then seeks
     * to windowIndex and playbackPosition and prepares mediaSource once more, so initializePlayer
     * must have set both player and mediaSource first.
     */
    public void setupPlayerListeners() {

        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                Log.d("PlayerABC", "onPlayerStateChanged");

                // Only Error subclasses are caught here; a RuntimeException from this body is not.
                try {
                    if (player != null) {
                        switch (state) {
                            case Player.STATE_BUFFERING:
                                progressLoader.setVisibility(View.VISIBLE);
                                break;
                            case Player.STATE_ENDED:
                                if (player != null) {
                                    // Rewinds to position 0 of the stored window and leaves the
                                    // player paused with the play icon showing; the playing flag
                                    // is not changed here.
                                    playbackPosition = 0;
                                    player.seekTo(windowIndex, playbackPosition);
                                    player.setPlayWhenReady(false);
                                    showPausedState();
                                }
                                break;
                            case Player.STATE_READY:
                                progressLoader.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (Error error) {
                    Log.e("ERROR", error.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

        });
        player.seekTo(windowIndex, playbackPosition);
        player.prepare(mediaSource, true, false);

    }

    /**
     * Shows the play icon and stops playback without the one-second timer that pausePlayback uses,
     * so the play icon stays visible.
     */
    void showPausedState() {
        if (player != null) {
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);

        }
    }


    /**
     * Downloads fileUrl into filePath on a worker thread and reports percentages to the dialog's
     * bar and label. Back on the main thread, it either unpacks the archive and moves on to the
     * gallery or removes the partial file. The dialog views come from the constructor rather than
     * from the activity's fields.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadVideoTask extends AsyncTask<String, String, String> {
        RoundedHorizontalProgressBar progressBar;
        TextView progressText;
        String filePath;
        String fileUrl;
        Dialog dialog;
        /**
         * Denominator for the percentage: after 512 bytes with totalSize 1024, the published value
         * is 50, and totals beyond totalSize give values above 100 that onProgressUpdate clamps. A
         * totalSize of zero makes the division throw, which the outer catch logs before the method
         * returns null.
         */
        private int totalSize = 0;

        DownloadVideoTask(String url, String filePath, TextView textView, int totalSize, RoundedHorizontalProgressBar progressBar, Dialog dialog) {
            this.filePath = filePath;
            this.fileUrl = url;
            this.progressText = textView;
            this.totalSize = totalSize;
            this.progressBar = progressBar;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(fileUrl);

                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file; the streams are closed however the loop ends
                try (InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                     OutputStream output = new FileOutputStream((filePath))) {

                    // Copies in 1024-byte chunks. The loop condition reads a chunk before it tests
                    // downloadActive, so the chunk read right after a cancel is dropped, not
                    // written.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1 && downloadActive) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / totalSize));
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
                // Only a download that got to its end (or was cancelled) gives a result; a failed
                // one leaves a partial file that onPostExecute must not unzip.
                return filePath;

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Parses the percentage and shows it, clamping values above 100. For example, "137" sets
         * the bar to 100 and the label to "100%". A parse failure is printed and ignored.
         */
        protected void onProgressUpdate(String... progress) {
            try {
                if (Integer.parseInt(progress[0]) <= 100) {
                    progressBar.setProgress(Integer.parseInt(progress[0]));
                    progressText.setText(Integer.parseInt(progress[0]) + "%");
                } else {
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setting progress percentage
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // Unpacks only when the task returned a path, the file exists and no cancel happened.
            // The archive goes into a folder named fileName under the root directory, the zip is
            // deleted, and the ad-then-gallery step runs before the dialog closes. That folder is
            // what startDownload checks to skip later downloads.
            if (result != null && new File(filePath).exists() && downloadActive) {

                try {
                    ZipUtils.unzip(filePath, AppUtils.getRootDirectory(VideoPlayActivity.this) + "" + fileName + File.separator);
                    boolean deleted = new File((filePath)).delete();
                    Log.d("DELETED ", " " + deleted);

                    showAdThenGallery();



                    // Dismissing also fires the dialog's dismiss listener, which calls
                    // downloadManager.cancel with downloadIndex.
                    dialog.dismiss();

                } catch (Error error) {
                    Log.e("IOEXCEPTION: ", error.toString());
                }
            } else {
                // The cancelled or failed path. When a file was left behind, it is deleted,
                // downloadActive is set back to true so the next download's loop can run, the bar
                // and label are reset to zero, and the dialog closes.
                if (new File(filePath).exists()) {
                    downloadActive = true;
                    progressBar.setProgress(0);
                    progressText.setText("0 %");
                    boolean deleted = new File((filePath)).delete();
                    dialog.dismiss();
                }

            }

        }
    }

    /**
     * Pauses playback, then treats an existing root-directory entry named fileName, the folder an
     * earlier unzip left, as already downloaded and goes straight to the ad and gallery. Otherwise
     * it shows the dialog and starts DownloadVideoTask with the item's zip URL, a target in the
     * download directory, and the item's image count as the size for percentages.
     */
    public void startDownload() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        String filePath = AppUtils.getRootDirectory(this)+fileName;
        boolean alreadyDownloaded = new File(filePath).exists();
        if (alreadyDownloaded) {
            showAdThenGallery();
        } else {
            DownloadVideoTask downloadTask;
            downloadDialog.show();
            downloadTask = new DownloadVideoTask(videoItem.getZipUrl(), AppUtils.getDownloadDirectory(this)+fileName, downloadProgress, videoItem.getImageCount(), progressBar, downloadDialog);
            downloadTask.execute();

        }
    }

    /**
     * Builds the download manager and the download dialog, fills in the item's name and a native
     * ad, and stores the progress bar, label and animation in fields that startDownload hands to
     * the task. With no current item it returns early and leaves downloadDialog null.
     */
    public void setupDownloadDialog() {
        if (videoItem == null) {
            return;
        }
        downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new okhttp3.OkHttpClient.Builder().build())).threadPoolSize(3).build();
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        // With back and outside touches blocked, the bt_cancel button is the only way the user can
        // close the dialog during a download.
        downloadDialog.setCancelable(false);
        // Runs on every dismissal: after the cancel button's cancel(), and after the dismiss()
        // calls in DownloadVideoTask.onPostExecute.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                downloadManager.cancel(downloadIndex);
            }
        });
        TextView title = downloadDialog.findViewById(R.id.tv_effect_name);
        title.setText(videoItem.getName());
       AdConfig.showNativeAd(this,downloadDialog.findViewById(R.id.nativeAdll));
        progressBar = downloadDialog.findViewById(R.id.rh_progress_bar);
        downloadProgress = downloadDialog.findViewById(R.id.download_progress);
        downloadAnim = downloadDialog.findViewById(R.id.downloadImg);
        // Loads the named Lottie asset and starts it while the dialog is being built, before the
        // dialog is first shown.
        downloadAnim.setAnimation("dowanload.json");
        downloadAnim.playAnimation();
        downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here. The flag drops first, so the loop stops and onPostExecute
                // takes the cleanup branch; cancelling the dialog then dismisses it and fires the
                // dismiss listener above.
                downloadActive = false;
                downloadDialog.cancel();

            }
        });

    }
}
