// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/** The calls of the app's wallet screens (legacy, logged in), on the user's money and WalletData. */
public class WalletCalls {

	public static void register(ShopServer s) {
		s.call("user_info", WalletCalls::userInfo);
		s.call("my_money", WalletCalls::myMoney);
		s.call("bank_list", WalletCalls::bankList);
		s.call("bank_card_list", WalletCalls::cardList);
		s.call("bank_card_add", WalletCalls::cardAdd);
		s.call("bank_card_delete", WalletCalls::cardDelete);
		s.call("recharge", WalletCalls::recharge);
		s.call("recharge_list", WalletCalls::rechargeList);
		s.call("cash_apply", WalletCalls::cashApply);
		s.call("cash_list", WalletCalls::cashList);
		s.call("pay_pwd", WalletCalls::payPwd);
	}

	static WalletData data(Req r) {
		return r.state().area(WalletData.class);
	}

	/** page (from 1) and pagesize (default 20) of the list */
	static <T> List<T> page(Req r, List<T> all) {
		int size = Math.max(1, r.i("pagesize", 20));
		int from = (Math.max(1, r.i("page", 1)) - 1) * size;
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	static Map<String, Object> list(List<?> items) {
		Map<String, Object> m = ok();
		m.put("List", items);
		return m;
	}

	/** A positive amount of yuan with at most two decimals, or null. */
	static BigDecimal amount(String s) {
		try {
			BigDecimal a = new BigDecimal(s.trim());
			return a.signum() > 0 && a.scale() <= 2 ? a : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** -> UserInfo (UserMoney, FrozenMoney, AdvanceMoney, PayPoints and the other user fields) */
	static Map<String, Object> userInfo(Req r) {
		User u = r.need();
		Map<String, Object> m = ok();
		synchronized (r.state()) {
			m.put("UserInfo", u.info());
		}
		return m;
	}

	/** page, pagesize -> List [MyMoney: UserMoney, FrozenMoney (signed changes), ChangeDesc, ChangeTime] */
	static Map<String, Object> myMoney(Req r) {
		User u = r.need();
		return list(page(r, data(r).moneyLog(u.id)));
	}

	/** -> List [Bank: BankId, BankName] */
	static Map<String, Object> bankList(Req r) {
		r.need();
		return list(data(r).banks());
	}

	/** -> List [AliAndBank: CardId, BankName, BankNo, BankAddr, RealName, AddTime, type] */
	static Map<String, Object> cardList(Req r) {
		User u = r.need();
		return list(data(r).cards(u.id));
	}

	/**
	 * A bank card: bank_id, bank_no, real_name, province, city, district (region ids), bank_addr (branch, optional);
	 * an Alipay account: type 2, bank_no (the account), real_name.
	 */
	static Map<String, Object> cardAdd(Req r) {
		User u = r.need();
		boolean alipay = "2".equals(r.p("type"));
		String no = r.p("bank_no").trim().replace(" ", "");
		String name = r.p("real_name").trim();
		WalletData.Bank bank = null;
		if (alipay) {
			if (no.isEmpty()) {
				return fail("1", "请输入支付宝账号");
			}
		} else {
			bank = data(r).bank(r.p("bank_id"));
			if (bank == null) {
				return fail("1", "请选择开户银行");
			}
			if (!no.matches("\\d{12,19}")) {
				return fail("1", "银行卡号格式错误");
			}
			if (r.p("province").isEmpty() || r.p("city").isEmpty() || r.p("district").isEmpty()) {
				return fail("1", "请选择开户地区");
			}
		}
		if (name.isEmpty()) {
			return fail("1", alipay ? "请输入姓名" : "请填写开户姓名");
		}
		for (WalletData.Card c : data(r).cards(u.id)) {
			if (c.BankNo.equals(no)) {
				return fail("1", "该账户已绑定");
			}
		}
		WalletData.Card c = data(r).addCard(u.id, bank, no, name, r.p("province"), r.p("city"), r.p("district"),
				r.p("bank_addr").trim());
		Map<String, Object> m = ok();
		m.put("Message", alipay ? "支付宝绑定成功" : "银行卡绑定成功");
		m.put("CardId", c.CardId);
		return m;
	}

	/** card_id */
	static Map<String, Object> cardDelete(Req r) {
		User u = r.need();
		if (!data(r).deleteCard(u.id, r.p("card_id"))) {
			return fail("1", "账户不存在");
		}
		Map<String, Object> m = ok();
		m.put("Message", "删除成功");
		return m;
	}

	/**
	 * money (yuan), pay_type (1 Alipay, 2 LLPay, 3 WeChat): makes an unpaid recharge and answers the payment's
	 * PayInfo; the payment stand-ins never pay, so it stays unpaid unless a test calls WalletData.rechargePaid.
	 */
	static Map<String, Object> recharge(Req r) {
		User u = r.need();
		BigDecimal a = amount(r.p("money"));
		if (a == null) {
			return fail("1", "请输入正确的充值金额");
		}
		int payType = r.i("pay_type", 3);
		if (payType < 1 || payType > 3) {
			return fail("1", "不支持的支付方式");
		}
		WalletData.Recharge x = data(r).addRecharge(u.id, a, payType);
		Map<String, Object> m = ok();
		m.put("RechargeId", x.RechargeId);
		m.put("RechargeSn", x.RechargeSn);
		m.put("PayInfo", "out_trade_no=\"" + x.RechargeSn + "\"&subject=\"在线充值\"&total_fee=\"" + x.RechargeAmount + "\"");
		return m;
	}

	/** page, pagesize -> List [RechargeLog] */
	static Map<String, Object> rechargeList(Req r) {
		User u = r.need();
		return list(page(r, data(r).recharges(u.id)));
	}

	/**
	 * money, and card_id (a bound account) with pay_pwd (md5(md5(withdrawal password))), or bank_name, bank_no,
	 * real_name, user_identify (the confirm screen, which sends no password; one sent is checked): the amount must be within the balance
	 * less advance money; it moves to frozen money.
	 */
	static Map<String, Object> cashApply(Req r) {
		User u = r.need();
		WalletData d = data(r);
		BigDecimal a = amount(r.p("money"));
		if (a == null) {
			return fail("1", "请输入正确的提现金额");
		}
		String bankName, bankNo, realName;
		if (!r.p("card_id").isEmpty()) {
			WalletData.Card c = d.card(u.id, r.p("card_id"));
			if (c == null) {
				return fail("1", "提现账户不存在");
			}
			bankName = c.BankName;
			bankNo = c.BankNo;
			realName = c.RealName;
		} else {
			bankName = r.p("bank_name").trim();
			bankNo = r.p("bank_no").trim();
			realName = r.p("real_name").trim();
			if (bankName.isEmpty() || bankNo.isEmpty() || realName.isEmpty()) {
				return fail("1", "请填写完整的提现账户");
			}
		}
		if (!r.p("card_id").isEmpty() || !r.p("pay_pwd").isEmpty()) {
			if (!d.hasPayPassword(u.id)) {
				return fail("1", "请先设置提现密码");
			}
			if (r.p("pay_pwd").isEmpty()) {
				return fail("1", "请输入提现密码");
			}
			if (!d.checkPayPassword(u.id, r.p("pay_pwd"))) {
				return fail("1", "提现密码错误");
			}
		}
		synchronized (r.state()) {
			BigDecimal can = new BigDecimal(u.money).subtract(new BigDecimal(u.advanceMoney));
			if (a.compareTo(can) > 0) {
				return fail("1", "可提现余额不足");
			}
			d.withdraw(u, a, bankName, bankNo, realName, r.p("user_identify"));
		}
		Map<String, Object> m = ok();
		m.put("Message", "提现申请已提交，请等待审核");
		return m;
	}

	/** page, pagesize -> List [CashLog] */
	static Map<String, Object> cashList(Req r) {
		User u = r.need();
		return list(page(r, data(r).cashes(u.id)));
	}

	/** password (login password, plain or md5), paypwd (md5(md5(withdrawal password))): sets the withdrawal password */
	static Map<String, Object> payPwd(Req r) {
		User u = r.need();
		if (!u.checkPassword(r.p("password"))) {
			return fail("1", "登录密码错误");
		}
		if (!r.p("paypwd").matches("[0-9a-fA-F]{32}")) {
			return fail("1", "请输入提现密码");
		}
		data(r).setPayPassword(u.id, r.p("paypwd"));
		Map<String, Object> m = ok();
		m.put("Message", "提现密码设置成功");
		return m;
	}
}
