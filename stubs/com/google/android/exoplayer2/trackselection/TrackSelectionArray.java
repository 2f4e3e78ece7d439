// Stand-in for ExoPlayer 2.9's TrackSelectionArray: only used as a listener parameter type here.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
