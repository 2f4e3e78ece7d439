/*
 * Previews a video given by a file path, copies it to a permanent file and shares it to other
 * apps, with banner and interstitial ads around it. onCreate reads the path and a "creation" flag
 * from the intent and builds the player through initPlayer. When the flag is false, it saves the
 * video either after the shared interstitial closes or at once. saveVideo copies the file, deletes
 * the source, points videoPath at the copy and rebuilds the player, while isSaved stops the share
 * paths from copying twice. isPlaying, the play and pause overlay icons and the player's
 * playWhenReady change together through togglePlayback, pauseVideo, playVideo and showPausedIcons.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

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
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.prefs.PreferenceStore;

import java.io.File;
import java.io.IOException;

import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;
import magic.statusvideomaker.photolyrical.duji.Utils.Constants;

public class SaveVideoActivity extends BaseVideoActivity {

    ImageView whatsappButton;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView moreButton;
    PreferenceStore preferenceStore;
    Button fullPlayerButton;
    ImageView backButton;
    SimpleExoPlayer player;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    /**
     * handler, delayHandler and uiHandler are main-thread handlers whose pending callbacks are all
     * dropped in onDestroy.
     */
    Handler handler = new Handler();
    Handler delayHandler = new Handler();
    /**
     * The player holds a single media source, so every seek in this class targets window 0.
     */
    int windowIndex = 0;
    ImageView pauseIcon;
    ImageView playIcon;
    /**
     * Starts true because onCreate ends by starting playback, so the first tap on the player
     * button pauses.
     */
    boolean isPlaying = true;
    /**
     * Set only by a successful copy in saveVideo; shareToApp, shareMore and showSavedMessage check
     * it before saving.
     */
    boolean isSaved = false;
    /**
     * True when the "creation" extra is set; that case skips the interstitial, the save-on-open
     * and the rate dialog, and back only finishes this screen.
     */
    boolean fromCreation;
    /**
     * Playback position in milliseconds used for seeks; the end-of-playback handler sets it back
     * to 0.
     */
    long resumePosition = 0;
    Handler uiHandler = new Handler();
    /**
     * Stays null until saveVideo runs; afterwards it also becomes the new videoPath.
     */
    String savedFilePath;

    CardView playerCard;
    PlayerView playerView;
    TrackSelector trackSelector;

    /**
     * Replaced in onCreate by the intent extra and again by saveVideo with the path of the copy.
     */
    String videoPath = "";

    private AdView adView;
    private FrameLayout bannerContainer;

    /**
     * adView must already be created and added to bannerContainer, which onCreate does first, and
     * its size must be set before loadAd.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, because the adaptive
     * banner size is requested in dp.
     */
    private AdSize getAdSize(){

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // For example, 1080 px at density 2.625 gives 411.43, which the cast truncates to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a title-less dialog with a transparent window so only the dialog_save_rate layout is
     * visible.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_rate);

        View rateBtn = dialog.findViewById(R.id.bt_rate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                // Only the Rate button clears the flag; Later just dismisses, so the dialog
                // appears again the next time this screen opens without the creation flag.
                setShouldShowRate(SaveVideoActivity.this, false);
                dialog.dismiss();
            }
        });

        View lateBtn = dialog.findViewById(R.id.bt_later);
        lateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the flag from a private preferences file and defaults to true, so the dialog shows
     * until the user taps Rate.
     */
    public static Boolean shouldShowRate(Activity activity) {
        return activity
                .getSharedPreferences("Rate_As", Context.MODE_PRIVATE)
                .getBoolean("checkRateas", true);
    }

    public static void setShouldShowRate(Activity activity, Boolean shouldShowRate) {
        activity
                .getSharedPreferences("Rate_As", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("checkRateas", shouldShowRate)
                .apply();
    }

    @SuppressLint("LongLogTag")
    public void shareToApp(String packageName) {

        // Sharing needs the permanent copy, so an unsaved video is copied first, which also
        // rebuilds the player on the new path.
        if (!isSaved) {
            saveVideo();
        }
        File videoFileToShare = new File(savedFilePath);
        // The content URI authority is the package name plus ".Provider" and must match the
        // provider declared for this app, or getUriForFile throws.
        Uri vidFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".Provider", videoFileToShare);
        // A null launch intent means no launchable app with that package exists, in which case the
        // method returns without sharing or telling the user.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setPackage(packageName);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_STREAM, vidFileUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.shareText + " " + Constants.playStoreUrl);
                sendIntent.setType("video/*");
                // The send intent is limited to one package, and the chooser wraps it; failures to
                // start are only logged.
                startActivity(Intent.createChooser(sendIntent, "Share File Using!"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", "" + e);
            }
        }
    }

    void initPlayer() {
        try {
            // Bandwidth source that never reports an estimate
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0L;
                }

                @Override
                public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
                }

                @Override
                public void removeEventListener(BandwidthMeter.EventListener eventListener) {
                }

                @Override
                public TransferListener getTransferListener() {
                    return null;
                }
            }));
            // If creating the track selector or player throws, the error is logged and player
            // stays null.
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        // A path that names an existing local file is read through DefaultDataSourceFactory;
        // anything else is handed to the HTTP data source built above.
        Uri uri = Uri.parse(videoPath);
        File file = new File(uri.toString());
        if (file.exists()) {
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();

            mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"), defaultExtractorsFactory, null, null);
        } else
            mediaSource = new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, extractorsFactory, null, null);

        playerView.setPlayer(player);
        // The player is prepared but left paused here; onCreate starts playback after all views
        // and listeners are set up.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(false);

        addPlayerListener();
    }

    public void addPlayerListener() {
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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    // At the end of playback the player rewinds to 0 and pauses, and
                    // showPausedIcons sets isPlaying to false so the next toggle plays again.
                    if (player != null && playbackState == Player.STATE_ENDED) {
                        if (player == null) {
                            return;
                        }
                        resumePosition = 0;
                        player.seekTo(windowIndex, resumePosition);
                        player.setPlayWhenReady(false);

                        showPausedIcons();
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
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
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");

            }
        });
        // The listener is attached first, then the player seeks to the stored window and position
        // and prepares the same source again.
        player.seekTo(windowIndex, resumePosition);
        player.prepare(mediaSource, true, false);
    }

    /**
     * isPlaying is not changed here; togglePlayback sets it before calling this.
     */
    void playVideo() {
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(true);

        // The pause icon flashes for one second as feedback, then hides so the video is
        // unobstructed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseIcon.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Called both from togglePlayback and onPause, so isPlaying is cleared here rather than only
     * in the toggle.
     */
    void pauseVideo() {
        isPlaying = false;
        if (player != null) {
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIcon.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Unlike pauseVideo, the play icon stays visible with no timed hide, which marks a finished
     * video.
     */
    void showPausedIcons() {
        isPlaying = false;
        if (player != null) {
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onBackPressed() {
        exitOnBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // The completion listener is empty, so ad loading below does not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        bannerContainer = findViewById(R.id.banner_container);

        adView = new AdView(this);
        // The banner view is built in code and added to the container before loadBannerAd, which
        // needs it to exist.
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerContainer.addView(adView);

        loadBannerAd();

        pauseIcon = findViewById(R.id.iv_pause);
        playIcon = findViewById(R.id.iv_play);
        playerCard = findViewById(R.id.cv_player_parent);
        playerView = findViewById(R.id.pv_video_player);
        whatsappButton = findViewById(R.id.iv_whatsapp);
        facebookButton = findViewById(R.id.iv_facebook);
        instagramButton = findViewById(R.id.iv_instagram);
        moreButton = findViewById(R.id.iv_more);
        // Defaults to false, so a screen opened without the extra takes the save-on-open path.
        fromCreation = getIntent().getBooleanExtra("creation", false);
        fullPlayerButton = findViewById(R.id.bt_full_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferenceStore = PreferenceStore.create(this);
        // videoPath must be read before initPlayer, which parses it into the media source.
        videoPath = getIntent().getStringExtra(Constants.savedFilePathKey);
        initPlayer();

        if (!fromCreation) {
            // The interstitial is shared through a static field on SplashActivity; it is shown
            // only if already loaded, and the save then waits until it closes.
            if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {

                SplashActivity.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load requests a fresh ad at once, so a later screen may find
                        // one ready.
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        // After the ad closes a new one is requested for later use, and only then
                        // is the video saved and the toast shown.
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                        showSavedMessage();
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e("onAdLoaded: ", "Admopb ad ;load");
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                SplashActivity.interstitialAd.show();
            } else {
                // With no ready ad, a new interstitial is created and loaded for the future and
                // the video is saved right away.
                SplashActivity.interstitialAd = new InterstitialAd(this);
                SplashActivity.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                showSavedMessage();
            }
        }

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsApp();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMore();
            }
        });

        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        // Show Rate Us Dialogue
        if (shouldShowRate(this) && !fromCreation) {
            // Shown only when the preference allows it and the screen was not opened from a
            // creation.
            showRateDialog();
        }

        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts playback of the source that initPlayer prepared paused; isPlaying is already true
        // to match.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks on the three handlers are removed so none run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        // Releases whichever player is current, including one rebuilt by saveVideo.
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        pauseVideo();
    }

    /**
     * isPlaying follows this toggle, onPause and the rewind at end of playback, so the first tap
     * after those plays.
     */
    void togglePlayback() {
        if (isPlaying) {
            isPlaying = false;
            pauseVideo();
        } else {
            isPlaying = true;
            playVideo();
        }
    }

    /**
     * If the copy already exists only the toast is shown; otherwise saveVideo runs first, so
     * videoPath in the toast is the new path.
     */
    void showSavedMessage() {
        if (isSaved) {
            Toast.makeText(SaveVideoActivity.this, getString(R.string.video_is_saved) + " " + videoPath, Toast.LENGTH_SHORT).show();
        } else {
            saveVideo();
            Toast.makeText(SaveVideoActivity.this, "Video Saved to " + videoPath, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * isSaved is set once the copy is made, so a failed copy is tried again on the next save. After
     * copying, the source file is deleted and the player is rebuilt on the new path.
     */
    void saveVideo() {
        try {
            // A new destination path is created on every call, which is why callers check isSaved
            // first.
            savedFilePath = AppUtils.createVideoFilePath(this);
            AppUtils.copyFile(videoPath, savedFilePath);
            isSaved = true;
            AppUtils.scanMediaFile(this, new File(savedFilePath));
            File file = new File(videoPath);
            // The result of the delete is only logged; a failed delete leaves the source file in
            // place.
            boolean deleted = file.delete();
            Log.d("Deleted", "" + deleted);

            // From here on the player, the toasts and a later save all use the copy.
            videoPath = savedFilePath;
            // The old player is stopped and released before initPlayer creates a new one.
            player.stop();
            player.release();
            player = null;
            initPlayer();
        } catch (IOException e) {
            Log.e("Error: ", e.toString());
        }
    }

    void exitOnBack() {
        // Playback is paused before leaving so audio stops even if the activity is not destroyed
        // at once.
        player.setPlayWhenReady(false);
        closeScreen();
    }

    void closeScreen() {

        // Opened from a creation, the screen just finishes and returns to the previous screen.
        if (fromCreation) {
            SaveVideoActivity.this.finish();
        } else {
            // Otherwise CategoryActivity is started and finishAffinity closes every activity of
            // this task beneath it.
            startActivity(new Intent(SaveVideoActivity.this, CategoryActivity.class));
            SaveVideoActivity.this.finish();
            finishAffinity();
        }
    }

    /**
     * Each of the three app-specific share methods passes a fixed package id to shareToApp.
     */
    void shareToWhatsApp() {
        shareToApp("com.whatsapp");
    }

    void shareToFacebook() {
        shareToApp("com.facebook.katana");
    }

    void shareToInstagram() {
        shareToApp("com.instagram.android");
    }

    void shareMore() {
        // Saves first if needed so shareVideo in the base activity receives a non-null path to the
        // copy.
        if (!isSaved) {
            saveVideo();
        }
        shareVideo(savedFilePath);
    }

}
