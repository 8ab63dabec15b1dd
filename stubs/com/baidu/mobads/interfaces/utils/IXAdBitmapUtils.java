// Stand-in for the Baidu mobads SDK interface IXAdBitmapUtils (implemented by BitmapCodec).
package com.baidu.mobads.interfaces.utils;

import android.graphics.Bitmap;

public interface IXAdBitmapUtils {
    String bitmap2tring(Bitmap bitmap);

    Bitmap string2bitmap(String encoded);
}
