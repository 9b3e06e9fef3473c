/*
 * Holds one BonusType record: goods id and amount, order id, ratio, status, money, goods name,
 * time and buyer name, all kept as text.
 */
package com.renveto.bean.backup;

public class MyHong {

	public String BonusType;
	public String GoodsId;
	public String GoodsAmount;
	public String OrderId;
	public String BonusRatio;
	public String BonusStatus;
	public String BonusMoney;
	public String GoodsName;
	public String AddTime;
	public String BuyName;
	
	@Override
	public String toString() {
		return "MyHong [BonusType=" + BonusType + ", GoodsId=" + GoodsId + ", GoodsAmount=" + GoodsAmount + ", OrderId="
				+ OrderId + ", BonusRatio=" + BonusRatio + ", BonusStatus=" + BonusStatus + ", BonusMoney=" + BonusMoney
				+ ", GoodsName=" + GoodsName + ", AddTime=" + AddTime + "]";
	}

}
