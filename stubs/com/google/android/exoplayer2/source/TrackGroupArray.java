// Stand-in for ExoPlayer 2.9's TrackGroupArray: only used as a listener parameter type here.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
