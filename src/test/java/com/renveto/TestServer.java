package com.renveto;

import android.os.Looper;

import com.google.gson.Gson;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ShopServer;
import stubserver.State;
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
		User user = get().state().userByPhone(phone);
		State.Session session = get().state().login(user);
		Gson gson = new Gson();
		Cookies cookies = gson.fromJson(gson.toJson(user.info(session)), Cookies.class);
		cookies.setToken(session.token);
		CookiesSP.getInstance().save(cookies);
		return cookies;
	}

	public static void logout() {
		CookiesSP.clear(RuntimeEnvironment.getApplication());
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
