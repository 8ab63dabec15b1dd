// Stand-in for the Baidu mobads SDK interface IOAdDownloaderManager.
package com.baidu.mobads.openad.interfaces.download;

import java.net.URL;

public interface IOAdDownloaderManager {
    IOAdDownloader createSimpleFileDownloader(URL url, String localPath, String fileName,
            boolean isPaused);
}
