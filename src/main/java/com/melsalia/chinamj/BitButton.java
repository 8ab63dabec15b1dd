/*
 * Wraps one bitmap placed by its top-left corner (x, y): Draw paints it while Visibled is set,
 * HitTest checks a point against its pixel bounds, and destroy frees the bitmap at most once.
 */
package com.melsalia.chinamj;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One image button at (x, y); only a visible, enabled button takes a touch.
 */
final class BitButton {
    Bitmap bitButton;
    int x;
    int y;
    boolean Visibled = true;
    boolean Enabled = true;

    BitButton(Bitmap bitmap) {
        bitButton = bitmap;
    }

    public int GetWidth() {
        return bitButton.getWidth();
    }

    public int GetHeight() {
        return bitButton.getHeight();
    }

    public void Draw(Canvas canvas) {
        if (Visibled) {
            canvas.drawBitmap(bitButton, x, y, null);
        }
    }

    /**
     * Bounds are half-open: a 100-pixel-wide button at x=10 takes px 10 to 109, so buttons placed
     * edge to edge never share a pixel.
     */
    public boolean HitTest(int px, int py) {
        return Visibled && Enabled && px >= x && px < x + GetWidth() && py >= y && py < y + GetHeight();
    }

    public void destroy() {
        if (bitButton != null && !bitButton.isRecycled()) {
            bitButton.recycle();
        }
    }
}
