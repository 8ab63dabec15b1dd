package com.melsalia.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsalia.chinamj.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the phone's part for the app under Robolectric and no more: starts SplashActivity and
 * each activity the app asks for, creates each SurfaceView's surface, runs the main looper while
 * real time passes, delivers taps and the back key, types into fields and presses dialog buttons.
 * Used by the start (AppStart) and by the tests.
 */
public class Phone {
	public static final int WIDTH = 1280, HEIGHT = 720;
	public final List<Activity> activities = new ArrayList<>();
	/** Intents the app sent that no activity of its own takes (links, installs). */
	public final List<Intent> outside = new ArrayList<>();
	/** Dialog and toast texts in the order they showed. */
	public final List<String> said = new ArrayList<>();
	private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Set<Dialog> seenDialogs = Collections.newSetFromMap(new IdentityHashMap<>());
	private Toast lastToast;
	/** The phone launched last; a new launch ends its surfaces, as leaving the app does. */
	private static Phone last;

	/** Starts the app as the launcher does and runs until the main screen is up. */
	public static Phone launch() {
		if (last != null)
			last.close();
		Phone phone = last = new Phone();
		phone.activities.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
		for (int i = 0; i < 200 && phone.activities.get(0) instanceof SplashActivity; i++)
			phone.run(50);
		phone.run(300);
		return phone;
	}

	public Activity top() {
		return activities.get(activities.size() - 1);
	}

	/** Lets ms of real time pass while the main looper runs. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			startActivities();
			destroySurfaces(false);
			createSurfaces(top().getWindow().getDecorView());
			notice();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	private void startActivities() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName c = intent.getComponent();
			Class<? extends Activity> cls = null;
			try {
				if (c != null && c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
					cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				cls = null;
			}
			if (cls == null) {
				outside.add(intent);
				said.add("intent: " + intent.getAction() + " " + intent.getData());
				continue;
			}
			activities.add(Robolectric.buildActivity(cls, intent).setup().get());
		}
		for (int i = activities.size() - 1; i >= 0 && activities.size() > 1; i--)
			if (activities.get(i).isFinishing())
				activities.remove(i);
	}

	/** Destroys every surface, so no drawing thread or table timer of this app runs on. */
	public void close() {
		destroySurfaces(true);
	}

	/** Destroys the surface of each SurfaceView that has left the window, as a phone does. */
	private void destroySurfaces(boolean all) {
		for (java.util.Iterator<SurfaceView> it = surfaces.iterator(); it.hasNext();) {
			SurfaceView s = it.next();
			if (all || !s.isAttachedToWindow()) {
				it.remove();
				for (SurfaceHolder.Callback cb : shadowOf(s).getFakeSurfaceHolder().getCallbacks())
					cb.surfaceDestroyed(s.getHolder());
			}
		}
	}

	private void createSurfaces(View v) {
		if (v instanceof SurfaceView && v.isAttachedToWindow() && surfaces.add((SurfaceView) v)) {
			SurfaceHolder holder = ((SurfaceView) v).getHolder();
			for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
				cb.surfaceCreated(holder);
				cb.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
			}
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				createSurfaces(((ViewGroup) v).getChildAt(i));
	}

	/** Records each new dialog's and toast's text. */
	private void notice() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && ours(d) && seenDialogs.add(d))
				said.add("dialog: " + dialogText(d));
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t != lastToast) {
			lastToast = t;
			said.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	public static String dialogText(Dialog d) {
		StringBuilder sb = new StringBuilder();
		if (d instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) d).getTitle();
			if (title != null && title.length() > 0)
				sb.append(title).append(" | ");
		}
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(v instanceof EditText ? "[" : "").append(((TextView) v).getText())
					.append(v instanceof EditText ? "]" : "").append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The dialog on top, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && ours(shown.get(i)))
				return shown.get(i);
		return null;
	}

	/**
	 * Whether this launch's app shows the dialog: one that a thread of an earlier launch opens
	 * on its own activity (its lost connection, say) is not on this phone's screen.
	 */
	private boolean ours(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return !(c instanceof Activity) || activities.contains(c);
	}

	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		Dialog d = dialog();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			if (d != null)
				d.dispatchTouchEvent(e);
			else
				top().dispatchTouchEvent(e);
			e.recycle();
			run(30);
		}
		run(300);
	}

	public void back() {
		Dialog d = dialog();
		if (d != null)
			d.onBackPressed();
		else
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
				top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		run(300);
	}

	/** Types text into the index-th field of the dialog on top, or of the screen. */
	public void type(int index, String text) {
		List<EditText> fields = new ArrayList<>();
		Dialog d = dialog();
		fields(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), fields);
		fields.get(index).setText(text);
		run(100);
	}

	private static void fields(View v, List<EditText> out) {
		if (v instanceof EditText)
			out.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				fields(((ViewGroup) v).getChildAt(i), out);
	}

	/** Presses a button of the dialog on top: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
	public void press(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		run(300);
	}

	/** The screen as the player sees it: the window, each surface's picture and the dialog on top. */
	public Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		View root = top().getWindow().getDecorView();
		root.draw(canvas);
		for (SurfaceView s : surfaces)
			if (s.isAttachedToWindow() && s.getRootView() == root && s.isShown()) {
				int[] at = new int[2];
				s.getLocationInWindow(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				try {
					Method onDraw = View.class.getDeclaredMethod("onDraw", Canvas.class);
					onDraw.setAccessible(true);
					onDraw.invoke(s, canvas);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e.getCause());
				}
				canvas.restore();
			}
		Dialog d = dialog();
		if (d != null) {
			View v = d.getWindow().getDecorView();
			if (v.getWidth() == 0) {
				v.measure(View.MeasureSpec.makeMeasureSpec(WIDTH * 3 / 4, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
				v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			}
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate((WIDTH - v.getWidth()) / 2f, (HEIGHT - v.getHeight()) / 2f);
			canvas.clipRect(0, 0, v.getWidth(), v.getHeight());
			canvas.drawColor(Color.BLACK);
			v.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	public void shot(File file) throws java.io.IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
