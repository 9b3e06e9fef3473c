/*
 * Drives the order, favourite, comment, coupon, points and income screens under Robolectric
 * against the stub server, and checks both what each list shows and how the server's records
 * change. Tests seed or read server data through state().area(...), open a tab activity and wait
 * with TestServer.await for replies that arrive asynchronously. They then act through clicks,
 * dialogs and pull-ups and assert on row texts and on the stored objects. The helpers order, rows,
 * allRows and page are what let the assertions name data rows and pager pages directly. State
 * reached through state() is seen by every test, so tests that change favourites or points restore
 * them in a finally block.
 */
package com.renveto.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.TestServer;
import com.renveto.bean.backup.Coupon;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.cart.PayActivity;
import com.renveto.ui.my.collect.CollectTabActivity;
import com.renveto.ui.my.comment.CommentAddActivity;
import com.renveto.ui.my.comment.CommentTabActivity;
import com.renveto.ui.my.coupon.CouponFragment;
import com.renveto.ui.my.coupon.CouponSelectActivity;
import com.renveto.ui.my.coupon.CouponTabActivity;
import com.renveto.ui.my.order.OrderDetailActivity;
import com.renveto.ui.my.order.OrderFragment;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.my.point.Point2CouponActivity;
import com.renveto.ui.my.total.MyTotalConfirmActivity;
import com.renveto.ui.my.total.MyTotalTabActivity;
import com.renveto.ui.pro.ProTabBar;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.view.TabBar;

import x.jseven.view.hlistview.library.widget.HListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.GoodsData;
import stubserver.OrderData;
import stubserver.RecordData;
import stubserver.State;
import stubserver.User;
import stubserver.WalletData;

import x.jseven.base.WebActivity;
import x.jseven.util.DialogUtil;

