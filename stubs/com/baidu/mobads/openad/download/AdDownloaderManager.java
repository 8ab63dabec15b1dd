// Stand-in for the Baidu mobads SDK class AdDownloaderManager: hands out downloaders that copy a
// URL (file: or http:) to localPath + fileName.
package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

import java.net.URL;

public class AdDownloaderManager implements IOAdDownloaderManager {
    private static AdDownloaderManager instance;

    public static synchronized AdDownloaderManager getInstance(Context context) {
        if (instance == null)
            instance = new AdDownloaderManager();
        return instance;
    }

    public IOAdDownloader createSimpleFileDownloader(URL url, String localPath, String fileName,
            boolean isPaused) {
        return new SimpleFileDownloader(url, localPath + fileName);
    }
}
