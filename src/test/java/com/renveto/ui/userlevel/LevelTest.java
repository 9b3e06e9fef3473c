/*
 * Covers the level, point and tutor-team screens under Robolectric against the stub server. Each
 * test makes a new logged-in user with user(), seeds LevelData through data() where it needs to,
 * and opens a screen with start or next. It then waits for the server's answer before checking
 * texts, dialogs, toasts and the server state the screens changed. dialogOk matches a dialog's
 * exact text before pressing OK, so each prompt in a flow is checked in order. Pager screens are
 * read through page(), which waits until FragmentPagerAdapter has made the fragment and its view,
 * and the team tests also check the tribe id kept in CookiesSP.
 */
package com.renveto.ui.userlevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.TestServer;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.teacher.AddActivity;
import com.renveto.ui.teacher.TeacherDetailActivity;
import com.renveto.ui.teacher.TeacherListActivity;
import com.renveto.ui.teacher.my.MyTeamInfoActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.LevelData;
import stubserver.MyData;
import stubserver.State;
import stubserver.User;
import x.jseven.view.ActionSheet;

import static com.renveto.TestServer.allRows;
import static com.renveto.TestServer.count;
import static com.renveto.TestServer.dialogText;
import static com.renveto.TestServer.find;
import static com.renveto.TestServer.ptr;
import static com.renveto.TestServer.row;
import static com.renveto.TestServer.start;
import static com.renveto.TestServer.state;
import static com.renveto.TestServer.text;
import static com.renveto.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Levels, points and tutor teams, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test, so the server exists before the first screen sends a request.
		TestServer.get();
	}

	static LevelData data() {
		// The tests seed and read this area, and the screens' requests are served from the same
		// state, so what is seeded here is what the screens load.
		return state().area(LevelData.class);
	}

	/** A new user with these points and level, logged in, so the tests share no points or teams. */
	static User user(int points, String userType) {
		// substring(7) keeps the characters from index 7 on, the last four of an 11-digit phone,
		// so each new user gets a distinct name.
		User u = TestServer.newUser("136");
		u.name = "用户" + u.phone.substring(7);
		u.points = points;
		// userType is a string code: "0" is a user with no level, and "50" is what joining the
		// first level stores, which the screens show as green.
		u.userType = userType;
		// Logs in only after the fields are set, so the session belongs to the user as configured.
		TestServer.login(u.phone);
		return u;
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		// Takes the started intent off the queue, fails unless it names c, then starts c with that
		// same intent so its extras carry over.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	/** Waits for the dialog saying text and taps its OK button. */
	static void dialogOk(String text) {
		// Matching the exact text makes a wrong prompt fail by timeout instead of pressing OK on
		// the wrong dialog.
		TestServer.await(() -> dialogText().equals(text));
		TestServer.dialogOk();
	}

	/** The pager's page (FragmentPagerAdapter tags its fragments so), once the pager has made it. */
	static View page(FragmentActivity a, int i) {
		// FragmentPagerAdapter tags each fragment with the pager's id and the item position, so i
		// = 0 is the first tab.
		String tag = "android:switcher:" + R.id.pager + ":" + i;
		// The view is awaited as well as the fragment, since a fragment can be added before its
		// view exists.
		TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	// ---- levels

	@Test
	public void levelScreensListTheLevelsWithTheirRulesAndPoints() {
		// With 320 points and type 50 the user already holds green, so of the three rules only the
		// first row shows the tick.
		user(320, "50");
		// the rank list, as registering opens it
		MyLevelNewListActivity n = start(MyLevelNewListActivity.class, null);
		ListView rules = n.findViewById(R.id.listView);
		TestServer.await(() -> count(rules) == 3);
		assertEquals("我的等级：绿钻", text(n, R.id.myLevelTv));
		assertEquals("购物即可获得积分，积分可兑换代理等级", text(n, R.id.tqTv));
		View green = row(rules, 0);
		assertTrue(texts(green).contains("绿钻|享受商品九五折，好友订单返利5%|"));
		assertEquals(View.VISIBLE, green.findViewById(R.id.okIv).getVisibility());
		View red = row(rules, 1);
		assertTrue(texts(red).startsWith("红钻|"));
		assertEquals(View.GONE, red.findViewById(R.id.okIv).getVisibility());

		// the old level screen: the levels above the user's with the points, then the level card
		UserLevelActivity old = TestServer.fromMyTab(UserLevelActivity.class, R.id.itemLayout13_my);
		ListView lv = old.findViewById(R.id.lv);
		// Two rows, red and gold, are the levels above green.
		TestServer.await(() -> count(lv) == 2);
		assertEquals("320", text(old, R.id.pointTv));
		assertEquals("我的代理等级：床品绿钻", text(old, R.id.myLevelTv));
		// allRows is also the message, so a failure prints every row.
		assertTrue(allRows(lv), allRows(lv).startsWith("绿钻|→|红钻|兑换|\n绿钻|→|金钻|兑换|"));
		// No click comes before this, so after loading the old screen must start the level card on
		// its own.
		MyLevelActivity card = next(old, MyLevelActivity.class);
		TestServer.await(() -> text(card, R.id.pointTv).equals("当前积分：320"));
		assertEquals("我的等级：绿钻", text(card, R.id.myLevelTv));
	}

	@Test
	public void joiningALevelSpendsItsPoints() {
		// 150 points and no level: joining green costs 100, leaving 150 - 100 = 50.
		User u = user(150, "0");
		MyLevelActivity a = start(MyLevelActivity.class, null);
		// The button is pressed only once the screen has its level, so the prompt can name the
		// cost.
		TestServer.await(() -> a.level != null);
		a.findViewById(R.id.editTv).performClick();
		// The first dialog asks to confirm; the result comes back in a second dialog.
		dialogOk("立即消费100积分，兑换绿钻?");
		TestServer.await(() -> dialogText().equals("兑换成功，您已成为绿钻"));
		assertEquals("50", u.userType);
		assertEquals(50, u.points);
		TestServer.await(() -> text(a, R.id.pointTv).equals("当前积分：50"));
		// The join is written to the type-1 point log as -100.
		assertEquals("-100", data().pointLog(u.id, 1).get(0).PayPoints);
	}

	@Test
	public void shortPointsOfferTheRecharge() {
		// 30 points against a cost of 100: the prompt shows the shortfall 100 - 30 = 70.0 as a
		// decimal, while the recharge intent carries it as the int extra need.
		User u = user(30, "0");
		MyLevelActivity a = start(MyLevelActivity.class, null);
		TestServer.await(() -> a.level != null);
		a.findViewById(R.id.editTv).performClick();
		dialogOk("还需70.0积分，立即充值获取积分？");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(70, i.getIntExtra("need", 0));
		assertEquals("0", u.userType);
	}

	@Test
	public void theServerRefusesALevelThePointsNoLongerCover() {
		User u = user(150, "0");
		MyLevelActivity a = start(MyLevelActivity.class, null);
		TestServer.await(() -> a.level != null);
		u.points = 40; // spent elsewhere since the screen loaded
		a.findViewById(R.id.editTv).performClick();
		dialogOk("立即消费100积分，兑换绿钻?");
		// The screen still holds 150 and asks; the server refuses using the current 40 points, 100
		// - 40 = 60 short, and changes neither points nor level.
		TestServer.await(() -> dialogText().equals("积分不足，还需60积分"));
		assertEquals("0", u.userType);
		assertEquals(40, u.points);
	}

	// ---- points

	@Test
	public void pointTabsListEarnedAndSpentPointsAndPage() {
		User u = user(0, "0");
		// 24 entries of +5, then one of -20 give type 1 twenty-five entries, and the +10 entry is
		// type 2, which belongs to the other tab.
		for (int i = 1; i <= 24; i++) {
			data().addPoints(u, 1, 5, "订单奖励积分" + i);
		}
		data().addPoints(u, 1, -20, "兑换优惠券");
		data().addPoints(u, 2, 10, "分享买家秀");
		// A plain Activity is enough to call launch from and to read the intent it starts.
		Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
		// false opens the first tab; launching with true below opens the buyer-show tab.
		PointTabActivity.launch(wallet, false);
		PointTabActivity a = next(wallet, PointTabActivity.class);

		View orders = page(a, 0);
		ListView lv = ptr(orders);
		// The first page holds 20 of the 25 type-1 entries, newest first, so the -20 entry is row
		// 0.
		TestServer.await(() -> count(lv) == 20);
		assertTrue(texts(row(lv, 0)).startsWith("兑换优惠券|"));
		assertEquals("-20分", ((TextView) row(lv, 0).findViewById(R.id.valueTv)).getText().toString());
		assertEquals("+5分", ((TextView) row(lv, 1).findViewById(R.id.valueTv)).getText().toString());
		// a failed page is asked for again by the next pull
		PullToRefreshBase<?> p = orders.findViewById(R.id.ptrLv);
		TestServer.failedPullUp(p, "my_points");
		assertTrue(p.pullUp());
		// The retry brings the rest, 20 + 5 = 25, and the oldest entry, number 1, ends up last at
		// row 24.
		TestServer.await(() -> count(lv) == 25);
		assertTrue(texts(row(lv, 24)).startsWith("订单奖励积分1|"));
		assertFalse(allRows(lv).contains("分享买家秀"));

		// the buyer-show tab, as a shared show opens it
		PointTabActivity.launch(wallet, true);
		PointTabActivity b = next(wallet, PointTabActivity.class);
		ListView shows = ptr(page(b, 1));
		TestServer.await(() -> count(shows) == 1);
		assertTrue(texts(row(shows, 0)).startsWith("分享买家秀|"));
	}

	@Test
	public void pointLogListsAllPoints() {
		User u = user(0, "0");
		// Two entries of different types, so the log shows that it lists both types together.
		data().addPoints(u, 1, 8, "订单奖励积分");
		data().addPoints(u, 2, 6, "发布买家秀");
		MyLevelActivity level = start(MyLevelActivity.class, null);
		// The log is opened without waiting for the level screen to load.
		level.findViewById(R.id.pointLogLL).performClick();
		PointLogActivity a = next(level, PointLogActivity.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mmPtrLv)).getRefreshableView();
		TestServer.await(() -> count(lv) == 2);
		assertTrue(allRows(lv).startsWith("发布买家秀|"));
		assertTrue(allRows(lv).contains("订单奖励积分|"));
		assertTrue(texts(a.getWindow().getDecorView()).contains("积分记录"));
	}

	// ---- teams

	/** The tutor list as the find tab opens it for a user in no team. */
	static TeacherListActivity teacherList() {
		// start takes the intent as is, so its component is set by package and class name.
		Intent i = new Intent().putExtra("can", true);
		i.setClassName("com.gaj100.app.android", TeacherListActivity.class.getName());
		return start(TeacherListActivity.class, i);
	}

	@Test
	public void teacherListShowsAndSearchesTeams() {
		user(0, "0");
		TeacherListActivity a = teacherList();
		ListView lv = ptr(a.getWindow().getDecorView());
		// The three seeded teams are listed; texts joins a row's texts with |, and the charm value
		// is shown with a grouping comma.
		TestServer.await(() -> count(lv) == 3);
		String first = texts(row(lv, 0));
		assertTrue(first, first.startsWith("美酒品鉴团|赵敏|三星团队|"));
		assertTrue(first, first.endsWith("魅力值\n5,320|"));

		((EditText) a.findViewById(R.id.searchEt)).setText(" 王强 ");
		a.findViewById(R.id.searchTv).performClick();
		TestServer.await(() -> count(lv) == 1);
		assertTrue(texts(row(lv, 0)).startsWith("茶香雅集|王强|二星团队|"));

		// The right title button opens the apply screen.
		a.titleBar.titleRightTv.performClick();
		assertEquals(AddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void joiningAndLeavingATeamChangeItsMembers() {
		User u = user(0, "0");
		TeacherListActivity list = teacherList();
		ListView lv = ptr(list.getWindow().getDecorView());
		TestServer.await(() -> count(lv) == 3);
		// Row 2 is team 3; its intent is kept so the same detail can be opened again after
		// joining.
		row(lv, 2).performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		TeacherDetailActivity d = start(TeacherDetailActivity.class, detailIntent);
		ListView members = d.findViewById(R.id.listview);
		// The members are awaited until their count matches the server's list for team 3.
		TestServer.await(() -> count(members) == data().team("3").members.size());
		assertTrue(texts(d.getWindow().getDecorView()).contains("家居好物团|"));
		assertFalse(allRows(members).contains(u.name));

		// The confirm button's id comes from the x.jseven library's resources, not the app's.
		d.findViewById(x.jseven.R.id.confirmTv).performClick();
		dialogOk("确定加入\"家居好物团\"?");
		dialogOk("加入成功");
		Intent team = shadowOf(d).getNextStartedActivity();
		assertEquals(MyTeamTabActivity.class.getName(), team.getComponent().getClassName());
		assertEquals("3", team.getStringExtra("id"));
		// Joining must store the team id in the cookies as well as start the team screen.
		assertEquals("3", CookiesSP.getCookies().getTribeId());
		TeacherDetailActivity again = start(TeacherDetailActivity.class, detailIntent);
		ListView now = again.findViewById(R.id.listview);
		// Reopened with the same intent, the detail lists the new member first.
		TestServer.await(() -> count(now) > 0 && texts(row(now, 0)).startsWith(u.name + "|"));

		// leaving, from the team's info
		MyTeamTabActivity tab = start(MyTeamTabActivity.class, team);
		tab.titleBar.titleRightTv.performClick();
		MyTeamInfoActivity info = next(tab, MyTeamInfoActivity.class);
		TestServer.await(() -> text(info, R.id.teamNameTv).equals("家居好物团"));
		info.findViewById(R.id.exitTv).performClick();
		dialogOk("只能免费退出一次导师团队，确定要退出？");
		dialogOk("退出成功");
		// After leaving, the info screen finishes, the user is no longer a member, and the stored
		// team id is the empty string.
		assertTrue(info.isFinishing());
		assertNull(LevelData.member(data().team("3"), u.id));
		assertEquals("", CookiesSP.getCookies().getTribeId());
	}

	@Test
	public void aSecondTeamIsRefused() {
		User u = user(0, "0");
		// join returns null when it adds the user, as these tests assert; the user is now in team
		// 2 before trying another.
		assertNull(data().join(u, data().team("2")));
		TeacherListActivity list = teacherList();
		ListView lv = ptr(list.getWindow().getDecorView());
		TestServer.await(() -> count(lv) == 3);
		// Row 1 is team 1, whose name the confirm prompt shows.
		row(lv, 1).performClick();
		TeacherDetailActivity d = next(list, TeacherDetailActivity.class);
		d.findViewById(x.jseven.R.id.confirmTv).performClick();
		dialogOk("确定加入\"茶香雅集\"?");
		TestServer.await(() -> dialogText().equals("您已加入导师团队，不能重复加入"));
		// The refused join leaves team 1 without the user and starts no screen.
		assertNull(LevelData.member(data().team("1"), u.id));
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void myTeamShowsItsInfoAndMembers() {
		User u = user(0, "0");
		// The membership is seeded on the server directly, without the join screens.
		assertNull(data().join(u, data().team("1")));
		Cookies c = CookiesSP.getCookies();
		c.setTribeId("1"); // what the login tells a member
		// Saving makes the changed cookies what the screens read.
		CookiesSP.getInstance().save(c);
		Intent i = new Intent().putExtra("id", "1");
		i.setClassName("com.gaj100.app.android", MyTeamTabActivity.class.getName());
		MyTeamTabActivity a = start(MyTeamTabActivity.class, i);
		assertTrue(texts(a.findViewById(R.id.titleBar)).contains("我的导师团队|团队资料|"));

		View mine = page(a, 0);
		ListView lv = ptr(mine);
		int n = data().team("1").members.size();
		// n is taken from the server's list first, and the list must match it; the new member is
		// listed first.
		TestServer.await(() -> count(lv) == n);
		assertTrue(texts(row(lv, 0)).startsWith(u.name + "|"));
		assertEquals("茶香雅集", ((TextView) mine.findViewById(R.id.teamNameTv)).getText().toString());
		assertEquals("1860/5000", ((TextView) mine.findViewById(R.id.amountTv)).getText().toString());
		assertEquals("团队成员购物享额外2%积分", ((TextView) mine.findViewById(R.id.currentLevelTv)).getText().toString());

		// the team's info
		a.titleBar.titleRightTv.performClick();
		MyTeamInfoActivity info = next(a, MyTeamInfoActivity.class);
		TestServer.await(() -> text(info, R.id.levelTv).equals("等级：二星团队"));
		String all = texts(info.getWindow().getDecorView());
		assertTrue(all, all.contains("|团队导师：王强|导师微信：chaxiang2024|团队人数：" + n + "|团队简介：一起品好茶，分享选茶心得|"));
		assertEquals("团队成员购物享额外3%积分", text(info, R.id.nextLevelTv));

		// the team's info failed to load: a pull loads it and the members
		TestServer.failOnce("tribe_joined");
		View again = page(start(MyTeamTabActivity.class, i), 0);
		TestServer.await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((PullToRefreshBase<?>) again.findViewById(R.id.ptrLv)).pullDown());
		TestServer.await(() -> count(ptr(again)) == n);
	}

	// ---- applying to lead a team

	/** Picks the logo from the album and crops it, as the sheet's second button does. */
	static void pickLogo(AddActivity a) throws Exception {
		// The album path is exercised with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.logoLL).performClick();
		// Idling commits the sheet's fragment transaction, so the lookup by tag finds it.
		shadowOf(Looper.getMainLooper()).idle();
		ActionSheet s = (ActionSheet) a.getSupportFragmentManager().findFragmentByTag("actionSheet");
		find(s.getView(), "从相册中选择").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The album answers with a content uri, after which the activity starts a crop.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// A 40 by 40 PNG is written to the crop's EXTRA_OUTPUT path, so a real image file exists
		// when the crop result arrives with no data.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (OutputStream o = new FileOutputStream(out)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	static void fill(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void applyingToLeadATeamSendsTheLogoAndTheForm() throws Exception {
		User u = user(0, "0");
		AddActivity a = start(AddActivity.class, null);
		pickLogo(a);
		assertTrue(((ImageView) a.findViewById(R.id.editLogoIv)).getDrawable() instanceof BitmapDrawable);
		fill(a, R.id.nameEt, "花茶小组");
		fill(a, R.id.briefEt, "花草茶搭配");
		fill(a, R.id.contactEt, "huacha01");
		fill(a, R.id.applyEt, "爱喝花茶");
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		dialogOk("提交成功");
		assertTrue(a.isFinishing());
		// The loop keeps the last apply sent by this user.
		LevelData.Apply sent = null;
		for (LevelData.Apply x : data().applies()) {
			sent = u.id.equals(x.userId) ? x : sent;
		}
		assertNotNull(sent);
		assertEquals("花茶小组|花草茶搭配|huacha01|爱喝花茶", sent.name + "|" + sent.brief + "|" + sent.contact + "|" + sent.apply);
		// logo is a file id in MyData, and the stored file must hold bytes.
		assertTrue(state().area(MyData.class).file(sent.logo).bytes.length > 0);
	}

	@Test
	public void anEmptyFieldIsRefused() throws Exception {
		// Only the name is filled, so the missing logo is refused first, and once the logo is
		// picked the missing brief is refused next.
		User u = user(0, "0");
		AddActivity a = start(AddActivity.class, null);
		fill(a, R.id.nameEt, "花茶小组");
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals("团队图标不能为空", ShadowToast.getTextOfLatestToast());
		pickLogo(a);
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals("团队简介不能为空", ShadowToast.getTextOfLatestToast());
		// Idling runs anything the clicks posted before checking that no apply from this user was
		// stored.
		shadowOf(Looper.getMainLooper()).idle();
		for (LevelData.Apply x : data().applies()) {
			assertFalse(u.id.equals(x.userId));
		}
	}
}
