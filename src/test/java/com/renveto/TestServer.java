package com.renveto;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.renveto.http.HttpEngine4OkHttp;
import com.renveto.net.HttpClientUtil;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.ShopServer;
import stubserver.State;
import stubserver.TrunkCalls;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server once and points api.url at it; waits on the main looper. */
public final class TestServer {

	private static ShopServer server;

	public static synchronized ShopServer get() {
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			System.setProperty("api.url", server.url());
		}
		return server;
	}

	/** Logs a seed user in and stores the reply as LoginActivity does. */
	public static Cookies login(String phone) {
		settle();
		User user = get().state().userByPhone(phone);
		State.Session session = get().state().login(user);
		Gson gson = new Gson();
		Cookies cookies = gson.fromJson(gson.toJson(TrunkCalls.info(get().state(), user, session)), Cookies.class);
		cookies.setToken(session.token);
		CookiesSP.getInstance().save(cookies);
		return cookies;
	}

	public static void logout() {
		settle();
		CookiesSP.clear(RuntimeEnvironment.getApplication());
	}

	/**
	 * Waits until the app's two request clients have no call left and runs the replies they posted: a reply to an
	 * earlier test's screen (MyFragment's user info, say) would otherwise land in this test and rewrite its session.
	 */
	private static void settle() {
		await(() -> {
			try {
				Field ok = HttpEngine4OkHttp.class.getDeclaredField("okHttpClient");
				Field loopj = HttpClientUtil.class.getDeclaredField("httpClient");
				ok.setAccessible(true);
				loopj.setAccessible(true);
				Dispatcher d = ((OkHttpClient) ok.get(null)).dispatcher();
				ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) loopj.get(null)).getThreadPool();
				return d.runningCallsCount() + d.queuedCallsCount() + pool.getActiveCount() == 0;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The visible texts under v, each followed by '|'. */
	public static String texts(View v) {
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
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
