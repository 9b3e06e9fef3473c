// Part of the replacement for the app's own shop server (a stand-in).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet (seed key "wallet"): banks, the users' bound cards and Alipay accounts, withdrawal passwords, the account
 * log, recharges and withdrawals. The balances themselves are the User money fields; all changes lock the State.
 * Entries are the app's bean names; seed entries name their owner under "user".
 */
public class WalletData {

	public static class Bank {
		public String BankId;
		public String BankName;
	}

	/** A bound account: type 1 bank card, 2 Alipay (bean AliAndBank). */
	public static class Card {
		transient String userId;
		transient String bankId, province, city, district;
		public int type = 1;
		public String CardId;
		public String BankName;
		public String BankNo;
		public String BankAddr;
		public String RealName;
		public String AddTime;
	}

	/** One account log line (bean MyMoney): the signed changes of UserMoney and FrozenMoney. */
	public static class MoneyLog {
		transient String userId;
		public String UserMoney;
		public String FrozenMoney;
		public String ChangeDesc;
		public String ChangeTime;
	}

	/** RechargeStatus "0" unpaid, "1" paid (bean RechargeLog). */
	public static class Recharge {
		transient String userId;
		public String RechargeId;
		public String RechargeSn;
		public String RechargeTime;
		public String RechargeStatus = "0";
		public String RechargeAmount;
		public String RechargeType;
	}

	/** A withdrawal (bean CashLog): Status "0" applied, "1" paid out, "2" refused (reason in AdminNote). */
	public static class Cash {
		transient String userId;
		public String UserType;
		public String Money;
		public String AdddTime;
		public String AdminNote = "";
		public String BankName;
		public String BankNo;
		public String RealName;
		public String UserIdentify = "";
		public String Status = "0";
	}

	private static final Gson GSON = new Gson();

	private final State state;
	private final List<Bank> banks = new ArrayList<>();
	private final List<Card> cards = new ArrayList<>();
	private final List<MoneyLog> moneyLogs = new ArrayList<>();
	private final List<Recharge> recharges = new ArrayList<>();
	private final List<Cash> cashes = new ArrayList<>();
	/** userId -> md5(md5(withdrawal password)), as the app sends it */
	private final Map<String, String> payPasswords = new HashMap<>();
	private int lastCardId, lastRechargeId;

	public WalletData(State state, JsonObject seed) {
		this.state = state;
		JsonObject w = seed.has("wallet") ? seed.getAsJsonObject("wallet") : new JsonObject();
		if (w.has("banks")) {
			for (JsonElement e : w.getAsJsonArray("banks")) {
				banks.add(GSON.fromJson(e, Bank.class));
			}
		}
		if (w.has("payPasswords")) {
			for (Map.Entry<String, JsonElement> e : w.getAsJsonObject("payPasswords").entrySet()) {
				payPasswords.put(e.getKey(), encodePayPassword(e.getValue().getAsString()));
			}
		}
		for (JsonObject o : entries(w, "cards")) {
			Card c = GSON.fromJson(o, Card.class);
			c.userId = o.get("user").getAsString();
			c.bankId = str(o, "bankId");
			cards.add(c);
			lastCardId = Math.max(lastCardId, Integer.parseInt(c.CardId));
		}
		for (JsonObject o : entries(w, "moneyLog")) {
			MoneyLog l = GSON.fromJson(o, MoneyLog.class);
			l.userId = o.get("user").getAsString();
			moneyLogs.add(l);
		}
		for (JsonObject o : entries(w, "recharges")) {
			Recharge x = GSON.fromJson(o, Recharge.class);
			x.userId = o.get("user").getAsString();
			recharges.add(x);
			lastRechargeId = Math.max(lastRechargeId, Integer.parseInt(x.RechargeId));
		}
		for (JsonObject o : entries(w, "cashes")) {
			Cash c = GSON.fromJson(o, Cash.class);
			c.userId = o.get("user").getAsString();
			cashes.add(c);
		}
	}

	/** The withdrawal password as the app sends it (ParamsHelper.encodePwd4Pay): md5(md5(password)). */
	public static String encodePayPassword(String plain) {
		return ShopServer.md5(ShopServer.md5(plain));
	}

	// ---- banks and cards

	public List<Bank> banks() {
		synchronized (state) {
			return new ArrayList<>(banks);
		}
	}

	public Bank bank(String bankId) {
		synchronized (state) {
			for (Bank b : banks) {
				if (b.BankId.equals(bankId)) {
					return b;
				}
			}
			return null;
		}
	}

	/** The user's accounts, the newest first. */
	public List<Card> cards(String userId) {
		synchronized (state) {
			List<Card> out = new ArrayList<>();
			for (int i = cards.size() - 1; i >= 0; i--) {
				if (cards.get(i).userId.equals(userId)) {
					out.add(cards.get(i));
				}
			}
			return out;
		}
	}

	public Card card(String userId, String cardId) {
		synchronized (state) {
			for (Card c : cards) {
				if (c.userId.equals(userId) && c.CardId.equals(cardId)) {
					return c;
				}
			}
			return null;
		}
	}

