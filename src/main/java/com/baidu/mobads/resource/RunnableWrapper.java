/*
 * Runs the wrapped task on whichever thread calls run, with nothing added around it.
 */
package com.baidu.mobads.resource;

final class RunnableWrapper implements Runnable {
	final Runnable task;
	final DownloadHelper owner;

	RunnableWrapper(DownloadHelper owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.run();
	}
}
