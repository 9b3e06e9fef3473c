package com.renveto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.gaj100.app.android.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.renveto.http.HttpEngine4OkHttp;
import com.renveto.net.HttpClientUtil;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.Call;
import stubserver.ShopServer;
import stubserver.State;
import stubserver.TrunkCalls;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once and points api.url at it; waits on the main looper. */
public final class TestServer {

	private static ShopServer server;

	/**
	 * Synchronized so one server is started per JVM; api.url is set only once it is up.
	 */
	public static synchronized ShopServer get() {
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (Exception e) {
				// On failure server stays null, so the next call tries again.
				throw new RuntimeException(e);
			}
			System.setProperty("api.url", server.url());
		}
		return server;
	}

	/** Logs a seed user in and stores the reply as LoginActivity does. */
	public static Cookies login(String phone) {
		// Settle first so a late reply from an earlier test cannot overwrite the cookies saved
		// here.
		settle();
		User user = get().state().userByPhone(phone);
		State.Session session = get().state().login(user);
		Gson gson = new Gson();
		// The JSON round trip copies the reply's fields into Cookies by name.
		Cookies cookies = gson.fromJson(gson.toJson(TrunkCalls.info(get().state(), user, session)), Cookies.class);
		// The token is set from the session here.
		cookies.setToken(session.token);
		CookiesSP.getInstance().save(cookies);
		return cookies;
	}

	/** The next request of the named call (as ShopServer registers it) gets a server error, as a failed page would. */
	public static void failOnce(final String name) {
		// The original handler is kept; the replacement restores it on its first request, so
		// exactly one request fails.
		final Call real = get().call(name);
		get().call(name, r -> {
			get().call(name, real);
			return ShopServer.fail("1", "服务器繁忙");
		});
	}

	/** Pulls up while the next page's request (call) fails, and waits until the pull has ended. */
	public static void failedPullUp(PullToRefreshBase<?> p, String call) {
		failOnce(call);
		// Fails when no pull starts.
		assertTrue(p.pullUp());
		settle();
		// One more second of looper time runs delayed steps of ending the pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(p.isRefreshing());
	}

	public static void logout() {
		settle();
		CookiesSP.clear(RuntimeEnvironment.getApplication());
	}

	/**
	 * Waits until the app's two request clients have no call left and runs the replies they posted: a reply to an
	 * earlier test's screen (MyFragment's user info, say) would otherwise land in this test and rewrite its session.
	 */
	public static void settle() {
		// loopj parses a reply on a thread of its own after the pool is done, so the clients must stay idle a while
		final int[] calm = new int[1];
		await(() -> {
			try {
				// Private static fields read by name: renaming them makes this throw
				// IllegalStateException.
				Field ok = HttpEngine4OkHttp.class.getDeclaredField("okHttpClient");
				Field loopj = HttpClientUtil.class.getDeclaredField("httpClient");
				ok.setAccessible(true);
				loopj.setAccessible(true);
				Dispatcher d = ((OkHttpClient) ok.get(null)).dispatcher();
				ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) loopj.get(null)).getThreadPool();
				// The count grows only while both clients are idle and resets on any activity;
				// three idle polls in a row end the wait.
				calm[0] = d.runningCallsCount() + d.queuedCallsCount() + pool.getActiveCount() == 0 ? calm[0] + 1 : 0;
				return calm[0] >= 3;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The visible texts under v, each followed by '|'. */
	public static String texts(View v) {
		// Only each view's own visibility counts; views scrolled off screen are still included,
		// and an empty TextView adds a bare '|'.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void await(BooleanSupplier done) {
		// Ten seconds of real time, then an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idle() runs only what is due now; it does not advance the looper clock.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more pass runs what the final check set off.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static State state() {
		return get().state();
	}

	/** A new user with a free phone (prefix and eight random digits) and password 123456, not logged in. */
	public static User newUser(String prefix) {
		String phone;
		do {
			// Eight digits zero padded: with prefix "139" and a random 42 the phone is
			// "13900000042". Drawn again until no user has it.
			phone = prefix + String.format("%08d", (int) (Math.random() * 1e8));
		} while (state().userByPhone(phone) != null);
		return state().addUser(phone, "123456");
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Taps the row of the my tab (MainActivity's tab 3) and starts the screen it opens, which must be c. */
	public static <T extends Activity> T fromMyTab(Class<T> c, int row) {
		MainActivity main = start(MainActivity.class);
		main.toIndex(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Clears earlier starts so next() returns the one this tap makes.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((View) main.findViewById(R.id.itemLayout01_my).getParent()).findViewById(row).performClick();
		Intent intent = next();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return start(c, intent);
	}

	/** Taps a notification as JPush broadcasts it, the push's type and value in its extras. */
	public static void tapPush(String type, String value) {
		try {
			// The extras carry a JSON object with "type" and "value"; the category is the app's
			// package.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
					.addCategory(RuntimeEnvironment.getApplication().getPackageName())
					.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", type).put("value", value).toString()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next activity the app started (from any screen). */
	public static Intent next() {
		// Each call removes the intent it returns; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first TextView under v saying text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The list of the pull-to-refresh list ptrLv under root. */
	public static ListView ptr(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.ptrLv)).getRefreshableView();
	}

	/** Data rows between the list's header and footer rows. */
	public static int count(ListView lv) {
		// 0 without an adapter; header and footer rows are not counted.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Data row i (0 = first) as the list binds it. */
	public static View row(ListView lv, int i) {
		// Builds a new row with no recycled view rather than returning the one on screen; i is
		// shifted past the header rows.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Every data row the list's adapter binds, one line each. */
	public static String allRows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count(lv); i++) {
			sb.append(texts(row(lv, i))).append('\n');
		}
		return sb.toString();
	}

	/** The shown message dialog's text, or "". */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog without this content view gives "".
		TextView content = d != null && d.isShowing() ? (TextView) d.findViewById(x.jseven.R.id.content) : null;
		return content == null ? "" : content.getText().toString();
	}

	public static void dialogOk() {
		// Fails when no dialog was ever shown.
		ShadowDialog.getLatestDialog().findViewById(x.jseven.R.id.bt_confirm).performClick();
	}

	/** Waits for a shown dialog holding the text. */
	public static Dialog awaitDialog(final String text) {
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Matches anywhere in the dialog's visible texts.
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Drags the wheel with the finger in small steps until the item is current, then lets go. */
	public static void scrollTo(AbstractWheel w, int item) {
		if (w.getCurrentItem() == item) {
			return;
		}
		long t = SystemClock.uptimeMillis();
		// The finger goes down at the wheel's vertical centre, 10 px from the left.
		float y = w.getHeight() / 2f;
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The finger moves up 4 px per step to reach a later item and down for an earlier one.
		int step = item > w.getCurrentItem() ? -4 : 4;
		// At most 1000 steps (4000 px); the assert below fails if the item was not reached.
		for (int i = 0; i < 1000 && w.getCurrentItem() != item; i++) {
			y += step;
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(item, w.getCurrentItem());
	}
}
