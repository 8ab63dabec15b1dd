/*
 * Redraw loop for an InputView: while running is set, it locks the surface canvas, calls onDraw
 * while holding the holder's monitor, posts the canvas, then sleeps 500 ms, giving at most about
 * two frames a second.
 */
package com.melsalia.chinamj;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class InputViewThread extends Thread {
    final InputView inputView;
    private int sleepMillis = 500;
    private SurfaceHolder holder;
    private volatile boolean running = false;
    private InputView drawView;

    public InputViewThread(InputView inputView, SurfaceHolder sh, InputView iv) {
        super();
        this.inputView = inputView;
        holder = sh;
        drawView = iv;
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
     * running starts false, so call this with true before start() or run returns at once; false
     * stops the loop after the current frame and sleep.
     */
    public final void setFlag(boolean flag) {
        running = flag;
    }
}
