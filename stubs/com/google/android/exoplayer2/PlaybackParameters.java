// Stand-in for ExoPlayer 2.9's PlaybackParameters: only used as a listener parameter type here.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