	/** Adds a bound account (bank card, or Alipay when bank is null) and answers it. */
	public Card addCard(String userId, Bank bank, String no, String realName, String province, String city,
			String district, String bankAddr) {
		synchronized (state) {
			Card c = new Card();
			c.userId = userId;
			c.CardId = String.valueOf(++lastCardId);
			c.type = bank == null ? 2 : 1;
			c.bankId = bank == null ? "" : bank.BankId;
			c.BankName = bank == null ? "支付宝" : bank.BankName;
			c.BankNo = no;
			c.RealName = realName;
			c.province = province;
			c.city = city;
			c.district = district;
			c.BankAddr = bankAddr;
			c.AddTime = now();
			cards.add(c);
			return c;
		}
	}

	public boolean deleteCard(String userId, String cardId) {
		synchronized (state) {
			return cards.remove(card(userId, cardId));
		}
	}

	// ---- withdrawal password

	/** Sets the user's withdrawal password; encoded is md5(md5(password)) as the app sends it. */
	public void setPayPassword(String userId, String encoded) {
		synchronized (state) {
			payPasswords.put(userId, encoded.toLowerCase());
		}
	}

	public boolean hasPayPassword(String userId) {
		synchronized (state) {
			return payPasswords.containsKey(userId);
		}
	}

	public boolean checkPayPassword(String userId, String encoded) {
		synchronized (state) {
			String p = payPasswords.get(userId);
			return p != null && encoded != null && p.equalsIgnoreCase(encoded);
		}
	}

	// ---- account log

	/** The user's account log, the newest first. */
	public List<MoneyLog> moneyLog(String userId) {
		synchronized (state) {
			List<MoneyLog> out = new ArrayList<>();
			for (int i = moneyLogs.size() - 1; i >= 0; i--) {
				if (moneyLogs.get(i).userId.equals(userId)) {
					out.add(moneyLogs.get(i));
				}
			}
			return out;
		}
	}

	/** Changes the user's balance and frozen money by these (signed) amounts and logs the change. */
	public void change(User u, BigDecimal money, BigDecimal frozen, String desc) {
		synchronized (state) {
			u.money = money(new BigDecimal(u.money).add(money));
			u.frozenMoney = money(new BigDecimal(u.frozenMoney).add(frozen));
			MoneyLog l = new MoneyLog();
			l.userId = u.id;
			l.UserMoney = money(money);
			l.FrozenMoney = money(frozen);
			l.ChangeDesc = desc;
			l.ChangeTime = now();
			moneyLogs.add(l);
		}
	}

	// ---- recharges

	/** A new unpaid recharge of amount yuan through payType (1 Alipay, 2 LLPay, 3 WeChat). */
	public Recharge addRecharge(String userId, BigDecimal amount, int payType) {
		synchronized (state) {
			Recharge x = new Recharge();
			x.userId = userId;
			x.RechargeId = String.valueOf(++lastRechargeId);
			x.RechargeSn = "R" + System.currentTimeMillis() + x.RechargeId;
			x.RechargeAmount = money(amount);
			x.RechargeType = payType == 1 ? "支付宝" : payType == 2 ? "连连支付" : "微信支付";
			x.RechargeTime = now();
			recharges.add(x);
			return x;
		}
	}

	/** The user's recharges, the newest first. */
	public List<Recharge> recharges(String userId) {
		synchronized (state) {
			List<Recharge> out = new ArrayList<>();
			for (int i = recharges.size() - 1; i >= 0; i--) {
				if (recharges.get(i).userId.equals(userId)) {
					out.add(recharges.get(i));
				}
			}
			return out;
		}
	}

	/**
	 * Marks an unpaid recharge paid and credits the balance: what the payment provider's notice would do. Only tests
	 * call it (no payment reaches this server). False if there is no such unpaid recharge.
	 */
	public boolean rechargePaid(String rechargeSn) {
		synchronized (state) {
			for (Recharge x : recharges) {
				if (x.RechargeSn.equals(rechargeSn) && "0".equals(x.RechargeStatus)) {
					x.RechargeStatus = "1";
					change(state.user(x.userId), new BigDecimal(x.RechargeAmount), BigDecimal.ZERO, "在线充值（" + x.RechargeType + "）");
					return true;
				}
			}
			return false;
		}
	}

	// ---- withdrawals

	/** Moves amount from the user's balance to frozen money and records the request. */
	public Cash withdraw(User u, BigDecimal amount, String bankName, String bankNo, String realName, String identify) {
		synchronized (state) {
			Cash c = new Cash();
			c.userId = u.id;
			c.UserType = u.userType;
			c.Money = money(amount);
			c.AdddTime = now();
			c.BankName = bankName;
			c.BankNo = bankNo;
			c.RealName = realName;
			c.UserIdentify = identify == null ? "" : identify;
			cashes.add(c);
			change(u, amount.negate(), amount, "提现申请");
			return c;
		}
	}

	/** The user's withdrawals, the newest first. */
	public List<Cash> cashes(String userId) {
		synchronized (state) {
			List<Cash> out = new ArrayList<>();
			for (int i = cashes.size() - 1; i >= 0; i--) {
				if (cashes.get(i).userId.equals(userId)) {
					out.add(cashes.get(i));
				}
			}
			return out;
		}
	}

	// ----

	/** Two decimals, as the app shows money. */
	public static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Epoch seconds, as DateUtil.getStrTime reads times. */
	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static List<JsonObject> entries(JsonObject w, String key) {
		List<JsonObject> out = new ArrayList<>();
		if (w.has(key)) {
			for (JsonElement e : w.getAsJsonArray(key)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}
}
