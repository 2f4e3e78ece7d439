// Stand-in for Google Mobile Ads' InitializationStatus: nothing of it is read by this app.
package com.google.android.gms.ads.initialization;

/**
 * Empty, unlike the Google Mobile Ads interface, which has getAdapterStatusMap().
 */
public interface InitializationStatus {
}
