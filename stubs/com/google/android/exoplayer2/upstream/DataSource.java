// Stand-in for ExoPlayer 2.9's DataSource interface: only the nested Factory type the
// app's data source factories share (ExtractorMediaSource's constructor parameter).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
