/*
 * Launches the app on a simulated device and exercises ChinamjActivity's offer of the other game,
 * the ad fallback chains and the update check. Update tests point melsalia.update.url at a local
 * XML file, and the property is cleared after each test so later launches skip the check.
 * launchWithUpdate waits until the check has stored update info or something was shown.
 */
package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsalia.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ChinamjActivity's own jobs: dialog 1, the ad chains and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ActivityTest {
	@After
	public void noUpdateUrl() {
		System.clearProperty(ChinamjActivity.UPDATE_URL_PROPERTY);
	}

	static Phone launchWithUpdate(File info) {
		System.setProperty(ChinamjActivity.UPDATE_URL_PROPERTY, info.toURI().toString());
		Phone p = Phone.launch();
		// Runs in 100 ms steps, up to 50 times, until updateInfo is set or a message was recorded.
		// The extra 200 ms lets the handler show its dialog or toast.
		for (int i = 0; i < 50 && ((ChinamjActivity) p.top()).updateInfo == null && p.said.isEmpty(); i++)
			p.run(100); // until the check has read the info or failed
		p.run(200);
		return p;
	}

	@Test
	public void dialogOneOffersTheOtherGameOnlyWithANetwork() {
		Phone p = Phone.launch();
		ChinamjActivity a = (ChinamjActivity) p.top();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, choosing download must show a message and start nothing outside
		// the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Message 104 to the engine handler brings up the download dialog.
		a.gameEngine.handler.sendEmptyMessage(104);
		p.run(100);
		assertTrue(AccountTest.last(p), AccountTest.last(p).contains("是否下载斗地主游戏？"));
		p.press(AlertDialog.BUTTON_POSITIVE); // 下载
		assertTrue(AccountTest.last(p), AccountTest.last(p).contains("请连接WIFI/3G网络下载"));
		assertTrue(p.outside.isEmpty());
		// A connected WiFi network lets the same choice hand the link to the system as a view
		// intent.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.gameEngine.handler.sendEmptyMessage(104);
		p.run(100);
		p.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("https://m.tilehall.example/android/ddz.apk", p.outside.get(0).getDataString());
	}

	@Test
	public void everyAdChainEndsWithNoAd() {
		Phone p = Phone.launch();
		p.tap(760, 350);
		p.tap(1145, 643);
		p.tap(598, 646); // the table asks for a banner and an interstitial
		// After a second, every network has reported no ad, so both fallback chains have reached
		// their end.
		p.run(1000);
		ChinamjActivity a = (ChinamjActivity) p.top();
		assertTrue(a.bannerReady && a.chapingReady && a.gdtBannerReady);
		assertEquals(3, a.bannerCount); // each banner network asked once
		assertNull(a.sspBannerView);
		assertNull(a.bannerView);
		assertTrue(a.chapingFailed && a.sspBannerReady && a.chapingLoaded);
		// The test expects the first two interstitial fields to end null while the last one in the
		// chain stays set.
		assertNull(a.sspInterstitialAd);
		assertNull(a.iGdtAd);
		assertNotNull(a.baiduInterstitialAd);
	}

	@Test
	public void updateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
		// The stub package that the update XML points to; the downloaded file must match it byte
		// for byte.
		File apk = new File("stubs/update/update.apk");
		Phone p = launchWithUpdate(new File("stubs/update/update.xml"));
		assertTrue(String.valueOf(p.said), AccountTest.last(p).startsWith("dialog: 发现新版本"));
		p.press(AlertDialog.BUTTON_POSITIVE); // 升级
		// The download runs on its own thread, so the test keeps running the looper, for up to ten
		// seconds, until the install intent appears.
		for (int i = 0; i < 100 && p.outside.isEmpty(); i++)
			p.run(100);
		Intent install = p.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File got = new File(install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(got.toPath()));
	}

	@Test
	public void updateCheckIgnoresAnEqualVersion() throws Exception {
		File info = File.createTempFile("update", ".xml");
		info.deleteOnExit();
		// A version not above the installed versionCode, with no shownewapp tag, leads to neither
		// message code, so nothing is shown.
		Files.write(info.toPath(), "<update><version>1</version><url>a.apk</url></update>".getBytes("UTF-8"));
		Phone p = launchWithUpdate(info);
		assertTrue(String.valueOf(p.said), p.said.isEmpty());
	}

	@Test
	public void updateCheckOffersTheNewAppAndReportsFailure() {
		Phone p = launchWithUpdate(new File("stubs/update/newapp.xml"));
		assertTrue(String.valueOf(p.said), AccountTest.last(p).startsWith("dialog: 推荐游戏"));
		// A missing info file makes the check fail, which ends in the failure toast for code 1.
		p = launchWithUpdate(new File("stubs/update/missing.xml"));
		assertEquals("toast: 获取服务器更新信息失败", AccountTest.last(p));
	}
}
