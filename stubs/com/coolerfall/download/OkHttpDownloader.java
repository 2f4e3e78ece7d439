// Stand-in for com.coolerfall.download.OkHttpDownloader; only what this app calls is here.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public final class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