import static com.renveto.TestServer.dialogOk;
import static com.renveto.TestServer.dialogText;
import static com.renveto.TestServer.ptr;
import static com.renveto.TestServer.row;
import static com.renveto.TestServer.state;
import static com.renveto.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, favourites, comments, coupons, points and income, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@BeforeClass
	public static void server() {
		// Obtains the shared TestServer once, before any test opens an activity that sends
		// requests.
		TestServer.get();
	}

	/** A reply's finish may still be on its way; its progress dialog is static and would outlive the test. */
	@After
	public void closeProgress() {
		DialogUtil.closeProgressDialog();
	}

	/** A new order of user 3 with one line of goods 37 (云南普洱, 158.00) times n, in the given states. */
	static OrderData.Order order(int orderStatus, int payStatus, int shippingStatus, int n) {
		// The order is added to the live OrderData area and the returned object is the one the
		// server holds, which is why tests can read OrderStatus or CommStatus from it after a
		// click on a screen.
		OrderData od = state().area(OrderData.class);
		OrderData.Order o = new OrderData.Order();
		// User id 3 is the account the tests reach by logging in as 13900000003;
		// ordersOf(Arrays.asList("3")) counts these orders.
		o.userId = "3";
		o.Consignee = "王强";
		o.Mobile = "13900000003";
		o.Province = "110000";
		o.City = "110100";
		o.District = "110108";
		o.Address = "中关村大街1号";
		o.ShippingFee = "10.00";
		// The three codes are stored as given; the texts the tests then expect show (0,0,0) as an
		// unpaid order, (1,1,2) as a shipped one and (2,1,3) as a completed one.
		o.OrderStatus = orderStatus;
		o.PayStatus = payStatus;
		o.ShippingStatus = shippingStatus;
		// A single goods line at 158.00 with quantity n: with n = 2 the detail screen shows 316.00
		// for the goods.
		o.GoodsList.add(od.line("37", "143", "云南普洱", "357g", "158.00", n));
		return od.add(o);
	}

	/** Data rows below the list's header row. */
	static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A null adapter counts as zero rows, so awaits can poll before the first reply has set an
		// adapter; header views are subtracted so index 0 is the first data row.
		return a == null ? 0 : a.getCount() - lv.getHeaderViewsCount();
	}

	static String allRows(ListView lv) {
		// Joins each data row's flattened text with newlines, so a check can look for a phrase
		// anywhere in the loaded list without knowing its index; the asserts rely on '|' between a
		// row's fields.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv); i++) {
			sb.append(texts(row(lv, i))).append('\n');
		}
		return sb.toString();
	}

	/** The pager's page (FragmentPagerAdapter tags its fragments so), once the pager has made it. */
	static View page(FragmentActivity a, int i) {
		String tag = "android:switcher:" + R.id.pager + ":" + i;
		// The pager creates its fragments after setup, so the wait is needed; without it
		// findFragmentByTag would return null and getView() would throw.
		TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The comment screen, as the 评价 button of the order's first goods in the order list opens it. */
	static CommentAddActivity commentFromOrders(OrderData.Order o) {
		// A fresh order list is opened, so the order must already exist and its user be logged in;
		// waiting for 订单已完成 in the top row assumes the newest order is listed first.
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv = ptr(page(a, 0));
		TestServer.await(() -> rows(lv) > 0 && texts(row(lv, 0)).contains("订单已完成"));
		// Each order row holds its goods in a horizontal list; the comment button is in the first
		// goods cell.
		HListView goods = row(lv, 0).findViewById(R.id.listview);
		View comment = goods.getChildAt(0).findViewById(R.id.commentTv);
		// Checked before the click so the test fails on a cell that offers no comment button
		// instead of clicking a hidden one.
		assertEquals(View.VISIBLE, comment.getVisibility());
		comment.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The comment screen is keyed by order_goods_id, so the intent must carry the id of the
		// order's first goods line; the activity is built from that same intent.
		assertEquals(o.GoodsList.get(0).OrderGoodsId, intent.getStringExtra("order_goods_id"));
		return Robolectric.buildActivity(CommentAddActivity.class, intent).setup().get();
	}

	static View emptyMessage(View root) {
		// The message view's id comes from the x.jseven library's R, not the app's.
		return root.findViewById(x.jseven.R.id.messageTv);
	}

	@Test
	public void orderTabsListTheOrdersByStateAndPage() {
		TestServer.login("13800000001");
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		View mine = page(a, 0);
		ListView lv = ptr(mine);
		// The all-orders tab first has to show both a shipped and an unpaid order of user 1.
		TestServer.await(() -> allRows(lv).contains("已发货") && allRows(lv).contains("等待用户付款"));

		int unpaid = 0;
		// Counts unpaid orders as order status 0 with pay status 0, so the expected size of tab 1
		// follows the server's data rather than a fixed number.
		for (OrderData.Order o : state().area(OrderData.class).ordersOf(Arrays.asList("1"))) {
			unpaid += o.OrderStatus == 0 && o.PayStatus == 0 ? 1 : 0;
		}
		// A lambda may only capture effectively final locals, and unpaid is changed in the loop,
		// hence the copy.
		int toPay = unpaid;
		((TabBar) mine.findViewById(R.id.switchBar)).textViews[1].performClick();
		// Waiting for the shipped orders to vanish as well as for the count keeps a stale list of
		// the same length from passing.
		TestServer.await(() -> rows(lv) == toPay && !allRows(lv).contains("已发货"));
		assertFalse(allRows(lv).contains("订单已完成"));

		((TabBar) mine.findViewById(R.id.switchBar)).textViews[3].performClick();
		// Tab 3 must keep the shipped orders and drop the unpaid ones.
		TestServer.await(() -> allRows(lv).contains("已发货") && !allRows(lv).contains("等待用户付款"));

		// paging: 20 a page, the next page on pull-up
		for (int i = 0; i < 21; i++) {
			// Twenty-one extra orders for user 3 guarantee more than one page of 20, whatever that
			// user already had.
			order(0, 0, 0, 1);
		}
		TestServer.login("13900000003");
		OrderTabActivity b = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv3 = ptr(page(b, 0));
		// Read after the inserts: with, say, 5 earlier orders total is 26, and the pull-up should
		// show 26 rows; Math.min caps the expectation at two pages, 40.
		int total = state().area(OrderData.class).ordersOf(Arrays.asList("3")).size();
		TestServer.await(() -> rows(lv3) == 20);
		// Asserting the return makes the test fail at the pull rather than time out at the await
		// when no next page is asked for.
		assertTrue(((PullToRefreshListView) page(b, 0).findViewById(R.id.ptrLv)).pullUp());
		TestServer.await(() -> rows(lv3) == Math.min(total, 40));
		// Every added order has one line of quantity 1, so some row reads 共1件商品.
		assertTrue(allRows(lv3).contains("共1件商品"));
	}

	@Test
	public void orderDetailShowsGoodsAddressAndMoney() {
		TestServer.login("13900000003");
		// Quantity 2 makes the goods total differ from the unit price: 2 × 158.00 = 316.00.
		order(0, 0, 0, 2);
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv = ptr(page(a, 0));
		// Any row will do because the new order is expected first; the detail asserts below prove
		// it was the one clicked.
		TestServer.await(() -> rows(lv) > 0);
		row(lv, 0).findViewById(R.id.arrowIv).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());

		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		TextView goodsPriceTv = d.findViewById(R.id.goodsPriceTv);
		// The detail fills in after its reply; a non-empty goods price is taken as the sign that
		// the reply has arrived.
		TestServer.await(() -> goodsPriceTv.getText().length() > 0);
		// Consignee and mobile are joined with three spaces.
		assertEquals("王强   13900000003", ((TextView) d.findViewById(R.id.usernameTv)).getText().toString());
		assertEquals("中关村大街1号", ((TextView) d.findViewById(R.id.addressTv)).getText().toString());
		assertEquals("￥316.00", goodsPriceTv.getText().toString());
		assertEquals("￥10.00", ((TextView) d.findViewById(R.id.feePriceTv)).getText().toString());
		// 326.00 = 316.00 for the goods + 10.00 shipping; the '|' on both sides makes the amount
		// match a whole field.
		assertTrue(texts(d.getWindow().getDecorView()).contains("|订单金额：￥326.00|"));
		assertEquals("订单状态：等待用户付款", ((TextView) d.findViewById(R.id.orderStatusTv)).getText().toString());
		ListView goods = d.findViewById(R.id.listView);
		assertEquals(1, goods.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, so the line is read without the list
		// having laid it out.
		String line = texts(goods.getAdapter().getView(0, null, goods));
		assertTrue(line, line.contains("云南普洱") && line.contains("×2") && line.contains("￥158.00"));
	}

	@Test
	public void cancellingFromTheListClosesTheOrder() {
		TestServer.login("13900000003");
		OrderData.Order o = order(0, 0, 0, 1);
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv = ptr(page(a, 0));
		TestServer.await(() -> rows(lv) > 0);
		// Kept to show that cancelling updates the row in place instead of removing it from the
		// all-orders list.
		int before = rows(lv);
		View row = row(lv, 0);
		assertEquals("取消订单", ((TextView) row.findViewById(R.id.cancelTv)).getText().toString());
		row.findViewById(R.id.cancelTv).performClick();
		// The click only asks for confirmation; nothing is sent until dialogOk().
		assertEquals("取消订单？", dialogText());
		dialogOk();
		TestServer.await(() -> dialogText().equals("取消成功"));
		// Status 3 is what the list then shows as 订单已关闭.
		assertEquals(3, o.OrderStatus);
		TestServer.await(() -> texts(row(lv, 0)).contains("订单已关闭"));
		assertEquals(before, rows(lv));
	}

	@Test
	public void confirmingReceiptInTheDetailCompletesTheOrder() {
		TestServer.login("13900000003");
		// (1,1,2) gives a shipped order; with a ShippingUrl set, the detail also offers tracking.
		OrderData.Order o = order(1, 1, 2, 1);
		o.ShippingUrl = "https://example.com/track/1";
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv = ptr(page(a, 0));
		TestServer.await(() -> rows(lv) > 0);
		assertTrue(texts(row(lv, 0)).contains("已发货"));
		row(lv, 0).performClick();
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TextView rightTv = d.findViewById(R.id.rightTv);
		// contentEquals compares against the CharSequence from getText() directly, and stays false
		// until the reply has set the button.
		TestServer.await(() -> "确定收货".contentEquals(rightTv.getText()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.leftTv).getVisibility());
		d.findViewById(R.id.leftTv).performClick();
		// The left button opens the tracking page, passing the order's URL as
		// WebActivity.EXTRA_URL.
		assertEquals(o.ShippingUrl, shadowOf(d).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));
		// Reset first, so the final assertion proves this confirmation set the static flag and not
		// an earlier test.
		OrderFragment.isPayResult = false;
		rightTv.performClick();
		dialogOk();
		TestServer.await(() -> dialogText().equals("收货成功"));
		// Confirming receipt leaves order status 2 and shipping status 3, the same pair order(2,
		// 1, 3, n) builds for a completed order.
		assertEquals(2, o.OrderStatus);
		assertEquals(3, o.ShippingStatus);
		assertEquals("已完成", rightTv.getText().toString());
		assertTrue(OrderFragment.isPayResult);
	}

	@Test
	public void payingFromTheListOpensPayment() {
		TestServer.login("13900000003");
		OrderData.Order o = order(0, 0, 0, 1);
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		ListView lv = ptr(page(a, 0));
		TestServer.await(() -> rows(lv) > 0);
		// The pay button's id comes from the x.jseven library's R.
		TextView pay = row(lv, 0).findViewById(x.jseven.R.id.confirmTv);
		assertEquals("立即付款", pay.getText().toString());
		pay.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		// The payment screen gets the order as a serializable extra of the app's own bean type,
		// not the stub's OrderData.Order, so only OrderId is compared.
		assertEquals(o.OrderId, ((com.renveto.bean.backup.Order) intent.getSerializableExtra("order")).OrderId);
	}

	@Test
	public void favouritesListGoodsAndShopsOpenAndRemove() {
		TestServer.login("13800000001");
		RecordData rd = state().area(RecordData.class);
		// favourites returns the server's own list, so clearing and refilling it sets user 1's
		// favourite goods to exactly 25 and 35; kept is a copy for restoring them afterwards.
		List<String> fav = rd.favourites("1", false);
		List<String> kept = new ArrayList<>(fav);
		fav.clear();
		fav.addAll(Arrays.asList("25", "35"));
		try {
			CollectTabActivity a = TestServer.fromMyTab(CollectTabActivity.class, R.id.itemLayout08_my);
			ListView goods = ptr(page(a, 0));
			ListView shops = ptr(page(a, 1));
			TestServer.await(() -> rows(goods) == 2 && rows(shops) > 0);
			assertTrue(allRows(goods), allRows(goods).contains("原味碧根果|￥39.90"));
			assertTrue(allRows(shops), allRows(shops).contains("谷安居自营"));

			// Positions count the header row: position 2 is data row 1, goods 35, which the extra
			// must carry.
			goods.performItemClick(row(goods, 1), 2, 2);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("35", intent.getStringExtra("goods_id"));

			// Position 1 is data row 0, goods 25; a long click asks before removing it.
			goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, 0), 1, 1);
			assertEquals("取消收藏?", dialogText());
			dialogOk();
			TestServer.await(() -> rows(goods) == 1);
			assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
			// The removal changed the same list object, leaving only 35.
			assertEquals(Arrays.asList("35"), fav);
		} finally {
			// Restores user 1's favourites for the tests that follow.
			fav.clear();
			fav.addAll(kept);
		}
	}

	@Test
	public void addingACommentShowsItInMyComments() {
		TestServer.login("13900000003");
		// Only a completed order offers the comment button that commentFromOrders clicks.
		OrderData.Order o = order(2, 1, 3, 1);
		CommentAddActivity c = commentFromOrders(o);
		((EditText) c.findViewById(R.id.feedbookEt)).setText("普洱茶汤红亮，口感醇厚。");
		((RatingBar) c.findViewById(R.id.ratingBar)).setRating(4);
		c.findViewById(R.id.confirmTv).performClick();
		TestServer.await(() -> dialogText().equals("评论成功"));
		dialogOk();
		// Acknowledging the success dialog closes the comment screen.
		assertTrue(c.isFinishing());
		// CommStatus on the goods line turns "1"; the refusal test checks that it stays "0".
		assertEquals("1", o.GoodsList.get(0).CommStatus);

		CommentTabActivity t = TestServer.fromMyTab(CommentTabActivity.class, R.id.itemLayout09_my);
		ListView lv = ptr(page(t, 0));
		TestServer.await(() -> rows(lv) > 0);
		View first = row(lv, 0);
		// The new comment is expected in the top row, with its text and the rating of 4 given
		// above.
		assertTrue(texts(first), texts(first).contains("茶香阁|") && texts(first).contains("普洱茶汤红亮，口感醇厚。"));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0f);
	}

	@Test
	public void anEmptyShortOrUnratedCommentIsRefused() {
		TestServer.login("13900000003");
		OrderData.Order o = order(2, 1, 3, 1);
		CommentAddActivity c = commentFromOrders(o);
		EditText et = c.findViewById(R.id.feedbookEt);
		View confirm = c.findViewById(R.id.confirmTv);
		et.setText("   ");
		// Whitespace only counts as empty: the submit button stays disabled.
		assertFalse(confirm.isEnabled());
		// Two characters with a rating of 5 are refused for length, the minimum being 5.
		et.setText("好喝");
		((RatingBar) c.findViewById(R.id.ratingBar)).setRating(5);
		confirm.performClick();
		assertEquals("评论内容至少5个字", ShadowToast.getTextOfLatestToast());
		// Long enough text with rating 0 is refused for the missing rating, so the two checks are
		// made separately.
		et.setText("普洱茶汤红亮，口感醇厚。");
		((RatingBar) c.findViewById(R.id.ratingBar)).setRating(0);
		confirm.performClick();
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
		// Runs pending main-looper work so that anything a refused click posted has finished
		// before CommStatus is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", o.GoodsList.get(0).CommStatus);
	}

	/** A page of 20, a failed pull-up, then the pull-up after it brings row 21. */
	static void failedPageComesOnTheNextPullUp(View page, String call) {
		ListView lv = ptr(page);
		PullToRefreshListView p = page.findViewById(R.id.ptrLv);
		TestServer.await(() -> rows(lv) == 20);
		// Settled before the failure is arranged, so the failed call is the pull-up's own.
		TestServer.settle();
		// call names the server request that is made to fail for this list.
		TestServer.failedPullUp(p, call);
		assertTrue(texts(page).contains("服务器繁忙"));
		assertTrue(p.pullUp());
		// 21 rows shows the retry asked for page 2 again; had the failure moved the list on to
		// page 3, it would have stayed at 20.
		TestServer.await(() -> rows(lv) == 21);
	}

	@Test
	public void aFailedPageOfFavouritesCommentsOrCouponsComesOnTheNextPullUp() {
		// A new user, so each list holds only the 21 items seeded below.
		User u = TestServer.newUser("136");
		TestServer.login(u.phone);
		RecordData rd = state().area(RecordData.class);
		List<GoodsData.Item> goods = state().area(GoodsData.class).goods();
		// 21 of each, one more than a page: goods favourites, shop favourites cycling through ids
		// 1 to 5 (i % 5 + 1, so repeated ids), comments and copies of the first offer.
		for (int i = 0; i < 21; i++) {
			rd.favourites(u.id, false).add(goods.get(i).GoodsId);
			rd.favourites(u.id, true).add(String.valueOf(i % 5 + 1));
			RecordData.Comment c = new RecordData.Comment();
			c.userId = u.id;
			c.CommentType = "2";
			c.IdValue = goods.get(i).GoodsId;
			c.Content = "第" + i + "条评论";
			c.CommentRank = "5";
			rd.addComment(c);
			rd.give(u.id, rd.offers().get(0));
		}
		CollectTabActivity f = Robolectric.buildActivity(CollectTabActivity.class).setup().get();
		failedPageComesOnTheNextPullUp(page(f, 0), "my_goods");
		failedPageComesOnTheNextPullUp(page(f, 1), "my_store");
		CommentTabActivity c = Robolectric.buildActivity(CommentTabActivity.class).setup().get();
		failedPageComesOnTheNextPullUp(page(c, 0), "my_comment");
		// Starts the coupon tabs with the comment tabs only as the host activity.
		CouponFragment.launch(c, 0);
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertEquals(CouponTabActivity.class.getName(), intent.getComponent().getClassName());
		failedPageComesOnTheNextPullUp(page(Robolectric.buildActivity(CouponTabActivity.class, intent).setup().get(), 0), "my_coupon_list");
	}

	@Test
	public void aCouponWithoutAThresholdIsTaken() {
		User u = TestServer.newUser("136");
		TestServer.login(u.phone);
		RecordData rd = state().area(RecordData.class);
		// The given coupon's AmountBased is blanked; the selection screen, opened for an amount of
		// 50, must still list it and hand it back unchanged.
		rd.give(u.id, rd.offers().get(0)).AmountBased = "";
		// One-element array so the lambda can store the chosen coupon.
		Coupon[] got = new Coupon[1];
		Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
		CouponSelectActivity.launch(cart, 50f, coupon -> got[0] = coupon);
		CouponSelectActivity a = Robolectric.buildActivity(CouponSelectActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		ListView lv = ptr(a.getWindow().getDecorView());
		TestServer.await(() -> rows(lv) == 1);
		lv.performItemClick(row(lv, 0), 1, 1);
		assertEquals("", got[0].AmountBased);
		assertTrue(a.isFinishing());
	}

	@Test
	public void couponsListByState() {
		TestServer.login("13800000001");
		CouponTabActivity a = Robolectric.buildActivity(CouponTabActivity.class).setup().get();
		RecordData rd = state().area(RecordData.class);
		// Taken once, so all three counts are computed for the same instant.
		long now = RecordData.now();
		int unused = 0, used = 0, expired = 0;
		for (RecordData.Coupon c : rd.coupons("1")) {
			// Unused follows the record's own usable(now); used is status "1"; expired is status
			// "0" with ExpireTime before now; these set each tab's expected size.
			unused += c.usable(now) ? 1 : 0;
			used += "1".equals(c.Status) ? 1 : 0;
			expired += "0".equals(c.Status) && c.ExpireTime < now ? 1 : 0;
		}
		// Copied into an array the await lambda can capture.
		int[] want = { unused, used, expired };
		ListView[] lists = { ptr(page(a, 0)), ptr(page(a, 1)), ptr(page(a, 2)) };
		TestServer.await(() -> rows(lists[0]) == want[0] && rows(lists[1]) == want[1] && rows(lists[2]) == want[2]);
		assertTrue(allRows(lists[0]), allRows(lists[0]).contains("满100减10"));
		assertTrue(allRows(lists[1]).contains("满200减30"));
		assertTrue(allRows(lists[2]), allRows(lists[2]).contains("满50减5|"));
		((TabBar) a.findViewById(R.id.tabBar)).textViews[2].performClick();
		// A click on the third tab moves the pager to item 2.
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void pointsBuyACouponWhenEnoughAndAreRefusedWhenShort() {
		User u = state().userByPhone("13900000003");
		int kept = u.points;
		// 150 is enough for one exchange at 100 and not for a second; the old value is put back in
		// finally.
		u.points = 150;
		TestServer.login("13900000003");
		// Counted before, so the later check is relative: coupons + 1.
		int coupons = state().area(RecordData.class).coupons("3").size();
		try {
			CouponTabActivity tab = Robolectric.buildActivity(CouponTabActivity.class).setup().get();
			tab.titleBar.titleRightTv.performClick();
			Intent intent = shadowOf(tab).getNextStartedActivity();
			// The current points reach the exchange screen as the string "150".
			assertEquals("150", intent.getStringExtra("point"));
			Point2CouponActivity a = Robolectric.buildActivity(Point2CouponActivity.class, intent).setup().get();
			ListView lv = ptr(a.getWindow().getDecorView());
			TestServer.await(() -> rows(lv) == 3);
			View first = row(lv, 0);
			assertTrue(texts(first), texts(first).contains("10元优惠券") && texts(first).contains("需100积分"));

			first.findViewById(x.jseven.R.id.confirmTv).performClick();
			TestServer.await(() -> dialogText().equals("兑换成功"));
			// 150 - 100 = 50 points left, both in the server's user and in the cached pay points.
			assertEquals(50, u.points);
			assertEquals(50f, Float.valueOf(CookiesSP.getCookies().getPayPoints()), 0f);
			List<RecordData.Coupon> mine = state().area(RecordData.class).coupons("3");
			assertEquals(coupons + 1, mine.size());
			assertEquals("10元优惠券", mine.get(mine.size() - 1).CouponTitle);

			dialogOk();
			row(lv, 0).findViewById(x.jseven.R.id.confirmTv).performClick();
			// The second try, 50 points against 100, is refused with a message starting 积分不足 and
			// takes no points.
			TestServer.await(() -> dialogText().startsWith("积分不足"));
			assertEquals(50, u.points);
			dialogOk();
			// bind is called directly with values no listed offer has; the server answers 优惠券不存在
			// and no coupon is added.
			a.bind("99", "100");
			TestServer.await(() -> dialogText().equals("优惠券不存在"));
			assertEquals(coupons + 1, state().area(RecordData.class).coupons("3").size());
		} finally {
			// Restores the user's points for later tests.
			u.points = kept;
		}
	}

	@Test
	public void incomeAndOutcomeListAndTheConfirmScreenShowsTheAmount() {
		TestServer.login("13800000001");
		MyTotalTabActivity h = TestServer.fromMyTab(MyTotalTabActivity.class, R.id.itemLayout14_my);
		ListView lv = ptr(page(h, 0));
		TestServer.await(() -> rows(lv) >= 2);
		String income = allRows(lv);
		// The income rows show the buyer's name and the amount with a plus sign.
		assertTrue(income, income.contains("李娜|") && income.contains("+7.90"));

		((ProTabBar) h.findViewById(R.id.proTabBar)).textViews[1].performClick();
		ListView outLv = ptr(page(h, 1));
		int logs = state().area(WalletData.class).moneyLog("1").size();
		// The outgoing list shows one page at most, so the expectation is the log count capped at
		// 20.
		TestServer.await(() -> rows(outLv) == Math.min(logs, 20));
		String outcome = allRows(outLv);
		assertTrue(outcome, outcome.contains("购物消费|") && outcome.contains("|-20.00|"));

		// the withdrawal of all that can be withdrawn, with the bank details typed in
		User u = TestServer.newUser("135");
		// 120.00 is shown on the confirm screen as a float, 120.0元.
		u.money = "120.00";
		TestServer.login(u.phone);
		MyTotalTabActivity mine = TestServer.fromMyTab(MyTotalTabActivity.class, R.id.itemLayout14_my);
		mine.titleBar.titleRightTv.performClick();
		MyTotalConfirmActivity c = Robolectric.buildActivity(MyTotalConfirmActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("120.0元", ((TextView) c.findViewById(R.id.amountTv)).getText().toString());
		c.findViewById(x.jseven.R.id.confirmTv).performClick();
		// The first save with every bank field empty is refused with the bank-name message.
		assertEquals("银行名称不能为空", ShadowToast.getTextOfLatestToast());
		TestServer.type(c, R.id.cardNameEt, "招商银行");
		TestServer.type(c, R.id.cardNoEt, "6225880112345678");
		TestServer.type(c, R.id.idNameEt, "王五");
		TestServer.type(c, R.id.idNoEt, "110101199001011234");
		c.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> dialogText().equals("提现申请已提交，请等待审核"));
		// The whole 120.00 moves into frozen money: 0.00 available, 120.00 frozen.
		assertEquals("0.00|120.00", u.money + "|" + u.frozenMoney);
	}

	@Test
	public void incomePagesAfterAFailedPullUp() {
		User u = TestServer.newUser("137");
		for (int i = 0; i < 21; i++) {
			RecordData.Bonus b = new RecordData.Bonus();
			b.userId = u.id;
			b.BuyName = "李娜";
			b.BonusMoney = "1.00";
			// AddTime falls by one per bonus, so each has its own time and their order is fixed.
			b.AddTime = RecordData.now() - i;
			state().area(RecordData.class).addBonus(b);
		}
		TestServer.login(u.phone);
		MyTotalTabActivity h = Robolectric.buildActivity(MyTotalTabActivity.class).setup().get();
		ListView lv = ptr(page(h, 0));
		TestServer.await(() -> rows(lv) == 20);
		// The failing request is the bonus list's; the next pull-up must then bring row 21.
		TestServer.failedPullUp((PullToRefreshListView) page(h, 0).findViewById(R.id.ptrLv), "my_bonus");
		assertTrue(((PullToRefreshListView) page(h, 0).findViewById(R.id.ptrLv)).pullUp());
		TestServer.await(() -> rows(lv) == 21);
	}

	@Test
	public void loggedOutTheOrderListShowsTheServersMessage() {
		TestServer.logout();
		OrderTabActivity a = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		View mine = page(a, 0);
		TestServer.await(() -> emptyMessage(mine).getVisibility() == View.VISIBLE
				&& ((TextView) emptyMessage(mine)).getText().toString().contains("请重新登录"));
		// A logged-out list shows the server's message and no rows.
		assertEquals(0, rows(ptr(mine)));
	}
}
