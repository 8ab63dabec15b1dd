/*
 * Caches ad creative files on local storage and reports each outcome to the caller as a Message on
 * its Handler. cacheCreative reports an existing file at once or downloads a missing one. After
 * every finished or failed download, a background thread removes files in that directory older
 * than maxAgeMillis.
 */
package com.baidu.mobads.resource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobads.openad.download.AdDownloaderManager;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class LocalCreativeCache {
    private Context context;
    // Seven days.
    protected final long maxAgeMillis = 604800000L;

    public LocalCreativeCache(Context context) {
        this.context = context;
    }

    /**
     * Each message has what 0 and a Bundle holding a boolean under "caching_result" and, on
     * success, the path under "local_creative_url"; a send failure, such as with a null handler,
     * is only logged.
     */
    private static void sendCacheResult(Handler handler, Boolean result, String localUrl) {
        try {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            Bundle b = new Bundle();
            b.putBoolean("caching_result", result.booleanValue());
            b.putString("local_creative_url", localUrl);
            msg.setData(b);
            handler.sendMessage(msg);
        } catch (Exception e) {
            AdLogger.getInstance().d(e);
        }

    }

    static void sendFailure(Handler handler) {
        sendCacheResult(handler, Boolean.valueOf(false), null);
    }

    static void sendSuccess(Handler handler, String localUri) {
        sendCacheResult(handler, Boolean.valueOf(true), localUri);
    }

    public void clearExpiredFiles(String localPath) {
        (new Thread(new CacheCleaner(this, localPath))).start();
    }

    public void cacheCreative(String url, String localPath, String fileName, Handler handler) {
        // The path is plain concatenation, so localPath must end with a separator: "/a/" plus
        // "b.jpg" gives /a/b.jpg, while "/a" gives /ab.jpg.
        File file = new File(localPath + fileName);
        if(!file.exists()) {
            try {
                URL downloadUrl = new URL(url);
                IOAdDownloader downloader = AdDownloaderManager.getInstance(this.context).createSimpleFileDownloader(downloadUrl, localPath, fileName, false);
                downloader.addObserver(new CacheObserver(this, handler, localPath));
                downloader.start();
            } catch (MalformedURLException e) {
                sendFailure(handler);
            }
        } else {
            // An existing file is reported on the calling thread whatever its age, and no cleanup
            // is started.
            sendSuccess(handler, file.getAbsolutePath());
        }

    }
}
