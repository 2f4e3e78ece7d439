// Stand-in for ExoPlayer 2.9's TrackSelector: only what this app calls.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
