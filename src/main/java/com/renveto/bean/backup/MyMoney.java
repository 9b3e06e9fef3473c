/*
 * Holds a money record: UserMoney and FrozenMoney as text, with a change description and time;
 * values are read only through getters.
 */
package com.renveto.bean.backup;

public class MyMoney {
	private String UserMoney;
	private String FrozenMoney;
	private String ChangeDesc;
	private String ChangeTime;
	
	public String getUserMoney() {
		return UserMoney;
	}
	public String getFrozenMoney() {
		return FrozenMoney;
	}
	public String getChangeDesc() {
		return ChangeDesc;
	}
	public String getChangeTime() {
		return ChangeTime;
	}
	@Override
	public String toString() {
		return "MyMoney [UserMoney=" + UserMoney + ", FrozenMoney=" + FrozenMoney + ", ChangeDesc=" + ChangeDesc
				+ ", ChangeTime=" + ChangeTime + "]";
	}
	
	
}
