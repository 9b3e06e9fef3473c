/*
 * Drives the splash, login, register, password and main screens under Robolectric against the
 * shared TestServer. A test sets the login state with TestServer.logout or login, opens a screen
 * with start, types and clicks, then polls with TestServer.await until a dialog's text, a view's
 * state or a started intent shows the outcome. next() reads the intents the screens started, so an
 * assertNull(next()) means nothing was opened. Several tests change state held by the server: the
 * version's force flag, the version handler, or a user's password. They put the original back in
 * finally, so later tests see the seeded values. settle runs the main looper's delayed work after
 * every test.
 */
package com.renveto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.TestServer;
import com.renveto.sp.Cookies;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.login.MySafeActivity;
import com.renveto.ui.login.RegisterActivity;
import com.renveto.ui.login.edit.EditPasswordActivity;
import com.renveto.ui.login.edit.EditWithdrawActivity;
import com.renveto.ui.login.edit.FindPWActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.ui.start.StartActivity;
import com.renveto.ui.userlevel.MyLevelNewListActivity;
import com.renveto.view.MyGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.Call;
import stubserver.ShopServer;
import stubserver.State;
import stubserver.WalletData;
import stubserver.User;
import x.jseven.view.BottomBar;
import x.jseven.view.TitleBar;

