// Stand-in for the Baidu mobads SDK interface IOAdDownloader: the members LocalCreativeCache and
// CacheObserver call (an implementation is a java.util.Observable).
package com.baidu.mobads.openad.interfaces.download;

import java.util.Observer;

public interface IOAdDownloader {
    enum DownloadStatus {
        DOWNLOADING, COMPLETED, ERROR
    }

    void addObserver(Observer observer);

    void start();

    DownloadStatus getState();

    String getOutputPath();
}
