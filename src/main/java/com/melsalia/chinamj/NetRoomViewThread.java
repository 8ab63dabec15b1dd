/*
 * Redraw loop for a NetRoomView: while running is set, each pass locks the surface canvas, calls
 * onDraw under the holder's monitor, posts the canvas and sleeps 500 ms, so the room screen
 * repaints about twice a second.
 */
package com.melsalia.chinamj;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class NetRoomViewThread extends Thread {
    final NetRoomView netRoomView;
    private int sleepMillis = 500;
    private SurfaceHolder holder;
    private volatile boolean running;
    private NetRoomView drawView;

    public NetRoomViewThread(NetRoomView view, SurfaceHolder sh, NetRoomView dv) {
        super();
        netRoomView = view;
        running = false;
        holder = sh;
        drawView = dv;
    }

    @Override
    public final void run() {
        Canvas canvas;
        while (running) {
            if (drawView.engine.roomDirty) {
                boolean listMode = drawView.roomListMode;
            }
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
     * running is set false in the constructor, so this must be called with true before start();
     * false lets the loop finish its current frame and sleep, then exit.
     */
    public final void setFlag(boolean flag) {
        running = flag;
    }
}
