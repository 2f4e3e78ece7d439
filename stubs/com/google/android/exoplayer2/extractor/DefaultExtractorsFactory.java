// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory: only what this app calls.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
