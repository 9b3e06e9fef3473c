/*
 * Robolectric tests for the my tab and the screens it leads to, driven against the stub server
 * through TestServer's static helpers. These include profile editing, feedback, about, help
 * articles, settings, messages, withdrawal records, invite codes, friends and the share and shop
 * pages. Each test logs in and starts a screen. It then replays clicks on views, action sheets and
 * dialogs, and polls with TestServer.await for dialog text, toasts or adapter counts. Where a test
 * saves changes into a User held by the server state, it reads the old fields first and writes
 * them back in finally, so later tests see the original data.
 */
package com.renveto.ui.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.BaseConfig;
import com.renveto.TestServer;
import com.renveto.base.InputActivity;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.friends.MyInviteCodeActivity;
import com.renveto.ui.my.friends.PersonActivity;
import com.renveto.ui.my.message.CashLogActivity;
import com.renveto.ui.my.message.MessageActivity;
import com.renveto.ui.my.set.AboutActivity;
import com.renveto.ui.my.set.FeedBackActivity;
import com.renveto.ui.my.set.HelpActivity;
import com.renveto.ui.my.set.MySetActivity;
import com.renveto.view.EditLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.MyData;
import stubserver.User;
import stubserver.WalletData;
import x.jseven.base.WebActivity;
import x.jseven.view.ActionSheet;

