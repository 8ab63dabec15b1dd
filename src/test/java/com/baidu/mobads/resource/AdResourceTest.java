/*
 * Robolectric tests for the ad SDK's cache and codec. Cache results arrive later as messages to a
 * main-looper Handler, so each cache test polls, idling the looper, until the expected number of
 * result Bundles has been collected.
 */
package com.baidu.mobads.resource;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's creative cache and bitmap codec, as AdServiceLocator hands them out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AdResourceTest {
	/**
	 * One day in milliseconds (86,400,000); the file ages below are 8 and 6 of these, one on each
	 * side of the seven-day limit.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	final List<Bundle> results = new ArrayList<>();
	/**
	 * Every message must have what 0; its data Bundle is kept in arrival order for the assertions.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			assertEquals(0, msg.what);
			results.add(msg.getData());
		}
	};

	/**
	 * Initializes the locator with the test application before handing out its cache.
	 */
	LocalCreativeCache cache() {
		AdServiceLocator.getInstance().initialize(RuntimeEnvironment.getApplication());
		return AdServiceLocator.getInstance().getCache();
	}

	/**
	 * Tries up to 500 rounds of idling the main looper so queued results reach the handler, then
	 * sleeping 10 ms, about five seconds in all; it then requires exactly n results, so too many
	 * also fails.
	 */
	void await(int n) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(n, results.size());
	}

	/**
	 * The file's content is its own name, and its modification time is set back by age ms, which
	 * is what the expiry check reads.
	 */
	static File file(File dir, String name, long age) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), name.getBytes("UTF-8"));
		f.setLastModified(System.currentTimeMillis() - age);
		return f;
	}

	@Test
	public void cacheDownloadsReportsAndDeletesFilesOlderThanSevenDays() throws Exception {
		File source = file(tmp.newFolder("server"), "creative.png", 0);
		File dir = tmp.newFolder("cache");
		File old = file(dir, "old.png", 8 * DAY), recent = file(dir, "recent.png", 6 * DAY);
		// The source is read through a file: URI, so no server is needed; the directory is given
		// with a trailing slash and the file name separately.
		cache().cacheCreative(source.toURI().toString(), dir.getPath() + "/", "c.png", handler);
		await(1);
		assertTrue(results.get(0).getBoolean("caching_result"));
		File cached = new File(results.get(0).getString("local_creative_url"));
		assertEquals(new File(dir, "c.png"), cached);
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(cached.toPath()));
		// Deleting old files may lag the result message, so the test waits up to two seconds
		// before checking.
		for (int i = 0; i < 200 && old.exists(); i++)
			Thread.sleep(10);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	@Test
	public void cacheReportsFailuresAndAFileItHoldsAlready() throws Exception {
		File dir = tmp.newFolder("cache");
		String local = dir.getPath() + "/";
		File file = file(dir, "held.png", 0);
		LocalCreativeCache cache = cache();
		// Three requests: a missing source, an address that cannot be read, and an unreadable
		// address whose file name already exists in the directory. Only the last one succeeds,
		// from the file already there.
		cache.cacheCreative(new File(dir, "missing.png").toURI().toString(), local, "a.png", handler);
		cache.cacheCreative("no url", local, "b.png", handler);
		cache.cacheCreative("no url", local, "held.png", handler);
		await(3);
		List<String> held = new ArrayList<>();
		for (Bundle b : results) // two failures without a file, the file held at once
			if (b.getBoolean("caching_result"))
				held.add(b.getString("local_creative_url"));
			else
				assertNull(b.getString("local_creative_url"));
		assertEquals(List.of(file.getAbsolutePath()), held);
		// The failed copy must leave no partial a.png behind.
		assertFalse(new File(dir, "a.png").exists());
	}

	@Test
	public void bitmapGoesToBase64AndBack() {
		IXAdBitmapUtils codec = AdServiceLocator.getInstance().getBitmapUtils();
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.setPixel(0, 0, Color.RED);
		bitmap.setPixel(2, 1, 0xff123456);
		// The encoded form must be Base64 text (whitespace allowed). Decoding must give back the
		// same pixels, including the two set apart from the blue fill.
		String text = codec.bitmap2tring(bitmap);
		assertTrue(text.matches("[A-Za-z0-9+/=\\s]+"));
		assertTrue(bitmap.sameAs(codec.string2bitmap(text)));
		assertNull(codec.string2bitmap("aGVsbG8=")); // "hello" is no image
		// Text that is not Base64 also yields null rather than an exception.
		assertNull(codec.string2bitmap("not base64!"));
	}
}
