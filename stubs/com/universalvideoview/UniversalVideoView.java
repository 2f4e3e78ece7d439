// Stand-in for com.universalvideoview.UniversalVideoView; only what this app calls is here.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private boolean started;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) controller.setVideoView(this);
    }

    /** True after start() until pause(); unlike isPlaying() it holds while the video is still preparing. */
    boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        super.start();
        started = true;
        if (controller != null) controller.update();
    }

    @Override
    public void pause() {
        super.pause();
        started = false;
        if (controller != null) controller.update();
    }
}
