// Stand-in for com.coolerfall.download.Downloader; only what this app calls is here.
package com.coolerfall.download;

public interface Downloader {
}
