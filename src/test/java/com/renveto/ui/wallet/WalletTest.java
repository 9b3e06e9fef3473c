/*
 * Drives the wallet screens under Robolectric and checks both what they show and what the server's
 * WalletData records. Each test makes its own logged-in user with freshUser and seeds cards, log
 * entries or recharges straight into WalletData. It then opens a screen, usually by clicking
 * through from the screen before it and starting the activity from the intent that click produced,
 * as given by next. Content loaded from the server is checked behind TestServer.await or
 * awaitDialog. pickFromList and ok act on the latest dialog, so they work only once that dialog is
 * showing.
 */
package com.renveto.ui.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.TestServer;
import com.renveto.ui.wallet.card.AddAlipayActivity;
import com.renveto.ui.wallet.card.AddBankCardActivity;
import com.renveto.ui.wallet.card.CardListActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.ui.wallet.recharge.RechargeLogActivity;
import com.renveto.ui.wallet.withdraw.WithdrawActivity;
import com.renveto.ui.wallet.withdraw.WithdrawLogActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;
import stubserver.State;
import stubserver.User;
import stubserver.WalletData;

import static com.renveto.TestServer.allRows;
import static com.renveto.TestServer.awaitDialog;
import static com.renveto.TestServer.count;
import static com.renveto.TestServer.next;
import static com.renveto.TestServer.row;
import static com.renveto.TestServer.scrollTo;
import static com.renveto.TestServer.start;
import static com.renveto.TestServer.state;
import static com.renveto.TestServer.text;
import static com.renveto.TestServer.type;
import static com.renveto.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, account log, bound accounts, recharge and withdrawal, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Runs once for the class; each test still makes its own user, so balances and cards never
	 * carry over between tests.
	 */
	@BeforeClass
	public static void server() {
		TestServer.get();
	}

	/**
	 * Every seed and every server-side check in these tests goes through this one WalletData area
	 * of the shared state.
	 */
	static WalletData data() {
		return state().area(WalletData.class);
	}

	/** A new user with this balance and withdrawal password 666666, logged in, so the tests don't share money. */
	static User freshUser(String money) {
		User u = TestServer.newUser("136");
		u.money = money;
		u.points = 88;
		// Stored through encodePayPassword, not as typed; the withdrawal tests rely on 666666
		// matching and 123456 not.
		data().setPayPassword(u.id, WalletData.encodePayPassword("666666"));
		// Login comes last, so the screens load a user whose money, points and password are
		// already set.
		TestServer.login(u.phone);
		return u;
	}

	static WalletData.Card card(User u) {
		// The tests expect this bank to be listed as 招商银行. The number is shown masked:
		// 6225880112345678 becomes "6225 88** ****  **** 5678", keeping the first six and last
		// four digits, and 张三 becomes *三.
		return data().addCard(u.id, data().bank("5"), "6225880112345678", "张三", "110000", "110100", "110108", "");
	}

	/** Waits for the list dialog (the bank list) and taps item i. */
	static void pickFromList(int i) {
		// The bank list may not have loaded yet, so this waits until the latest alert is showing
		// with at least one row; clicking earlier would hit a stale or empty dialog.
		TestServer.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && d.getListView() != null && d.getListView().getCount() > 0;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	static void ok(Dialog d) {
		// Works only on a dialog whose layout has bt_confirm; on any other dialog findViewById
		// gives null and performClick throws.
		d.findViewById(R.id.bt_confirm).performClick();
	}

	static ActivityController<CardListActivity> cardList() {
		// A bare Activity is the caller that launch starts from; next(wallet) returns the intent
		// launch sent, so the list is built exactly as launch(…, false) asks.
		Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
		CardListActivity.launch(wallet, false);
		return Robolectric.buildActivity(CardListActivity.class, next(wallet)).setup();
	}

	/** The wallet as the my tab's row opens it. */
	static MyWalletActivity wallet() {
		return TestServer.fromMyTab(MyWalletActivity.class, R.id.itemLayout06_my);
	}

	/** The Alipay form, as the card list's 新增 offers it. */
	static AddAlipayActivity alipayForm() {
		CardListActivity list = cardList().get();
		// The title bar's right text is the add button. Item 1 of its choice list leads to the
		// Alipay form and item 0 to the bank card form.
		list.titleBar.titleRightTv.performClick();
		pickFromList(1);
		return start(AddAlipayActivity.class, next(list));
	}

	@Test
	public void theWalletShowsTheBalanceAndPoints() {
		freshUser("1280.50");
		MyWalletActivity a = wallet();
		// The total fills in only after the server answers, so the test waits on it first; 1280.50
		// is shown grouped as 1,280.50.
		TestServer.await(() -> text(a, R.id.totalTv).equals("1,280.50"));
		assertEquals("88", text(a, R.id.pointsTv));
		assertEquals("1,280.50", text(a, R.id.bTv));
		assertEquals("0.00", text(a, R.id.cTv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.payoutLL).getVisibility());
	}

	@Test
	public void theAccountLogListsAndPages() {
		User u = freshUser("0.00");
		// Adds 25 entries with amounts 1 to 25, in that order, so 收入25 is the newest.
		for (int i = 1; i <= 25; i++) {
			data().change(u, new BigDecimal(i), BigDecimal.ZERO, "收入" + i);
		}
		MyWalletActivity wallet = wallet();
		wallet.findViewById(R.id.itemLayout04_wallet).performClick();
		AccountLogActivity log = start(AccountLogActivity.class, next(wallet));
		PullToRefreshListView ptr = log.findViewById(R.id.mmPtrLv);
		ListView lv = ptr.getRefreshableView();
		// The first page holds 20 rows, newest first.
		TestServer.await(() -> count(lv) == 20);
		assertTrue(allRows(lv), allRows(lv).startsWith("收入25|"));
		assertTrue(allRows(lv), allRows(lv).contains("+25.00元"));
		// pullUp is true only if the screen's mode allows pulling from the end and no refresh is
		// running; the second page then brings the remaining 5, down to 收入1.
		assertTrue(ptr.pullUp());
		TestServer.await(() -> count(lv) == 25);
		assertTrue(allRows(lv), allRows(lv).contains("收入1|"));
	}

	@Test
	public void theCardListShowsTheUsersCards() {
		User u = freshUser("0.00");
		card(u);
		CardListActivity a = cardList().get();
		assertEquals("我的账户", a.titleBar.titleTv.getText().toString());
		ListView lv = a.findViewById(R.id.lv);
		TestServer.await(() -> count(lv) == 1);
		// Each row's texts are joined with | and end in a newline. The number keeps only its first
		// six and last four digits, and the name keeps only its last character.
		assertEquals("招商银行|*三|6225 88** ****  **** 5678|\n", allRows(lv));
	}

	@Test
	public void addingABankCardWithTheRegionWheel() {
		User u = freshUser("0.00");
		ActivityController<CardListActivity> c = cardList();
		CardListActivity list = c.get();
		// The empty message appears once the first, empty answer is in, so adding starts from a
		// loaded list.
		TestServer.await(() -> texts(list.findViewById(R.id.emptyLayout)).contains("您目前还没有添加银行卡"));
		list.titleBar.titleRightTv.performClick();
		pickFromList(0);
		AddBankCardActivity form = start(AddBankCardActivity.class, next(list));
		form.findViewById(R.id.selectBankTv).performClick();
		// Item 1 of the bank list is the bank asserted on the next line.
		pickFromList(1);
		assertEquals("中国建设银行", text(form, R.id.selectBankTv));
		type(form, R.id.bankNumberTv, "6217000011112222333");
		type(form, R.id.realNameTv, "王五");
		form.findViewById(R.id.selectAreaTv).performClick();
		Dialog wheel = awaitDialog("选择开户地区");
		// Wheels turn by index: wheel00 to 3 and wheel01 to 1, with the third wheel left where it
		// is; together these read 广东省深圳市罗湖区.
		scrollTo((AbstractWheel) wheel.findViewById(R.id.wheel00), 3);
		scrollTo((AbstractWheel) wheel.findViewById(R.id.wheel01), 1);
		wheel.findViewById(R.id.bt_confirm).performClick();
		assertEquals("广东省深圳市罗湖区", text(form, R.id.selectAreaTv));
		form.findViewById(R.id.confirmBt).performClick();
		// OK on the success dialog is what finishes the form.
		ok(awaitDialog("银行卡绑定成功"));
		assertTrue(form.isFinishing());

		List<WalletData.Card> cards = data().cards(u.id);
		assertEquals(1, cards.size());
		assertEquals("中国建设银行", cards.get(0).BankName);
		assertEquals("6217000011112222333", cards.get(0).BankNo);
		// back on the list, it reloads
		c.pause().resume();
		// The new card is listed first, and 王五 is masked to *五.
		TestServer.await(() -> allRows(list.findViewById(R.id.lv)).startsWith("中国建设银行|*五|"));
	}

	@Test
	public void addingAnAlipayAccount() {
		User u = freshUser("0.00");
		AddAlipayActivity form = alipayForm();
		type(form, R.id.idTv, "wangwu@example.com");
		type(form, R.id.nameTv, "王五");
		form.findViewById(R.id.confirmBt).performClick();
		ok(awaitDialog("支付宝绑定成功"));
		assertTrue(form.isFinishing());
		WalletData.Card c = data().cards(u.id).get(0);
		// An Alipay account is stored as a card of type 2, with the account in BankNo and the name
		// in RealName.
		assertEquals(2, c.type);
		assertEquals("支付宝|wangwu@example.com|王五", c.BankName + "|" + c.BankNo + "|" + c.RealName);
	}

	@Test
	public void anEmptyFieldIsRefusedWithItsMessage() {
		User u = freshUser("0.00");
		// Started with no intent, so the form is blank and each check fails in turn.
		AddBankCardActivity form = start(AddBankCardActivity.class, null);
		View confirm = form.findViewById(R.id.confirmBt);
		confirm.performClick();
		// A missing bank is reported in a dialog. The later missing fields are reported only as
		// toasts, checked in the order number, name, area.
		awaitDialog("请选择开户银行");
		ok(ShadowDialog.getLatestDialog());
		// OK on that alert opens the bank list
		pickFromList(0);
		confirm.performClick();
		assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.bankNumberTv, "6222000011112222");
		confirm.performClick();
		assertEquals("请填写开户姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.realNameTv, "王五");
		confirm.performClick();
		assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());

		AddAlipayActivity alipay = alipayForm();
		alipay.findViewById(R.id.confirmBt).performClick();
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		type(alipay, R.id.idTv, "wangwu@example.com");
		alipay.findViewById(R.id.confirmBt).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// Neither refused form saved anything.
		assertTrue(data().cards(u.id).isEmpty());
	}

	@Test
	public void deletingACardAfterTheConfirm() {
		User u = freshUser("0.00");
		card(u);
		CardListActivity list = cardList().get();
		ListView lv = list.findViewById(R.id.lv);
		TestServer.await(() -> count(lv) == 1);
		// Without settling, the second load may still be pending when the row is deleted.
		TestServer.settle();// the screen asks for the list twice (onCreate and onResume)
		row(lv, 0).performLongClick();
		// A long click only asks, naming the card's bank; the card is deleted only after OK on
		// that dialog.
		ok(awaitDialog("删除招商银行?"));
		awaitDialog("删除成功");
		assertEquals(0, count(lv));
		assertTrue(texts(list.findViewById(R.id.emptyLayout)).contains("您目前还没有添加银行卡"));
		assertTrue(data().cards(u.id).isEmpty());
	}

	@Test
	public void rechargeReportsUnpaidAndTheLogListsRecharges() {
		User u = freshUser("10.00");
		Activity level = Robolectric.buildActivity(Activity.class).setup().get();
		// Launching with 50 prefills the amount field with 50.
		RechargeActivity.launch(level, 50);
		RechargeActivity a = start(RechargeActivity.class, next(level));
		assertEquals("50", text(a, R.id.amountEt));
		a.findViewById(R.id.pay4Alipay).performClick();
		a.findViewById(x.jseven.R.id.confirmTv).performClick();
		ok(awaitDialog("确定充值50元?"));
		// The Alipay PayTask in this build answers resultStatus 6001, so the order stays unpaid:
		// money stays at 10.00, and the recharge is recorded with status 0, 50.00, 支付宝.
		Dialog result = awaitDialog("支付宝支付未完成，订单未支付");
		assertEquals("10.00", u.money);
		WalletData.Recharge r = data().recharges(u.id).get(0);
		assertEquals("0|50.00|支付宝", r.RechargeStatus + "|" + r.RechargeAmount + "|" + r.RechargeType);
		ok(result);
		// The screen stays open after an unpaid result.
		assertFalse(a.isFinishing());

		// the payment's notice, which only a test can give here
		assertTrue(data().rechargePaid(r.RechargeSn));
		// Marking the recharge paid credits it: 10.00 + 50.00 = 60.00.
		assertEquals("60.00", u.money);
		// Adds a second recharge of 20 with type 3, which the log shows as 微信支付; it is never
		// marked paid.
		data().addRecharge(u.id, new BigDecimal("20"), 3);
		a.titleBar.titleRightTv.performClick();
		RechargeLogActivity log = start(RechargeLogActivity.class, next(a));
		ListView lv = ((PullToRefreshListView) log.findViewById(R.id.ptrLv)).getRefreshableView();
		// Two rows, newest first: the unpaid 20.00, shown as failed, above the paid 50.00.
		TestServer.await(() -> count(lv) == 2);
		String unpaid = texts(row(lv, 0));
		String paid = texts(row(lv, 1));
		assertTrue(unpaid, unpaid.startsWith("微信支付|") && unpaid.contains("20.00元|") && unpaid.contains("充值失败|"));
		assertTrue(paid, paid.startsWith("支付宝|") && paid.contains("50.00元|") && paid.contains("充值成功|"));
	}

	@Test
	public void aWithdrawalIsRecordedAndShowsInTheLog() {
		User u = freshUser("500.00");
		WalletData.Card c = card(u);
		MyWalletActivity wallet = wallet();
		wallet.findViewById(R.id.payoutLL).performClick();
		// Opened from the payout button, the card list is in its choose-an-account mode, titled
		// 选择提现账户.
		CardListActivity list = start(CardListActivity.class, next(wallet));
		assertEquals("选择提现账户", list.titleBar.titleTv.getText().toString());
		ListView lv = list.findViewById(R.id.lv);
		TestServer.await(() -> count(lv) == 1);
		row(lv, 0).performClick();
		// Tapping a row hands the chosen card on as the "id" extra of the next intent.
		Intent i = next(list);
		assertEquals(c.CardId, i.getStringExtra("id"));
		WithdrawActivity w = start(WithdrawActivity.class, i);
		TestServer.await(() -> text(w, R.id.cardTv).startsWith("招商银行"));
		type(w, R.id.amountEt, "200");
		type(w, R.id.pwdEt, "666666");
		w.findViewById(x.jseven.R.id.confirmTv).performClick();
		ok(awaitDialog("提现申请已提交"));
		// The 200 moves from money to frozenMoney: 500.00 becomes 300.00, with 200.00 frozen.
		assertEquals("300.00|200.00", u.money + "|" + u.frozenMoney);

		// The log opens from the intent the withdraw screen started after OK.
		WithdrawLogActivity log = start(WithdrawLogActivity.class, next(w));
		assertEquals("提现记录", log.titleBar.titleTv.getText().toString());
		ListView logLv = ((PullToRefreshListView) log.findViewById(R.id.ptrLv)).getRefreshableView();
		TestServer.await(() -> count(logLv) == 1);
		assertTrue(allRows(logLv), allRows(logLv).contains("提现申请200.00元|") && allRows(logLv).contains("已提交申请"));
	}

	@Test
	public void aWrongPasswordOrTooLargeAnAmountIsRefused() {
		User u = freshUser("150.00");
		WalletData.Card c = card(u);
		// The withdraw screen needs only the card's id extra, so the test starts it directly.
		WithdrawActivity w = start(WithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("id", c.CardId));
		View confirm = w.findViewById(x.jseven.R.id.confirmTv);
		type(w, R.id.amountEt, "100");
		type(w, R.id.pwdEt, "123456");
		confirm.performClick();
		// 100 is within the 150.00 balance, so this refusal can only come from the password.
		ok(awaitDialog("提现密码错误"));
		type(w, R.id.amountEt, "150.01");
		type(w, R.id.pwdEt, "666666");
		confirm.performClick();
		// 150.01 is 0.01 over the 150.00 balance; with the right password now typed, only the
		// amount is at fault.
		ok(awaitDialog("可提现余额不足"));
		assertFalse(w.isFinishing());
		// Neither refusal touched the balance or recorded a withdrawal.
		assertEquals("150.00|0.00", u.money + "|" + u.frozenMoney);
		assertTrue(data().cashes(u.id).isEmpty());
	}
}
