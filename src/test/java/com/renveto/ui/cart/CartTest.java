/*
 * Exercises the cart, checkout, payment and payment-result screens under Robolectric against the
 * stub server's shared State. Each test makes its own user with user(), so carts, orders and
 * balances do not mix between tests. Helpers put lines into the server's cart, build screens and
 * wait for their replies, and flatten list rows into text. Other helpers place an unpaid order
 * server-side and hand it to PayActivity. Tests then click through the screens and check both the
 * shown text and the server's records: cart lines, order fields, coupon status, balance and pay
 * status.
 */
package com.renveto.ui.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.TestServer;
import com.renveto.bean.backup.Order;
import com.renveto.ui.MainActivity;
import com.renveto.ui.my.coupon.Coupon4CartCheckActivity;
import com.renveto.ui.my.order.OrderFragment;
import com.renveto.ui.my.order.OrderTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubserver.AddressData;
import stubserver.CartData;
import stubserver.OrderData;
import stubserver.RecordData;
import stubserver.State;
import stubserver.User;

import static com.renveto.TestServer.next;
import static com.renveto.TestServer.state;
import static com.renveto.TestServer.text;
import static com.renveto.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, checkout and payment, through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Counts users made by this class, which gives each new phone its suffix.
	 */
	private static int users;

	@BeforeClass
	public static void server() {
		TestServer.get();
	}

	/** A fresh user (own cart, orders, money), logged in; with an address unless noAddress. */
	static User user(String money, boolean noAddress) {
		String phone;
		do {
			// A four-digit suffix: the first call gives "13700000001"; numbers the shared State
			// already holds are skipped.
			phone = "1370000" + String.format("%04d", ++users);
		} while (state().userByPhone(phone) != null);
		User u = state().addUser(phone, "123456");
		u.name = "赵六";
		u.money = money;
		if (!noAddress) {
			AddressData.Addr a = new AddressData.Addr();
			a.Consignee = "赵六";
			a.Mobile = u.phone;
			a.Province = "110000";
			a.City = "110100";
			a.District = "110108";
			a.Address = "中关村大街1号";
			// The address is stored under the user's id, so checkout finds it without any screen
			// input.
			state().area(AddressData.class).save(u.id, a);
		}
		// Logged in last, after the user's data is in place.
		TestServer.login(u.phone);
		return u;
	}

	static void put(User u, String goods, String product, int n) {
		state().area(CartData.class).set(u.id, goods, product, n);
	}

	static List<CartData.Line> lines(User u) {
		return state().area(CartData.class).lines(u.id);
	}

	static CartActivity cart() {
		// Built through setup so the screen runs its lifecycle and sends its requests; the adapter
		// appears once the cart reply is bound.
		CartActivity a = Robolectric.buildActivity(CartActivity.class).setup().get();
		TestServer.await(() -> cartLv(a).getAdapter() != null);
		TestServer.settle();// every reply the screen asked for is in
		return a;
	}

	static ListView cartLv(Activity a) {
		return a.findViewById(R.id.cartLv);
	}

	/** The cart's total (shop rows hold a totalTv too). */
	static String total(Activity a) {
		// Starts from confirmTv's parent, the bottom bar, so findViewById returns the bar's
		// totalTv and not one in a shop row.
		View bar = (View) a.findViewById(x.jseven.R.id.confirmTv).getParent();
		return ((TextView) bar.findViewById(R.id.totalTv)).getText().toString();
	}

	/** Product row j of shop row i, as the lists bind them. */
	static View pro(Activity a, int i, int j) {
		// Rows are built fresh by getView with no recycled view, so each call reflects the
		// adapter's current data; tests call pro again after every change.
		ListView shop = cartLv(a).getAdapter().getView(i, null, cartLv(a)).findViewById(R.id.listview);
		return shop.getAdapter().getView(j, null, shop);
	}

	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// Each shop row's texts are followed by those of its product rows; the regex patterns in
		// the tests depend on this order and on the "|" separators texts puts between fields.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			sb.append(texts(row));
			ListView inner = row.findViewById(R.id.listview);
			for (int j = 0; j < inner.getAdapter().getCount(); j++) {
				sb.append(texts(inner.getAdapter().getView(j, null, inner)));
			}
		}
		return sb.toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.content)).getText().toString();
	}

	/** An unpaid order of the user: goods 1 (79.00) times n, shipping 10.00; as the order list hands it to PayActivity. */
	static PayActivity payScreen(User u, int n) {
		PayActivity a = openPay(u, n);
		// The pay button turns enabled only once the balance has loaded; failedBalanceOffersARetry
		// shows it disabled when that request fails.
		TestServer.await(() -> a.findViewById(x.jseven.R.id.confirmTv).isEnabled());
		return a;
	}

	static PayActivity openPay(User u, int n) {
		OrderData od = state().area(OrderData.class);
		OrderData.Order o = new OrderData.Order();
		o.userId = u.id;
		o.ShippingFee = "10.00";
		// One line of goods "1"/product "101" at 79.00 times n; with n = 2 the amount is 2 × 79 +
		// 10 shipping = 168.00.
		o.GoodsList.add(od.line("1", "101", "五常稻花香大米", "5kg", "79.00", n));
		od.add(o);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		// The server's order JSON is passed through Gson into the app's Order bean, which is what
		// PayActivity receives.
		i.putExtra("order", new Gson().fromJson(new Gson().toJson(od.json(o)), Order.class));
		i.putExtra("order_id", o.OrderId);
		return Robolectric.buildActivity(PayActivity.class, i).setup().get();
	}

	static OrderData.Order order(User u) {
		// Each user is fresh, so the first order found is the one the test made.
		return state().area(OrderData.class).ordersOf(Collections.singletonList(u.id)).get(0);
	}

	@Test
	public void cartListsTheGoodsByShop() {
		User u = user("0.00", false);
		put(u, "1", "101", 2);
		put(u, "3", "104", 1);
		CartActivity a = cart();
		String rows = rows(cartLv(a));
		assertTrue(rows, rows.matches(".*谷安居自营\\|满99.00元包邮\\|.*五常稻花香大米\\|5kg\\|￥79.0\\|-\\|2\\|.*好粮商城\\|.*泰国香米.*"));
		// 2 × 79.00 for the rice plus one product "104" at 65.00 gives 223.00.
		assertEquals("合计：￥223.00", total(a));
		TestServer.await(() -> text(a, R.id.usernameTv).contains("赵六"));
	}

	@Test
	public void quantityChangesUpdateTheTotal() {
		User u = user("0.00", false);
		put(u, "1", "101", 1);
		CartActivity a = cart();
		pro(a, 0, 0).findViewById(R.id.addTv).performClick();
		// One tap on add makes 2 × 79 = 158; setting 4 gives 316; one tap on sub leaves 3, 237.
		TestServer.await(() -> total(a).equals("合计：￥158.00"));
		pro(a, 0, 0).findViewById(R.id.numberTv).performClick();
		((EditText) dialog().findViewById(R.id.numberEt)).setText("4");
		dialog().findViewById(R.id.bt_confirm).performClick();
		TestServer.await(() -> total(a).equals("合计：￥316.00"));
		pro(a, 0, 0).findViewById(R.id.subTv).performClick();
		TestServer.await(() -> total(a).equals("合计：￥237.00"));
		// The change reached the server's cart, not just the screen.
		assertEquals(3, lines(u).get(0).number);
		assertEquals("结算(3)", text(a, x.jseven.R.id.confirmTv));
	}

	@Test
	public void longPressRemovesAnItemAfterTheConfirm() {
		User u = user("0.00", false);
		put(u, "1", "101", 1);
		put(u, "3", "104", 1);
		CartActivity a = cart();
		pro(a, 0, 0).performLongClick();
		assertEquals("移除\"五常稻花香大米\"?", dialogText());
		dialog().findViewById(R.id.bt_confirm).performClick();
		// Removing the only product of the first shop removes that shop's row, leaving one.
		TestServer.await(() -> cartLv(a).getAdapter().getCount() == 1);
		assertFalse(rows(cartLv(a)).contains("五常稻花香大米"));
		assertEquals(1, lines(u).size());
	}

	@Test
	public void selectingItemsEnablesCheckoutAndShowsTheTotal() {
		User u = user("0.00", false);
		put(u, "1", "101", 2);
		put(u, "3", "104", 1);
		CartActivity a = cart();
		View confirm = a.findViewById(x.jseven.R.id.confirmTv);
		pro(a, 0, 0).findViewById(R.id.proCb).performClick();
		// Unchecking the rice leaves only product "104" selected: ￥65.00, count 1.
		assertEquals("合计：￥65.00", total(a));
		assertEquals("结算(1)", text(a, x.jseven.R.id.confirmTv));
		// checkout takes the selected item only; the cart keeps the other
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		// Checkout takes just the one selected item.
		assertEquals(1, CartFragment.selects.size());
		assertTrue(rows(cartLv(a)).contains("五常稻花香大米"));
		pro(a, 1, 0).findViewById(R.id.proCb).performClick();
		assertEquals("结算(0)", text(a, x.jseven.R.id.confirmTv));
		// With nothing selected the count is 0 and checkout is disabled; checkAll restores every
		// item and the full 223.00.
		assertFalse(confirm.isEnabled());
		a.findViewById(R.id.checkAll).performClick();
		assertEquals("合计：￥223.00", total(a));
		assertTrue(confirm.isEnabled());
	}

	@Test
	public void emptyCartButtonGoesToTheHomeTab() {
		user("0.00", false);
		CartActivity a = cart();
		TestServer.await(() -> texts(a.findViewById(R.id.emptyLayout)).contains("您的购物车空空如也"));
		a.findViewById(R.id.buttonTv).performClick();
		Intent i = next(a);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		// Home is reached by clearing the stack down to MainActivity, and the cart finishes
		// itself.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void checkoutNeedsAnAddressOrAPickupPhone() {
		User u = user("0.00", true);
		put(u, "1", "101", 1);
		CartActivity a = cart();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals("请选择收货地址", dialogText());
		// messageCb switches the check from an address to a contact phone; both refusals start
		// nothing.
		a.findViewById(R.id.messageCb).performClick();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals("请输入联系人电话", dialogText());
		assertEquals(null, next(a));
	}

	@Test
	public void checkoutShowsTheOrderAndSubmitsIt() {
		User u = user("0.00", false);
		put(u, "1", "101", 2);
		put(u, "3", "104", 1);
		RecordData rd = state().area(RecordData.class);
		RecordData.Offer ten = new RecordData.Offer();
		ten.CouponTitle = "满100减10";
		ten.Amount = "10.00";
		ten.AmountBased = "100.00";
		ten.Days = 30;
		RecordData.Coupon coupon = rd.give(u.id, ten);
		// A second coupon with the same amount but a 500.00 threshold, more than this order, so it
		// is listed but cannot be used.
		ten.AmountBased = "500.00";
		rd.give(u.id, ten);
		CartActivity cart = cart();
		TestServer.await(() -> text(cart, R.id.usernameTv).contains("赵六"));
		cart.findViewById(x.jseven.R.id.confirmTv).performClick();
		PayCheckActivity a = Robolectric.buildActivity(PayCheckActivity.class, next(cart)).setup().get();
		TestServer.await(() -> a.findViewById(R.id.couponLL).getVisibility() == View.VISIBLE);
		assertTrue(text(a, R.id.usernameTv).contains("赵六"));
		String rows = rows(a.findViewById(R.id.listView));
		// The first shop ships free at 2 items, ￥158.00; the second charges 8.00, so 65 + 8 =
		// ￥73.00.
		assertTrue(rows, rows.matches(".*谷安居自营\\|.*包邮\\|2件\\|.*￥158.00\\|.*好粮商城\\|.*8.00元\\|1件\\|.*￥73.00\\|.*泰国香米.*"));
		assertEquals("￥8.00", text(a, R.id.feePriceTv));
		assertTrue(text(a, R.id.couponTv).contains("1张可用"));
		// 158 + 73 = 231.00; only the 100.00-threshold coupon counts as usable.
		assertEquals("￥231.00", text(a, R.id.amountTv));

		a.findViewById(R.id.couponLL).performClick();
		Coupon4CartCheckActivity c = Robolectric.buildActivity(Coupon4CartCheckActivity.class, next(a)).setup().get();
		ListView lv = c.findViewById(R.id.ptrLv);
		// Position 1 is the 500.00 coupon, refused with a dialog; position 0 takes 10.00 off, 231
		// − 10 = 221.00.
		lv.performItemClick(null, 1, 1);
		assertEquals("该优惠券不满足条件，不能使用", dialogText());
		lv.performItemClick(null, 0, 0);
		assertEquals("￥221.00", text(a, R.id.amountTv));

		((EditText) a.findViewById(R.id.beizhuEt)).setText("下午送");
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		OrderData.Order o = order(u);
		assertEquals(221.0, o.totalAmount(), 0.001);
		assertEquals("下午送", o.Beizhu);
		assertEquals(coupon.CouponId, o.CouponId);
		// Submitting marks the coupon used ("1"), and the ordered items leave the cart.
		assertEquals("1", coupon.Status);
		assertTrue(lines(u).isEmpty());
		// WeChat pay (the preset choice) reports unpaid
		Intent result = next(a);
		assertFalse(result.getBooleanExtra("isok", true));
		// The result screen reports unpaid, and the server's order stays at PayStatus 0.
		assertEquals(0, o.PayStatus);
	}

	@Test
	public void balancePaysWhenItCoversTheOrder() {
		User u = user("300.00", false);
		PayActivity a = payScreen(u, 2);
		assertEquals("￥168.00", text(a, R.id.amountTv));
		a.findViewById(R.id.pay4Balance).performClick();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = next(a);
		assertTrue(result.getBooleanExtra("isok", false));
		assertEquals("支付成功", result.getStringExtra("msg"));
		// 300.00 − 168.00 = 132.00, and the order is marked paid.
		assertEquals("132.00", u.money);
		assertEquals(1, order(u).PayStatus);
	}

	@Test
	public void balanceShortOfTheOrderIsRefused() {
		User u = user("100.00", false);
		PayActivity a = payScreen(u, 2);
		a.findViewById(R.id.pay4Balance).performClick();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		// 100.00 is less than 168.00, so the screen refuses before sending anything.
		assertEquals("余额不足，立即充值？", dialogText());
		// the balance shown was enough, but the server's no longer is
		u.money = "300.00";
		PayActivity b = payScreen(u, 2);
		u.money = "100.00";
		b.findViewById(R.id.pay4Balance).performClick();
		b.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent result = next(b);
		assertFalse(result.getBooleanExtra("isok", true));
		assertEquals("余额不足，请先充值", result.getStringExtra("msg"));
		assertEquals("100.00", u.money);
	}

	@Test
	public void failedBalanceOffersARetry() {
		User u = user("300.00", false);
		// The first user_info request fails, so the balance cannot load and paying stays disabled
		// until the retry.
		TestServer.failOnce("user_info");
		PayActivity a = openPay(u, 1);
		TestServer.await(() -> text(a, R.id.usermoneyTv).equals("获取余额失败，点击重试"));
		assertFalse(a.findViewById(x.jseven.R.id.confirmTv).isEnabled());
		// A tap on the failure text asks for the balance again; this time it loads and enables the
		// button.
		a.findViewById(R.id.usermoneyTv).performClick();
		TestServer.await(() -> a.findViewById(x.jseven.R.id.confirmTv).isEnabled());
		assertTrue(text(a, R.id.usermoneyTv).contains("300.00"));
	}

	@Test
	public void outsidePaymentReportsUnpaid() {
		User u = user("0.00", false);
		PayActivity a = payScreen(u, 1);
		// Choosing an outside payment ends unpaid on the result screen; the order's PayStatus
		// stays 0.
		a.findViewById(R.id.pay4Alipay).performClick();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent result = next(a);
		assertFalse(result.getBooleanExtra("isok", true));
		assertEquals("支付宝支付未完成，订单未支付", result.getStringExtra("msg"));
		assertEquals(0, order(u).PayStatus);
	}

	@Test
	public void resultScreenShowsTheOutcomeAndLeadsToTheOrders() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
		i.putExtra("id", "");
		i.putExtra("isok", false);
		i.putExtra("msg", "未安装微信，订单未支付");
		PayResultActivity a = Robolectric.buildActivity(PayResultActivity.class, i).setup().get();
		assertEquals("未安装微信，订单未支付", text(a, R.id.msgTv));
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		assertEquals(OrderTabActivity.class.getName(), next(a).getComponent().getClassName());
		// The flag is set before the order list opens and read from a static field, so the list
		// knows it came from a payment result.
		assertTrue(OrderFragment.isPayResult);
		assertTrue(a.isFinishing());
	}
}
