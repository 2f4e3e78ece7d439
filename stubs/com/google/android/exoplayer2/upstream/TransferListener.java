// Stand-in for ExoPlayer 2.9's TransferListener interface: only what this app calls.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
