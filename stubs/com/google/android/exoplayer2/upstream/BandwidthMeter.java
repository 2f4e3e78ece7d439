// Stand-in for ExoPlayer 2.9's BandwidthMeter interface: only what this app calls.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {

    interface EventListener {
    }

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    long getBitrateEstimate();

    TransferListener getTransferListener();
}
