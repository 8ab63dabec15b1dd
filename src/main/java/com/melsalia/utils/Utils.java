package com.melsalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.melsalia.chinamj.MelsaliaApplication;

/**
 * Screen scaling, bitmap loading and network helpers. Sizes come from the screen size that
 * SplashActivity stores in MelsaliaApplication (longer side as width).
 */
public class Utils {

	// 适配时,x坐标=x*手机宽/800: positions are laid out on an 800x480 screen.
	public static int changePix_X(int pix_X) {
		return MelsaliaApplication.getInstance().screenWidth * pix_X / 800;
	}

	// 适配时,y坐标=y*手机高/480
	public static int changePix_Y(int pix_Y) {
		return MelsaliaApplication.getInstance().screenHeight * pix_Y / 480;
	}

	/**
	 * Decodes at the image's own pixel size, with no density scaling.
	 */
	public static Bitmap decodeUnscaled(Resources res, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(res, id, opts);
	}

	/**
	 * Art is drawn for a 1280x720 screen: exactly 1280x720 decodes as is, any other size scales
	 * each side by the screen's side over 1280 (width) and 720 (height).
	 */
	public static Bitmap decode1280(Resources res, int id) {
		MelsaliaApplication app = MelsaliaApplication.getInstance();
		Bitmap src = decodeUnscaled(res, id);
		if (app.screenWidth == 1280 && app.screenHeight == 720)
			return src;
		return scale(src, src.getWidth() * app.screenWidth / 1280, src.getHeight() * app.screenHeight / 720);
	}

	/**
	 * Art drawn for a screen width pixels wide, scaled by the screen width over width on both
	 * sides, so it keeps its shape.
	 */
	public static Bitmap decodeResource(Resources res, int id, int width) {
		int screenWidth = MelsaliaApplication.getInstance().screenWidth;
		Bitmap src = decodeUnscaled(res, id);
		if (screenWidth == width)
			return src;
		return scale(src, src.getWidth() * screenWidth / width, src.getHeight() * screenWidth / width);
	}

	private static Bitmap scale(Bitmap src, int w, int h) {
		Bitmap dst = Bitmap.createScaledBitmap(src, Math.max(1, w), Math.max(1, h), true);
		if (dst != src)
			src.recycle();
		return dst;
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * 0 no network, 1 WiFi, 2 slow mobile data (GPRS, EDGE, CDMA, 1xRTT, iDEN), 3 any faster
	 * mobile network.
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * Hands the download link to the system (browser or download manager).
	 */
	public static void donwloadAction(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
