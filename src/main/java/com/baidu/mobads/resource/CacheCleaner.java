/*
 * Runs on its own thread and deletes each file in one directory whose last change is older than
 * the owner's maximum age.
 */
package com.baidu.mobads.resource;

import java.io.File;

final class CacheCleaner implements Runnable {
	final LocalCreativeCache owner;
	final String directory;

	CacheCleaner(LocalCreativeCache owner, String localPath) {
		this.owner = owner;
		this.directory = localPath;
	}

	@Override
	public final void run() {
		// list returns null when the path is missing or is not a directory, so nothing is deleted
		// in that case.
		String[] files = (new File(this.directory)).list();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; ++i) {
				File file = new File(this.directory, files[i]);
				long age = System.currentTimeMillis() - file.lastModified();
				if (file.exists() && age > this.owner.maxAgeMillis) {
					file.delete();
				}
			}
		}

	}
}
