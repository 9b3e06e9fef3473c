package com.renveto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the replacement server, boots the app in Robolectric (MyApplication, StartActivity), lets
 * the splash run into the login screen, prints it and saves a PNG under target/; given a phone and a password it logs
 * in and shows the main screen the same way; given a push (launcher.push.type and launcher.push.value) it then taps
 * it as JPush delivers it and shows the screen it opens.
 */
public class Launcher {

	public static void main(String[] args) {
		// Set before the run starts so Robolectric reads them when it boots.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.graphicsMode", "NATIVE");
		// Phone and password are optional; with fewer than two arguments only the login screen is
		// shown.
		if (args.length >= 2) {
			System.setProperty("launcher.phone", args[0]);
			System.setProperty("launcher.password", args[1]);
		}
		// get() starts the server and sets api.url before the app boots.
		System.out.println("shop server at " + TestServer.get().url());
		Result result = new JUnitCore().run(Run.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit code 0 only when the run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {

		@Test
		public void run() throws Exception {
			TestServer.logout();
			// storage mounted, as on a phone (the update's download needs it)
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
			Activity login = follow();
			if (login == null) { // the splash's dialog (a forced update)
				show(splash, "start");
				return;
			}
			show(login, "login");

			String phone = System.getProperty("launcher.phone");
			if (phone == null) {
				return;
			}
			((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
			((EditText) login.findViewById(R.id.passwordEt)).setText(System.getProperty("launcher.password"));
			login.findViewById(R.id.confirmBt).performClick();
			Activity main = follow();
			if (main == null) {
				show(login, "login-failed");
				return;
			}
			// let the first tab load
			run(2000);
			show(main, "main");

			String pushType = System.getProperty("launcher.push.type");
			if (pushType == null) {
				return;
			}
			// Taken before follow() replaces it with the screen the push opens.
			ActivityController<? extends Activity> front = last;
			TestServer.tapPush(pushType, System.getProperty("launcher.push.value", ""));
			// Lets the broadcast's receiver run and start its activity.
			run(200);
			Intent open = TestServer.next();
			System.out.println("== the push opens the app: " + open.getComponent().getClassName());
			// the app's own launcher intent brings its running task to the front, as Android does
			front.pause().resume();
			Activity pushed = follow();
			if (pushed == null) {
				System.out.println("== the push opens no screen");
				return;
			}
			run(2000);
			show(pushed, "push");
		}

		/** The activity follow() built last. */
		private static ActivityController<? extends Activity> last;

		/** Runs the app (server replies, the clock) until it starts another activity, and builds that one. */
		private static Activity follow() {
			// Fifteen seconds of real time; null on timeout or once a dialog shows.
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				Intent next = TestServer.next();
				if (next != null) {
					try {
						// The started class must be an Activity on the test classpath.
						Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
						last = Robolectric.buildActivity(c, next).setup();
						return last.get();
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
				if (dialog() != null) {
					return null;
				}
				run(200);
			}
			return null;
		}

		private static void run(long millis) {
			// The looper clock moves in 100 ms steps with 20 ms real sleeps, so replies from other
			// threads can be posted in between. Example: run(2000) is 20 steps, 2 s of looper time
			// and about 0.4 s real time.
			for (long t = 0; t < millis; t += 100) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}

		private static Dialog dialog() {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() ? d : null;
		}

		/** Prints the activity and its visible texts (and a dialog's), and saves target/launcher-NAME.png. */
		private static void show(Activity a, String name) throws Exception {
			// Lets pending posts finish before the screen is read.
			run(300);
			StringBuilder sb = new StringBuilder();
			texts(a.getWindow().getDecorView(), sb);
			System.out.println("== " + a.getClass().getName());
			System.out.print(sb);
			Dialog d = dialog();
			if (d != null) {
				StringBuilder ds = new StringBuilder();
				texts(d.getWindow().getDecorView(), ds);
				System.out.println("== dialog");
				System.out.print(ds);
			}
			View root = a.getWindow().getDecorView();
			// The decor view must already be laid out: a bitmap of width or height 0 cannot be
			// created.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The launcher.out property overrides the target directory.
			File dir = new File(System.getProperty("launcher.out", "target"));
			dir.mkdirs();
			File png = new File(dir, "launcher-" + name + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== saved " + png.getPath());
		}

		private static void texts(View v, StringBuilder sb) {
			// on screen only (the main screen's other tabs lie beside it)
			if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
				return;
			}
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				String text = tv.getText().toString();
				if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
					// Each character becomes '*', keeping the length.
					text = text.replaceAll(".", "*");
				}
				// An empty field shows its hint in brackets.
				if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
					text = "[" + tv.getHint() + "]";
				}
				if (!text.trim().isEmpty()) {
					sb.append("  ").append(text.trim()).append('\n');
				}
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					texts(g.getChildAt(i), sb);
				}
			}
		}
	}
}
