/*
 * Watches one creative download and, once it finishes either way, reports the outcome through the
 * caller's Handler, then starts a cleanup of expired files in the download directory.
 */
package com.baidu.mobads.resource;

import android.os.Handler;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.util.Observable;
import java.util.Observer;

final class CacheObserver implements Observer {
	private final Handler handler;
	private final String localPath;
	final LocalCreativeCache owner;

	public CacheObserver(LocalCreativeCache owner, Handler handler, String localPath) {
		this.owner = owner;
		this.handler = handler;
		this.localPath = localPath;
	}

	@Override
	public final void update(Observable observable, Object data) {
		// The cast assumes the observable is a downloader; any state other than COMPLETED or ERROR
		// sends nothing and starts no cleanup.
		IOAdDownloader downloader = (IOAdDownloader) observable;
		if (downloader.getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
			this.owner.sendSuccess(this.handler, downloader.getOutputPath());
			this.owner.clearExpiredFiles(this.localPath);
		}

		if (downloader.getState() == IOAdDownloader.DownloadStatus.ERROR) {
			this.owner.sendFailure(this.handler);
			this.owner.clearExpiredFiles(this.localPath);
		}

	}
}
