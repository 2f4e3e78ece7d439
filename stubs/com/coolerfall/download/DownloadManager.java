// Stand-in for com.coolerfall.download.DownloadManager; only what this app calls is here.
package com.coolerfall.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DownloadManager {
    private final Context context;
    private final Downloader downloader;
    private final ExecutorService pool;
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

    private DownloadManager(Builder b) {
        context = b.context;
        downloader = b.downloader;
        pool = Executors.newFixedThreadPool(b.threadPoolSize);
    }

    /**
     * Nothing in this stub ever adds to running, so cancel finds no download to stop; the
     * library's cancel stops the download with that id.
     */
    public void cancel(int id) {
        Future<?> f = running.remove(id);
        if (f != null) f.cancel(true);
    }

    public void release() {
        List<Integer> ids = new ArrayList<>(running.keySet());
        for (int id : ids) cancel(id);
        pool.shutdownNow();
    }

    public static final class Builder {
        private Context context;
        private Downloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
