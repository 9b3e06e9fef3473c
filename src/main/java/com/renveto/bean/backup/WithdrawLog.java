/*
 * Read-only record of one withdrawal entry: amount, time, admin note, bank name and number, real
 * name, status and its display label, all held as strings. There are no setters, so values are
 * filled from outside this class.
 */
package com.renveto.bean.backup;

/**
 * 我的提现记录
 */
public class WithdrawLog {

	private String Money;
	private String AdddTime;
	private String AdminNote;
	private String BankName;
	private String BankNo;
	private String RealName;
	/**
	 * Status keeps the raw value and StatusLabel the text for display; neither is derived from the
	 * other here.
	 */
	private String Status;
	private String StatusLabel;
	
	public String getMoney() {
		return Money;
	}
	public String getAdddTime() {
		return AdddTime;
	}
	public String getAdminNote() {
		return AdminNote;
	}
	public String getBankName() {
		return BankName;
	}
	public String getBankNo() {
		return BankNo;
	}
	public String getRealName() {
		return RealName;
	}
	public String getStatus() {
		return Status;
	}
	
	public String getStatusLabel() {
		return StatusLabel;
	}
	
	@Override
	public String toString() {
		// Prints every field, including the bank number and real name.
		return "WithdrawLog [Money=" + Money + ", AdddTime=" + AdddTime
				+ ", AdminNote=" + AdminNote + ", BankName=" + BankName
				+ ", BankNo=" + BankNo + ", RealName=" + RealName + ", Status="
				+ Status + ", StatusLabel=" + StatusLabel + "]";
	}
	
	
}
