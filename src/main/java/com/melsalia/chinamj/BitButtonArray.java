package com.melsalia.chinamj;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

import java.util.ArrayList;

/**
 * The buttons of one screen, addressed by creation index.
 */
final class BitButtonArray {
    private final ArrayList<BitButton> buttons = new ArrayList<BitButton>();

    /** Image drawn for a 1280x720 screen, scaled to this one (Utils.decode1280). */
    public int NewButton1280(Resources res, int id, String text) {
        return add(Utils.decode1280(res, id));
    }

    /** Image at its own pixel size (Utils.decodeUnscaled). */
    public int NewButton(Resources res, int id, String text) {
        return add(Utils.decodeUnscaled(res, id));
    }

    /** Image drawn for a screen width wide, scaled to this one (Utils.decodeResource). */
    public int NewButton(Resources res, int id, String text, int width) {
        return add(Utils.decodeResource(res, id, width));
    }

    private int add(Bitmap bitmap) {
        buttons.add(new BitButton(bitmap));
        return buttons.size() - 1;
    }

    public BitButton GetButton(int index) {
        return buttons.get(index);
    }

    public void SetButtonPos(int index, int x, int y) {
        BitButton button = buttons.get(index);
        button.x = x;
        button.y = y;
    }

    public void Draw(Canvas canvas) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).Draw(canvas);
        }
    }

    /**
     * Returns the index of the visible, enabled button under (x, y), else -1. Where buttons
     * overlap, the one created last (drawn on top) wins.
     */
    public int OnClick(int x, int y) {
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if (buttons.get(i).HitTest(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public int OnMove(int x, int y) {
        return OnClick(x, y);
    }

    public int OnMouseUp(int x, int y) {
        return OnClick(x, y);
    }

    public void destroy() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).destroy();
        }
        buttons.clear();
    }
}
