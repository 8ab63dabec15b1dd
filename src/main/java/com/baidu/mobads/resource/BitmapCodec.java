/*
 * Converts bitmaps to Base64 text and back by way of PNG bytes, swallowing any failure.
 */
package com.baidu.mobads.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;

import java.io.ByteArrayOutputStream;

final class BitmapCodec implements IXAdBitmapUtils {

	/**
	 * PNG is lossless, so the quality value 100 has no effect; on any exception, such as a null
	 * bitmap, the empty string is returned.
	 */
	@Override
	public final String bitmap2tring(Bitmap bitmap) {
		String result = "";
		ByteArrayOutputStream streamer;
		try {
			streamer = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, streamer);
			result = Base64.encodeToString(streamer.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns null when the text is not valid Base64 or the bytes are not a decodable image.
	 */
	@Override
	public final Bitmap string2bitmap(String encodedString) {
		Bitmap result = null;

		try {
			byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
			result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
		}

		return result;
	}
}
