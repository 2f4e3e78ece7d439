// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: only what this app calls, played through
// android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private long pendingPositionMs = -1;

    /**
     * The track selector is ignored here, while ExoPlayer uses it to pick the tracks it renders.
     */
    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (!resetPosition && prepared && pendingPositionMs < 0) {
            pendingPositionMs = mediaPlayer.getCurrentPosition();
        }
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p == mediaPlayer) {
                onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer && repeatMode == REPEAT_MODE_OFF) {
                setState(STATE_ENDED);
            }
        });
        mp.setOnSeekCompleteListener(p -> {
            if (p == mediaPlayer) {
                for (EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error what=" + what + " extra=" + extra));
            }
            return true;
        });
        mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (surfaceReady) {
            mp.setDisplay(surfaceHolder);
        }
        try {
            // Only an ExtractorMediaSource can be played. Any other source ends in onPlayerError
            // and STATE_IDLE, while ExoPlayer's prepare accepts any MediaSource.
            if (!(mediaSource instanceof ExtractorMediaSource)) {
                throw new IOException("Unsupported MediaSource: " + mediaSource);
            }
            Uri uri = ((ExtractorMediaSource) mediaSource).getUri();
            String scheme = uri.getScheme();
            if (scheme == null) {
                mp.setDataSource(uri.toString());
            } else if (scheme.equals("file")) {
                mp.setDataSource(uri.getPath());
            } else {
                mp.setDataSource(context, uri);
            }
            playbackState = STATE_BUFFERING;
            notifyStateChanged();
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(new ExoPlaybackException(e));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (pendingPositionMs >= 0) {
            mediaPlayer.seekTo((int) pendingPositionMs);
            pendingPositionMs = -1;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    /**
     * windowIndex is ignored and positionMs is cast to int, because only one item is ever loaded;
     * ExoPlayer seeks within the given window.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (!prepared) {
            pendingPositionMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.reset();
            }
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        clearVideoSurfaceHolder(surfaceHolder);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    /** Called by PlayerView.setPlayer: the video is shown on this holder once its surface exists. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        clearVideoSurfaceHolder(surfaceHolder);
        if (holder == null) {
            return;
        }
        surfaceHolder = holder;
        holder.addCallback(surfaceCallback);
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) {
            surfaceCallback.surfaceCreated(holder);
        }
    }

    public void clearVideoSurfaceHolder(SurfaceHolder holder) {
        if (holder == null || holder != surfaceHolder) {
            return;
        }
        holder.removeCallback(surfaceCallback);
        if (surfaceReady && mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        surfaceHolder = null;
        surfaceReady = false;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