import static com.renveto.TestServer.next;
import static com.renveto.TestServer.start;
import static com.renveto.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, login, password recovery and change, the main screen's tabs and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class TrunkTest {

	@BeforeClass
	public static void server() {
		// Touches the shared TestServer once before the tests, which all send their requests to
		// it.
		TestServer.get();
	}

	/** Runs what the screens left on the clock (the request layer closes its progress dialog 500 ms late). */
	@After
	public void settle() {
		// A second of clock is more than that 500 ms delay, so no pending dialog close from one
		// test is left to run in the next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Returns null when there is no dialog, it is no longer showing, or it has no content view;
	 * await conditions compare with a literal via equals, so null simply means not yet.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog counts, so text left over from a dismissed one cannot satisfy a
		// check.
		TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(x.jseven.R.id.content);
		return content == null ? null : content.getText().toString();
	}

	/** Lets the clock run (the splash animation) until an activity is started. */
	private static Intent runUntilStarted() {
		final Intent[] started = new Intent[1];
		TestServer.await(() -> {
			// Each poll advances the main looper by 200 ms and then asks for a started intent, so
			// animations and posted callbacks make progress between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			started[0] = next();
			return started[0] != null;
		});
		// The first intent started while polling; later ones stay queued for next().
		return started[0];
	}

	@Test
	public void splashChecksVersionAndOpensLogin() {
		// Logged out, the splash must end on the login screen instead of the main screen.
		TestServer.logout();
		StartActivity splash = start(StartActivity.class);
		Intent started = runUntilStarted();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void forcedUpdateStopsSplashAndDownloadsThePackage() {
		TestServer.logout();
		// External storage is reported as mounted, because the download below writes the package
		// to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		State.Version v = TestServer.get().state().version();
		String force = v.VersionForce;
		// The server's version is marked as forced; State is shared by all tests, so the old value
		// is kept in force and restored in finally.
		v.VersionForce = "99";
		try {
			StartActivity splash = start(StartActivity.class);
			TestServer.await(() -> "当前已是最新版本".equals(dialogText()));
			// Five seconds of clock run the splash animation well past its end, yet a forced
			// update must start nothing and keep the splash open.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertNull(next());
			assertFalse(splash.isFinishing());

			// 马上升级: the package is downloaded from the server and handed to the installer
			TestServer.dialogOk();
			Intent install = runUntilStarted();
			// Action and MIME type are compared as one string so a failure shows both.
			assertEquals(Intent.ACTION_VIEW + "|application/vnd.android.package-archive", install.getAction() + "|" + install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals("app.apk", apk.getName());
			// A non-empty file shows the body was written, not just created.
			assertTrue(apk.length() > 0);
		} finally {
			v.VersionForce = force;
		}
	}

	/** The splash waits for a version reply that comes after its animation: login opens then, unless the update is forced. */
	@Test
	public void aLateVersionReplyIsAwaited() {
		TestServer.logout();
		State.Version v = TestServer.get().state().version();
		String force = v.VersionForce;
		// The real version handler is kept so the replacement can delegate to it and so it can be
		// put back in finally.
		Call real = TestServer.get().call("version/android");
		try {
			// Two rounds: the original flag must end on login; "99" must end on the forced-update
			// dialog.
			for (String f : new String[]{force, "99"}) {
				v.VersionForce = f;
				CountDownLatch late = new CountDownLatch(1);
				// The handler blocks the server thread on the latch, holding the reply back until
				// the test releases it after the animation.
				TestServer.get().call("version/android", r -> {
					late.await();
					return real.handle(r);
				});
				StartActivity splash = start(StartActivity.class);
				// With the reply held, five seconds of clock must start nothing: the splash waits
				// for the version instead of going on.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				assertNull(next());
				// Releasing the latch lets the real reply through, so the outcome below comes from
				// a reply that arrived late.
				late.countDown();
				if (f.equals(force)) {
					assertEquals(LoginActivity.class.getName(), runUntilStarted().getComponent().getClassName());
				} else {
					TestServer.await(() -> "当前已是最新版本".equals(dialogText()));
					assertFalse(splash.isFinishing());
				}
			}
		} finally {
			TestServer.get().call("version/android", real);
			v.VersionForce = force;
		}
	}

	/** A package download cut short is offered again, not installed. */
	@Test
	public void aCutShortPackageIsNotInstalled() throws Exception {
		TestServer.logout();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", ex -> {
			// The header promises 4096 bytes but only 1024 are written before closing, so the
			// client receives a short body.
			ex.sendResponseHeaders(200, 4096);
			ex.getResponseBody().write(new byte[1024]);
			ex.close();
		});
		cut.start();
		State.Version v = TestServer.get().state().version();
		String force = v.VersionForce;
		v.VersionForce = "99";
		Call real = TestServer.get().call("version/android");
		// Wraps the real version reply and changes only Url, pointing the download at the
		// truncated server.
		TestServer.get().call("version/android", r -> {
			Map<String, Object> m = real.handle(r);
			m.put("Url", "http://127.0.0.1:" + cut.getAddress().getPort() + "/app.apk");
			return m;
		});
		try {
			start(StartActivity.class);
			TestServer.await(() -> "当前已是最新版本".equals(dialogText()));
			TestServer.dialogOk();
			// A short package must lead to the retry prompt, and no installer intent may follow.
			TestServer.awaitDialog("更新下载失败，是否重新下载？");
			assertNull(next());
		} finally {
			TestServer.get().call("version/android", real);
			v.VersionForce = force;
			cut.stop(0);
		}
	}

	@Test
	public void loginOpensMainScreen() {
		TestServer.logout();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phoneEt, "13800000001");
		type(login, R.id.passwordEt, "123456");
		login.findViewById(R.id.confirmBt).performClick();
		// Login ends by finishing the screen; the next intent must then be the main screen.
		TestServer.await(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		// The logged-in phone is stored locally, and isLogin reports the session.
		assertEquals("13800000001", CookiesSP.getCookies().getMobile());
		assertTrue(CookiesSP.isLogin());
	}

	@Test
	public void loginRefusesEmptyFields() {
		TestServer.logout();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phoneEt, "");
		// Checked on the device before any request: an empty phone is refused first, then an empty
		// password, each with its own toast.
		login.findViewById(R.id.confirmBt).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phoneEt, "13800000001");
		login.findViewById(R.id.confirmBt).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		TestServer.logout();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phoneEt, "13800000001");
		type(login, R.id.passwordEt, "000000");
		login.findViewById(R.id.confirmBt).performClick();
		// The server's refusal text is shown in a dialog, and the session stays logged out.
		TestServer.await(() -> "密码错误".equals(dialogText()));
		assertFalse(CookiesSP.isLogin());
		assertNull(next());
	}

	@Test
	public void recoverPasswordBySmsCode() {
		TestServer.logout();
		String phone = "13900000003";
		User user = TestServer.get().state().userByPhone(phone);
		// The phone arrives through the "phoneStr" extra instead of being typed in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPWActivity.class).putExtra("phoneStr", phone);
		FindPWActivity find = start(FindPWActivity.class, intent);
		find.findViewById(R.id.codeBt).performClick();
		// The phone field turns disabled once the code request goes through; that is the sign that
		// a code was issued.
		TestServer.await(() -> !find.findViewById(R.id.phoneEt).isEnabled());
		// The code typed in is the one the server last issued for this phone.
		type(find, R.id.codeEt, TestServer.get().state().lastCode(phone));
		type(find, R.id.passwordEt, "newpass1");
		type(find, R.id.passwordEt2, "newpass1");
		find.findViewById(R.id.confirmBt).performClick();
		try {
			TestServer.await(() -> find.isFinishing());
			Intent back = next();
			assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
			// Login is reopened with the same phone in "phoneStr".
			assertEquals(phone, back.getStringExtra("phoneStr"));
			assertTrue(user.checkPassword("newpass1"));
		} finally {
			// Restores "abc123", the password changeLoginPasswordFromSafetyCentre and
			// changeLoginPasswordRefusesWrongOldPassword expect for this phone.
			user.setPassword("abc123");
		}
	}

	@Test
	public void recoverPasswordRefusesWrongCode() {
		TestServer.logout();
		FindPWActivity find = start(FindPWActivity.class);
		type(find, R.id.phoneEt, "13800000002");
		find.findViewById(R.id.codeBt).performClick();
		TestServer.await(() -> !find.findViewById(R.id.phoneEt).isEnabled());
		String code = TestServer.get().state().lastCode("13800000002");
		// Any code other than the issued one will do; e.g. if "000000" was issued, "111111" is
		// typed.
		type(find, R.id.codeEt, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.passwordEt, "newpass1");
		type(find, R.id.passwordEt2, "newpass1");
		find.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> "验证码不正确".equals(dialogText()));
		// The refused reset leaves the old password "654321", which setWithdrawPassword logs in
		// with.
		assertTrue(TestServer.get().state().userByPhone("13800000002").checkPassword("654321"));
	}

	/** Asks the register screen for a code for the phone and types it in. */
	private static RegisterActivity registerWithCode(String phone) {
		TestServer.logout();
		// The register screen is reached through the login screen's link, and its intent is then
		// started as a real activity.
		start(LoginActivity.class).findViewById(R.id.registerTv).performClick();
		RegisterActivity a = start(RegisterActivity.class, next());
		type(a, R.id.phoneEt, phone);
		a.findViewById(R.id.codeBt).performClick();
		TestServer.await(() -> !a.findViewById(R.id.phoneEt).isEnabled());
		type(a, R.id.codeEt, TestServer.get().state().lastCode(phone));
		return a;
	}

	@Test
	public void register() {
		RegisterActivity a = registerWithCode("13700000001");
		type(a, R.id.passwordEt, "pass123");
		type(a, R.id.passwordEt2, "pass123");
		// The inviter is given by phone; the server records that user's id, "1", as inviteId.
		type(a, R.id.inviteEt, "13800000001");
		a.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> "注册成功".equals(dialogText()));
		User user = TestServer.get().state().userByPhone("13700000001");
		assertTrue(user.checkPassword("pass123"));
		assertEquals("1", user.inviteId);
		assertTrue(CookiesSP.isLogin());
		// Confirming the success dialog leads to the level list screen.
		ShadowDialog.getLatestDialog().findViewById(x.jseven.R.id.bt_confirm).performClick();
		assertEquals(MyLevelNewListActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void registerRefusesDifferentPasswordsAndAWrongCode() {
		RegisterActivity a = registerWithCode("13700000002");
		type(a, R.id.passwordEt, "pass123");
		type(a, R.id.passwordEt2, "pass124");
		a.findViewById(R.id.confirmBt).performClick();
		assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
		// the server checks the code
		type(a, R.id.passwordEt2, "pass123");
		// With matching passwords, only the code is now wrong, and the client cannot check it.
		type(a, R.id.codeEt, TestServer.get().state().lastCode("13700000002").equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> "验证码不正确".equals(dialogText()));
		assertFalse(CookiesSP.isLogin());
	}

	@Test
	public void changeLoginPasswordFromSafetyCentre() {
		String phone = "13900000003";
		TestServer.login(phone);
		// Opens the safety centre from the item on the "my" tab, as a user would.
		MySafeActivity safe = TestServer.fromMyTab(MySafeActivity.class, R.id.itemLayout07_my);
		safe.findViewById(R.id.itemLayout01_safe).performClick();
		Intent edit = next();
		assertEquals(EditPasswordActivity.class.getName(), edit.getComponent().getClassName());
		EditPasswordActivity a = start(EditPasswordActivity.class, edit);
		type(a, R.id.oldPasswordEt, "abc123");
		type(a, R.id.passwordEt, "changed1");
		type(a, R.id.passwordEt2, "changed1");
		a.findViewById(R.id.confirmBt).performClick();
		User user = TestServer.get().state().userByPhone(phone);
		try {
			TestServer.await(() -> a.isFinishing());
			assertTrue(user.checkPassword("changed1"));
		} finally {
			// Restores "abc123" so later tests that log in with it still work.
			user.setPassword("abc123");
		}
	}

	@Test
	public void changeLoginPasswordRefusesWrongOldPassword() {
		TestServer.login("13900000003");
		EditPasswordActivity a = start(EditPasswordActivity.class);
		type(a, R.id.oldPasswordEt, "wrong1");
		type(a, R.id.passwordEt, "changed1");
		type(a, R.id.passwordEt2, "changed1");
		a.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> "原密码错误".equals(dialogText()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void setWithdrawPassword() {
		Cookies me = TestServer.login("13800000002");
		EditWithdrawActivity a = start(EditWithdrawActivity.class);
		type(a, R.id.loginPasswordEt, "654321");
		type(a, R.id.passwordEt, "123456");
		type(a, R.id.passwordEt2, "123456");
		a.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> a.isFinishing());
		// The server keeps the pay password as MD5 of the MD5 of the typed digits, checked against
		// the user's id.
		String md5 = ShopServer.md5(ShopServer.md5("123456"));
		assertTrue(TestServer.get().state().area(WalletData.class).checkPayPassword(me.getUserid(), md5));
	}

	@Test
	public void tabsSwitch() {
		TestServer.login("13800000001");
		MainActivity main = start(MainActivity.class);
		TitleBar own = main.findViewById(x.jseven.R.id.titleBar);
		assertEquals("首页", own.titleTv.getText().toString());
		((BottomBar) main.findViewById(R.id.bottomBar)).layouts[3].performClick();
		assertEquals(3, MainActivity.currentIndex);
		assertEquals(View.GONE, own.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.myTitleBar).getVisibility());
		main.toIndex(0);
		assertEquals(0, MainActivity.currentIndex);
		assertEquals(View.VISIBLE, own.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.myTitleBar).getVisibility());
	}

	/** A tapped notification, as JPush broadcasts it: the receiver keeps the push and opens the app as its icon does. */
	private static void tapPush(String type, String value) {
		TestServer.tapPush(type, value);
		// Runs the main looper so the receiver handles the broadcast and starts the app.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = next();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		// The start carries the launcher category, the same intent a tap on the app icon gives.
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void aTappedPushOpensItsScreenAfterLogin() {
		TestServer.logout();
		// The main screen is set up while logged out, so the push cannot be acted on yet.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tapPush("t_good", "29");
		main.pause().resume(); // the running app back in front: before login the push waits
		// The push type is stored and left there to act on after login.
		assertEquals("t_good", CommonSP.getInstance().getJPushType());

		TestServer.login("13800000001");
		// Drops intents queued before login, so the next one read is the push's target.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.pause().resume();
		Intent detail = next();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		GoodsDetailActivity d = start(GoodsDetailActivity.class, detail);
		// The detail screen loads goods "29" from the server; its name shows the right item
		// opened.
		TestServer.await(() -> "手工桃酥".equals(TestServer.text(d, R.id.nameTv)));
		main.pause().resume();
		// A push is acted on once: resuming again starts nothing.
		assertNull(next());

		tapPush("t_wei", "1");
		main.pause().resume();
		WeiActivity wei = start(WeiActivity.class, next());
		MyGridView goods = wei.findViewById(R.id.myGridView);
		// Polls until the grid's adapter holds the goods from the server.
		TestServer.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		// Builds row 0 through the adapter and clicks it; that must open the goods detail.
		goods.getAdapter().getView(0, null, goods).performClick();
		assertEquals(GoodsDetailActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void expiredSessionSendsUserToLogin() {
		Cookies me = TestServer.login("13800000001");
		// The stored token is replaced and saved, so the main screen's first request is answered
		// as an expired session.
		me.setToken("expired");
		CookiesSP.getInstance().save(me);
		start(MainActivity.class);
		TestServer.await(() -> "登录已超时，请重新登录".equals(dialogText()));
		// The session is cleared as soon as the dialog shows, before the user confirms it.
		assertFalse(CookiesSP.isLogin());
		ShadowDialog.getLatestDialog().findViewById(x.jseven.R.id.bt_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}
}
