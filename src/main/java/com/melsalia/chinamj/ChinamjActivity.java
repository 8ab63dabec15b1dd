package com.melsalia.chinamj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The main screen: one content layout holds the current screen (menu, table, ...) and, at the
 * table, the banners. Ads are tried network after network; a network that had no ad is not asked
 * again, so each chain ends once every network has reported no ad.
 */
public class ChinamjActivity extends Activity {
	/** Names the update-info URL (file: or http:); unset, no update check is made. */
	static final String UPDATE_URL_PROPERTY = "melsalia.update.url";

	GameEngine gameEngine;
	UpdateMessageHandler updateHandler;
	FrameLayout contentLayout;
	UpdateInfo updateInfo;

	AdView sspBannerView; // 百度横幅
	BannerView bannerView; // 广点通横幅
	BDBannerAd appxBannerView; // appx横幅
	InterstitialAd sspInterstitialAd; // 百度插屏
	InterstitialAD iGdtAd; // 广点通插屏
	BDInterstitialAd baiduInterstitialAd; // appx插屏
	int bannerCount = 0; // 已请求的横幅数

	// Set once a network had no ad: bannerReady Baidu banner, chapingReady GDT banner,
	// gdtBannerReady appx banner; chapingFailed Baidu interstitial, sspBannerReady GDT
	// interstitial, chapingLoaded appx interstitial.
	boolean bannerReady, chapingReady, gdtBannerReady;
	boolean chapingFailed, sspBannerReady, chapingLoaded;
	boolean chapingReceived; // an interstitial was received

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentLayout = new FrameLayout(this);
		setContentView(contentLayout);
		gameEngine = new GameEngine(this, new ActivityMessageHandler(this));
		updateHandler = new UpdateMessageHandler(this);
		initMenuView();
		new NetworkCheckThread(this).start();
	}

	/** Leaves the current screen (its banners too); the table sets loginFlag. */
	private void clearScreen(boolean table) {
		gameEngine.loginFlag = table;
		if (appxBannerView != null) {
			appxBannerView.destroy();
			appxBannerView = null;
		}
		contentLayout.removeAllViews();
	}

	private void addBanner(View banner) {
		bannerCount++;
		contentLayout.addView(banner, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void initMenuView() {
		clearScreen(false);
		contentLayout.addView(new MenuView(this, gameEngine));
	}

	public void initGameView() {
		clearScreen(true);
		contentLayout.addView(new GameView(this, gameEngine));
		newsspbanner();
		newsspchaping();
	}

	public void initInputView() {
		clearScreen(false);
		contentLayout.addView(new InputView(this, gameEngine));
	}

	public void initNetRoomView() {
		clearScreen(false);
		contentLayout.addView(new NetRoomView(this, gameEngine));
	}

	public void initRegistView() {
		clearScreen(false);
		contentLayout.addView(new RegistViewGroup(this, gameEngine));
	}

	public void initRullView() {
		clearScreen(false);
		contentLayout.addView(new RullView(this, gameEngine));
	}

	/** Baidu banner, or once it had no ad, the appx banner. */
	void newsspbanner() {
		if (!bannerReady) {
			if (sspBannerView == null) {
				sspBannerView = new AdView(this, "YOUR_BAIDU_BANNER_AD_ID");
				sspBannerView.setListener(new BaiduBannerListener(this));
				addBanner(sspBannerView);
			}
		} else if (!gdtBannerReady && appxBannerView == null) {
			appxBannerView = new BDBannerAd(this, "YOUR_APPX_API_KEY", "YOUR_APPX_BANNER_AD_ID");
			appxBannerView.setAdListener(new BDBannerListener(this));
			addBanner(appxBannerView);
		}
	}

	/** GDT banner, or once it had no ad, back to newsspbanner. */
	void newgdtbanner() {
		if (chapingReady) {
			newsspbanner();
		} else if (bannerView == null) {
			bannerView = new BannerView(this, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
			bannerView.setADListener(new GdtBannerListener(this));
			addBanner(bannerView);
			bannerView.loadAD();
		}
	}

	/** Baidu interstitial, or once it had no ad, the appx interstitial. */
	void newsspchaping() {
		if (!chapingFailed) {
			if (sspInterstitialAd == null) {
				sspInterstitialAd = new InterstitialAd(this, "YOUR_BAIDU_INTERSTITIAL_AD_ID");
				sspInterstitialAd.setListener(new BaiduInterstitialListener(this));
				sspInterstitialAd.loadAd();
			}
		} else if (!chapingLoaded && baiduInterstitialAd == null) {
			baiduInterstitialAd = new BDInterstitialAd(this, "YOUR_APPX_API_KEY",
					"YOUR_APPX_INTERSTITIAL_AD_ID");
			baiduInterstitialAd.setAdListener(new BDInterstitialListener(this));
			baiduInterstitialAd.loadAd();
		}
	}

	/** GDT interstitial, or once it had no ad, back to newsspchaping. */
	void newgdt() {
		if (sspBannerReady) {
			newsspchaping();
		} else if (iGdtAd == null) {
			iGdtAd = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
			iGdtAd.setADListener(new GdtInterstitialListener(this));
			iGdtAd.loadAD();
		}
	}

	public void ShowMessage(String message) {
		new AlertDialog.Builder(this).setIcon(R.drawable.dialog_info).setTitle(R.string.app_name)
				.setMessage(message).setNegativeButton("确定", new DialogDismissListener(this))
				.show();
	}

	public void MyClose() {
		finish();
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		new AlertDialog.Builder(this).setIcon(R.drawable.dialog_info).setTitle(R.string.app_name)
				.setMessage(gameEngine.loginFlag ? "是否退出当前牌局？" : "是否退出游戏？")
				.setPositiveButton("确定", new ExitGameListener(this))
				.setNegativeButton("取消", new DialogCancelListener(this)).show();
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 1)
			return super.onCreateDialog(id);
		return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.app_name)
				.setMessage("是否下载斗地主游戏？")
				.setPositiveButton("下载", new DownloadDdzListener(this))
				.setNegativeButton("取消", new DialogNoopListener(this)).create();
	}

	/**
	 * Reads the update info named by the melsalia.update.url property, an XML file such as
	 * stubs/update/update.xml: &lt;update&gt; with version (compared with the app's versionCode),
	 * url, description, shownewapp, newapp_url, newapp_description; the URLs may be relative to
	 * the file. Errors are thrown to NetworkCheckThread.
	 */
	void checkAppUpdate() throws Exception {
		String address = System.getProperty(UPDATE_URL_PROPERTY);
		if (address == null || address.length() == 0)
			return;
		URL base = new URL(address);
		UpdateInfo info = new UpdateInfo();
		InputStream in = open(base).getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				if (tag.equals("version"))
					info.setVersion(Integer.parseInt(parser.nextText().trim()));
				else if (tag.equals("url"))
					info.setUrl(new URL(base, parser.nextText().trim()).toString());
				else if (tag.equals("description"))
					info.setDescription(parser.nextText().trim());
				else if (tag.equals("shownewapp"))
					info.shownewapp = Integer.parseInt(parser.nextText().trim());
				else if (tag.equals("newapp_url"))
					info.newapp_url = new URL(base, parser.nextText().trim()).toString();
				else if (tag.equals("newapp_description"))
					info.newapp_description = parser.nextText().trim();
			}
		} finally {
			in.close();
		}
		updateInfo = info;
		if (info.getVersion() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
			updateHandler.sendEmptyMessage(0);
		else if (info.shownewapp != 0)
			updateHandler.sendEmptyMessage(3);
	}

	private static URLConnection open(URL url) throws Exception {
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		return connection;
	}

	public void showUpdateDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.dialog_info).setTitle("发现新版本")
				.setMessage(updateInfo.getDescription())
				.setPositiveButton("升级", new ApkUpdateListener(this))
				.setNegativeButton("以后再说", new DialogIgnoreListener(this)).show();
	}

	public void showNewAppDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.dialog_info).setTitle("推荐游戏")
				.setMessage(updateInfo.newapp_description)
				.setPositiveButton("下载", new DownloadNewAppListener(this))
				.setNegativeButton("跳过", new DialogSkipListener(this)).show();
	}

	private ProgressDialog showProgress() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载");
		dialog.show();
		return dialog;
	}

	void downloadUpdate() {
		new UpdateDownloadThread(this, showProgress()).start();
	}

	void downloadNewApp() {
		new NewAppDownloadThread(this, showProgress()).start();
	}

	/** Saves the URL's file under the app's external files dir, the dialog counting bytes. */
	File downloadApk(String address, ProgressDialog dialog) throws Exception {
		URLConnection connection = open(new URL(address));
		dialog.setMax(connection.getContentLength());
		File file = new File(getExternalFilesDir(null), address.substring(address.lastIndexOf('/') + 1));
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int total = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				total += n;
				dialog.setProgress(total);
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
