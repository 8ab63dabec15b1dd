// Stand-in for the Baidu mobads SDK's simple file downloader: start() copies the URL to the output
// path on its own thread, then tells the observers COMPLETED or ERROR.
package com.baidu.mobads.openad.download;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Observable;

class SimpleFileDownloader extends Observable implements IOAdDownloader, Runnable {
    private final URL url;
    private final String outputPath;
    private volatile DownloadStatus state = DownloadStatus.DOWNLOADING;

    SimpleFileDownloader(URL url, String outputPath) {
        this.url = url;
        this.outputPath = outputPath;
    }

    public void start() {
        new Thread(this).start();
    }

    public void run() {
        File file = new File(outputPath);
        File part = new File(outputPath + ".part");
        try {
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1;)
                    out.write(buf, 0, n);
            }
            if (!part.renameTo(file))
                throw new java.io.IOException("rename failed: " + file);
            state = DownloadStatus.COMPLETED;
        } catch (Exception e) {
            part.delete();
            state = DownloadStatus.ERROR;
        }
        setChanged();
        notifyObservers();
    }

    public DownloadStatus getState() {
        return state;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
