/*
 * Read-only payment account record with an int type plus card id, bank name, number, address, real
 * name and add time, exposed only through getters.
 */
package com.renveto.bean.backup;

public class AliAndBank {
	@Override
	public String toString() {
		return "AliAndBank [type=" + type + ", CardId=" + CardId + ", BankName="
				+ BankName + ", BankNo=" + BankNo + ", BankAddr=" + BankAddr
				+ ", RealName=" + RealName + ", AddTime=" + AddTime + "]";
	}
	/**
	 * As an int field, type stays 0 unless something assigns it.
	 */
	private int type;
	private String CardId;
	private String BankName;
	private String BankNo;
	private String BankAddr;
	private String RealName;
	private String AddTime;
	public int getType() {
		return type;
	}
	public String getCardId() {
		return CardId;
	}
	public String getBankName() {
		return BankName;
	}
	public String getBankNo() {
		return BankNo;
	}
	public String getBankAddr() {
		return BankAddr;
	}
	public String getRealName() {
		return RealName;
	}
	public String getAddTime() {
		return AddTime;
	}
	
	
}
