// Stand-in for ExoPlayer 2.9's ExtractorsFactory interface: only what this app calls.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
