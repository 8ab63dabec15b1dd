/*
 * Redraw loop for a RullView: while running is set, it locks the canvas, draws under the holder's
 * monitor, posts the canvas and sleeps 100 ms, so it repaints up to about ten times a second.
 */
package com.melsalia.chinamj;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RullViewThread extends Thread {
    final RullView rullView;
    private int sleepMillis = 100;
    private SurfaceHolder holder;
    private volatile boolean running = false;
    private RullView drawView;

    public RullViewThread(RullView view, SurfaceHolder sh, RullView rv) {
        super();
        rullView = view;
        holder = sh;
        drawView = rv;
    }

    @Override
    public final void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                canvas = holder.lockCanvas(null);
                synchronized (holder) {
                    drawView.onDraw(canvas);
                }
            } catch (Throwable th) {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                throw th;
            }
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * running starts false, so this needs true before start(); false ends the loop after the
     * current frame and sleep.
     */
    public final void setFlag(boolean flag) {
        running = flag;
    }
}
