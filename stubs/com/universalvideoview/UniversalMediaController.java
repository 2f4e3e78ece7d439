// Stand-in for com.universalvideoview.UniversalMediaController; only what this app calls is here.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class UniversalMediaController extends FrameLayout {
    private final ImageButton toggle;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A lone play/pause button that stays visible; the library's controller also has a seek
        // bar, elapsed time and auto-hide.
        toggle = new ImageButton(context);
        toggle.setImageResource(android.R.drawable.ic_media_play);
        toggle.setOnClickListener(v -> {
            if (videoView == null) return;
            if (videoView.isStarted()) videoView.pause(); else videoView.start();
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    void update() {
        boolean playing = videoView != null && videoView.isStarted();
        toggle.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