import static com.renveto.TestServer.dialogOk;
import static com.renveto.TestServer.find;
import static com.renveto.TestServer.next;
import static com.renveto.TestServer.start;
import static com.renveto.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab, profile, settings, help, feedback, messages, invites and friends, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	@BeforeClass
	public static void server() {
		// Obtains the shared server once for the class, before any test logs in.
		TestServer.get();
	}

	private static String started() {
		// Yields null when no activity was started, so a test can assert that nothing opened.
		Intent i = next();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when there is no dialog, it is hidden, or it lacks the library's content view. This
		// lets tests assert that no message dialog appeared.
		TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(x.jseven.R.id.content);
		return content == null ? null : content.getText().toString();
	}

	/** Taps the action sheet's button with this text. */
	private static void sheet(FragmentActivity a, String item) {
		// Idling first commits the fragment transaction that shows the sheet, so it can be found
		// by the "actionSheet" tag.
		shadowOf(Looper.getMainLooper()).idle();
		ActionSheet s = (ActionSheet) a.getSupportFragmentManager().findFragmentByTag("actionSheet");
		find(s.getView(), item).performClick();
		// Idling again runs whatever the chosen button posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity myTab() {
		MainActivity main = start(MainActivity.class);
		main.toIndex(3);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The my tab's own views (other tabs use the same ids). */
	private static View mine(MainActivity main) {
		// The parent of the first my-tab item scopes later lookups to this tab.
		return (View) main.findViewById(R.id.itemLayout01_my).getParent();
	}

	private static ListView list(Activity a) {
		// The pull-to-refresh wrapper holds the real ListView that owns the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.ptrLv)).getRefreshableView();
	}

	/** The list's own adapter (without the pull header and footer), or null before the first page. */
	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Once the pull header or footer is added, ListView wraps the adapter in a
		// HeaderViewListAdapter. Unwrapping makes index 0 the first data row rather than the
		// header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView lv, int i) {
		return rows(lv).getView(i, null, lv);
	}

	private static String row(ListView lv, int i, int id) {
		return ((TextView) row(lv, i).findViewById(id)).getText().toString();
	}

	private static List<String> rows(ListView lv, int id) {
		List<String> l = new ArrayList<>();
		// Builds each data row fresh and collects the text of the given view id, so tests can find
		// a row by its text with indexOf.
		for (int i = 0; i < rows(lv).getCount(); i++) {
			l.add(row(lv, i, id));
		}
		return l;
	}

	private static String loaded(Activity a) {
		// Reads the URL the WebView was last asked to load, as recorded by Robolectric, without
		// any page actually loading.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static String get(String url) throws Exception {
		// A real HTTP GET to the stub server, read whole and decoded as UTF-8.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void myTabShowsUser() {
		TestServer.login("13800000002");
		View my = mine(myTab());
		// The name is loaded asynchronously; job and company are checked only after it arrives.
		TestServer.await(() -> "李娜".equals(text(my, R.id.nameTv)));
		assertEquals("导购", text(my, R.id.jobTitleTv));
		assertEquals("示例商贸有限公司", text(my, R.id.aboutTv));
		// When logged in, the login prompt is hidden.
		assertEquals(View.GONE, my.findViewById(R.id.loginInfoLL).getVisibility());
		my.findViewById(R.id.itemLayout02_my).performClick();
		assertEquals(HelpActivity.class.getName(), started());
	}

	@Test
	public void myTabLoggedOutOffersLogin() {
		// With no session, the my tab shows the login prompt instead of user info, and tapping it
		// opens LoginActivity.
		TestServer.logout();
		View my = mine(myTab());
		assertEquals(View.VISIBLE, my.findViewById(R.id.loginInfoLL).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.userInfoLL).getVisibility());
		my.findViewById(R.id.loginInfoLL).performClick();
		assertEquals(LoginActivity.class.getName(), started());
	}

	@Test
	public void editProfileSavesAndTabShowsIt() throws Exception {
		// Storage is reported as mounted here; the camera test below covers the unmounted case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.login("13900000003");
		User u = TestServer.get().state().userByPhone("13900000003");
		// Saving writes into this server-held User, so the originals are restored in finally.
		String name = u.name, sex = u.sex, birthday = u.birthday, avatar = u.avatar;
		try {
			MyEditActivity a = start(MyEditActivity.class);
			// Editing starts only after the server's profile has filled the name field.
			TestServer.await(() -> "王强".equals(((EditLayout) a.findViewById(R.id.editLayout02)).getTextStr()));
			// name through InputActivity
			a.findViewById(R.id.editLayout02).performClick();
			// The name field opens InputActivity. That intent is started as its own activity, and
			// its confirm returns the new name.
			Intent input = next();
			assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
			InputActivity in = start(InputActivity.class, input);
			((EditText) in.findViewById(x.jseven.R.id.inputEt)).setText("王小强");
			in.findViewById(x.jseven.R.id.confirmTv).performClick();
			// sex and birthday
			a.findViewById(R.id.editLayout03).performClick();
			sheet(a, "男");
			a.findViewById(R.id.editLayout04).performClick();
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months are zero-based: month 4 is May, so the date is saved below as
			// "1991-5-6", without zero padding.
			date.updateDate(1991, 4, 6);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// avatar: album, then crop
			a.findViewById(R.id.userInfoLL).performClick();
			sheet(a, "从相册中选择");
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			// Simulates the album returning an image URI; the screen must then start a crop for
			// result.
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
			// Writes a real 40x40 PNG to the crop's output file, so the avatar upload has image
			// bytes to send.
			File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			try (FileOutputStream o = new FileOutputStream(out)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

			// Saving sends every edit at once. The success dialog is awaited before checking the
			// User fields.
			a.findViewById(x.jseven.R.id.confirmTv).performClick();
			TestServer.await(() -> "保存成功".equals(dialogText()));
			assertEquals("王小强", u.name);
			// Choosing the first sex option is stored as "0"; the other test stores "1" for the
			// second option.
			assertEquals("0", u.sex);
			assertEquals("1991-5-6", u.birthday);
			// The uploaded avatar is served back from the stub server's /files/ path, and fetching
			// it returns a non-empty body.
			assertTrue(u.avatar.startsWith(TestServer.get().url() + "/files/"));
			assertTrue(get(u.avatar).length() > 0);

			View my = mine(myTab());
			TestServer.await(() -> "王小强".equals(text(my, R.id.nameTv)));
			// The my tab shows the new name, and the locally stored session avatar matches the
			// server's.
			assertEquals(u.avatar, CookiesSP.getCookies().getAvatar());
		} finally {
			u.name = name;
			u.sex = sex;
			u.birthday = birthday;
			u.avatar = avatar;
		}
	}

	@Test
	public void profileEditsAndSavesWhenItsLoadFailed() {
		TestServer.login("13900000003");
		User u = TestServer.get().state().userByPhone("13900000003");
		String sex = u.sex, birthday = u.birthday;
		try {
			// The next admin/info request fails, so the screen opens with its load error showing.
			// Edits and saving must still work afterwards.
			TestServer.failOnce("admin/info");
			MyEditActivity a = start(MyEditActivity.class);
			TestServer.awaitDialog("服务器繁忙");
			dialogOk();
			a.findViewById(R.id.editLayout03).performClick();
			sheet(a, "女");
			// The date dialog is confirmed without changes, so whatever date the field then shows
			// is what must be saved.
			a.findViewById(R.id.editLayout04).performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			a.findViewById(x.jseven.R.id.confirmTv).performClick();
			TestServer.awaitDialog("保存成功");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the progress dialog closes
			assertEquals("1", u.sex);
			assertEquals(((EditLayout) a.findViewById(R.id.editLayout04)).getTextStr(), u.birthday);
		} finally {
			u.sex = sex;
			u.birthday = birthday;
		}
	}

	@Test
	public void cameraAvatarWithoutMountedStorage() {
		// With storage unmounted, the camera intent must still name an output file whose parent
		// directory exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		TestServer.login("13900000003");
		MyEditActivity a = start(MyEditActivity.class);
		a.findViewById(R.id.userInfoLL).performClick();
		sheet(a, "拍照");
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getParentFile().isDirectory());
	}

	@Test
	public void feedbackIsSent() {
		TestServer.login("13800000002");
		FeedBackActivity a = start(FeedBackActivity.class);
		((EditText) a.findViewById(R.id.feedbookEt)).setText("希望增加夜间模式");
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> "感谢您的反馈，我们会尽快处理".equals(dialogText()));
		// Finds the stored feedback by its text; it must carry the logged-in user's id, "2".
		MyData.Feedback f = TestServer.get().state().area(MyData.class).feedbacks().stream()
				.filter(x -> x.content.equals("希望增加夜间模式")).findFirst().get();
		assertEquals("2", f.userId);
		dialogOk();
		// Confirming the thank-you dialog finishes the feedback screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyFeedbackRefused() {
		TestServer.login("13800000002");
		FeedBackActivity a = start(FeedBackActivity.class);
		((EditText) a.findViewById(R.id.feedbookEt)).setText("   ");
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Blank feedback gets a toast and no dialog.
		assertNull(dialogText());
	}

	@Test
	public void aboutShowsVersionAndCompany() {
		TestServer.login("13800000002");
		AboutActivity a = start(AboutActivity.class);
		// The version comes from the app itself and is present right away; the company name is
		// loaded from the server.
		assertEquals("版本 1.0", text(a, R.id.versionTv));
		TestServer.await(() -> "示例商城".equals(text(a, R.id.nameTv)));
		assertTrue(text(a, R.id.aboutTv).contains("400-000-0000"));
	}

	@Test
	public void helpListsArticlesAndOpensOne() throws Exception {
		TestServer.login("13800000002");
		HelpActivity top = start(HelpActivity.class);
		ListView lv = top.findViewById(R.id.lv);
		// The top-level help screen lists three categories. Tapping the first passes cat_id "1" to
		// another HelpActivity, which lists that category's two articles.
		TestServer.await(() -> rows(lv) != null && rows(lv).getCount() == 3);
		assertEquals("新手入门", row(lv, 0, R.id.nameTv));
		row(lv, 0).performClick();
		Intent cat = next();
		assertEquals("1", cat.getStringExtra("cat_id"));

		HelpActivity sub = start(HelpActivity.class, cat);
		ListView lv2 = sub.findViewById(R.id.lv);
		TestServer.await(() -> rows(lv2) != null && rows(lv2).getCount() == 2);
		assertEquals("如何注册账号", row(lv2, 1, R.id.nameTv));
		row(lv2, 1).performClick();
		Intent page = next();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		WebActivity web = start(WebActivity.class, page);
		// The article opens WebActivity on a stub-server page, whose HTML title must match the
		// row.
		assertEquals(TestServer.get().url() + "/page/article/2.html", loaded(web));
		assertTrue(get(loaded(web)).contains("<title>如何注册账号</title>"));
	}

	@Test
	public void clearCacheAsksThenClears() {
		TestServer.login("13800000002");
		MainActivity main = myTab();
		main.findViewById(R.id.itemLayout03_my).performClick();
		// The clear-cache confirmation appears synchronously, and confirming it shows the success
		// toast.
		assertEquals("确定清空缓存？", dialogText());
		dialogOk();
		assertEquals("成功清空缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenPagesAndLogOut() {
		TestServer.login("13800000002");
		MainActivity main = myTab();
		((x.jseven.view.TitleBar) main.findViewById(R.id.myTitleBar)).titleRightTv.performClick();
		assertEquals(MySetActivity.class.getName(), started());
		MySetActivity set = start(MySetActivity.class);
		// Starting from the flag off, a click on the message box must leave the key false, and
		// only the download box sets it.
		CommonSP.getInstance().setMomo(false);
		set.findViewById(R.id.messageCb).performClick();
		assertFalse(CommonSP.getInstance().getValue("key_momo_download_apk", false));
		set.findViewById(R.id.momoDownloadCb).performClick();
		assertTrue(CommonSP.getInstance().getValue("key_momo_download_apk", false));
		set.findViewById(R.id.itemLayout04_set).performClick();
		assertEquals(AboutActivity.class.getName(), started());
		set.findViewById(R.id.itemLayout07_set).performClick();
		// This item opens WebActivity with the app's new-version URL as the extra.
		assertEquals(BaseConfig.URL_NEWVERSION, next().getStringExtra(WebActivity.EXTRA_URL));
		set.findViewById(R.id.exitTv).performClick();
		assertEquals("退出账号？", dialogText());
		dialogOk();
		// Confirming exit clears the login and finishes the settings screen.
		assertFalse(CookiesSP.isLogin());
		assertTrue(set.isFinishing());
	}

	@Test
	public void messagesListAndPage() {
		TestServer.login("13800000001");
		// TestServer.fromMyTab opens the screen through the my-tab item with this id.
		MessageActivity a = TestServer.fromMyTab(MessageActivity.class, R.id.itemLayout10_my);
		ListView lv = list(a);
		// The first page holds 20 rows.
		TestServer.await(() -> rows(lv) != null && rows(lv).getCount() == 20);
		assertEquals("五一活动预告（22）", row(lv, 0, R.id.nameTv));
		// After TestServer.failedPullUp for "my_message", a normal pull-up must still load page
		// two, bringing the list from 20 to 22.
		TestServer.failedPullUp((PullToRefreshListView) a.findViewById(R.id.ptrLv), "my_message");
		assertTrue(((PullToRefreshListView) a.findViewById(R.id.ptrLv)).pullUp());
		TestServer.await(() -> rows(lv).getCount() == 22);
		// Row 21, the last, opens its message page through WebActivity's URL extra.
		row(lv, 21).performClick();
		assertEquals(TestServer.get().url() + "/page/msg/1.html", next().getStringExtra(WebActivity.EXTRA_URL));
	}

	@Test
	public void withdrawalRecordsList() {
		TestServer.login("13800000001");
		CashLogActivity a = start(CashLogActivity.class);
		ListView lv = list(a);
		TestServer.await(() -> rows(lv) != null && rows(lv).getCount() > 0);
		// Locates the row by its title text, then checks its status column. A missing title gives
		// -1 and fails in getView.
		int i = rows(lv, R.id.nameTv).indexOf("提现申请200.00元");
		assertEquals("提现成功", row(lv, i, R.id.valueTv));
	}

	@Test
	public void withdrawalRecordsPageAfterAFailedPullUp() {
		// A fresh user with 21 withdrawals fills one 20-row page, leaving exactly 1 row for page
		// two.
		User u = TestServer.newUser("136");
		for (int i = 0; i < 21; i++) {
			TestServer.state().area(WalletData.class).withdraw(u, BigDecimal.ONE, "招商银行", "6225880112345678", "王五", null);
		}
		TestServer.login(u.phone);
		CashLogActivity a = start(CashLogActivity.class);
		ListView lv = list(a);
		TestServer.await(() -> rows(lv) != null && rows(lv).getCount() == 20);
		TestServer.failedPullUp((PullToRefreshListView) a.findViewById(R.id.ptrLv), "cash_list");
		assertTrue(((PullToRefreshListView) a.findViewById(R.id.ptrLv)).pullUp());
		// 20 + 1 = 21 rows after the pull-up that follows the failed one.
		TestServer.await(() -> rows(lv).getCount() == 21);
	}

	@Test
	public void enterInviteCode() {
		TestServer.login("13900000003");
		User u = TestServer.get().state().userByPhone("13900000003");
		try {
			MyInviteCodeActivity a = TestServer.fromMyTab(MyInviteCodeActivity.class, R.id.itemLayout11_my);
			// An empty code is refused with a dialog before any request.
			a.findViewById(R.id.confirmBt).performClick();
			assertEquals("邀请码不能为空", dialogText());
			((EditText) a.findViewById(R.id.inviteEt)).setText("13800000001");
			// The code is another user's phone number. It is accepted, and the inviter's id "1" is
			// stored on this user, then reset to null in finally.
			a.findViewById(R.id.confirmBt).performClick();
			TestServer.await(() -> "邀请码填写成功".equals(dialogText()));
			dialogOk();
			assertTrue(a.isFinishing());
			assertEquals("1", u.inviteId);
		} finally {
			u.inviteId = null;
		}
	}

	@Test
	public void unknownInviteCodeRefused() {
		TestServer.login("13900000003");
		MyInviteCodeActivity a = TestServer.fromMyTab(MyInviteCodeActivity.class, R.id.itemLayout11_my);
		((EditText) a.findViewById(R.id.inviteEt)).setText("19999999999");
		a.findViewById(R.id.confirmBt).performClick();
		TestServer.await(() -> "邀请码不存在".equals(dialogText()));
		dialogOk();
		// An unknown code leaves the screen open after the error dialog is dismissed.
		assertFalse(a.isFinishing());
	}

	@Test
	public void friendsList() {
		TestServer.login("13800000001");
		PersonActivity a = start(PersonActivity.class);
		ListView lv = list(a);
		TestServer.await(() -> rows(lv) != null && rows(lv).getCount() > 0);
		// Finds the friend's row by name and checks its member label.
		int i = rows(lv, R.id.nameTv).indexOf("李娜");
		assertEquals("会员", row(lv, i, R.id.contentTv));
	}

	@Test
	public void shopAndDistributorPagesOpen() {
		TestServer.login("13800000001");
		MyShareActivity share = start(MyShareActivity.class);
		// The share code shown equals the logged-in account's phone number, loaded asynchronously.
		TestServer.await(() -> "13800000001".equals(text(share, R.id.codeTv)));
		assertEquals("邀请好友开店，一起赚收益", text(share, R.id.inviteTitleTv));
		share.findViewById(R.id.webTv).performClick();
		assertEquals(BaseConfig.URL_ZDL, next().getStringExtra(WebActivity.EXTRA_URL));
		share.findViewById(R.id.pointLogLL).performClick();
		assertEquals(PersonActivity.class.getName(), started());

		// The point-help page loads a fixed config URL. The shop page opened from the my tab loads
		// a URL ending in the shop path.
		assertEquals(BaseConfig.URL_DLZK, loaded(start(PointHelpActivity.class)));
		assertTrue(loaded(TestServer.fromMyTab(MyShopActivity.class, R.id.itemLayout12_my)).endsWith("/wap/index/index/xb/1.html"));
	}

	@Test
	public void logOutReturnsToLogin() {
		TestServer.login("13800000002");
		MainActivity main = myTab();
		// The my tab's exit opens an action sheet. Its logout button clears the session, starts
		// LoginActivity and finishes the main screen.
		mine(main).findViewById(R.id.exitTv).performClick();
		sheet(main, "退出帐号");
		assertFalse(CookiesSP.isLogin());
		assertEquals(LoginActivity.class.getName(), started());
		assertTrue(main.isFinishing());
	}
}
