/*
 * Withdrawal log entry with public string fields for user type, money, time, note, bank details
 * and identity. toString prints all of them except Status.
 */
package com.renveto.bean.backup;

public class CashLog {
	@Override
	public String toString() {
		return "CashLog [UserType=" + UserType + ", Money=" + Money
				+ ", AdddTime=" + AdddTime + ", AdminNote=" + AdminNote
				+ ", BankName=" + BankName + ", BankNo=" + BankNo
				+ ", RealName=" + RealName + ", UserIdentify=" + UserIdentify
				+ "]";
	}
	public String UserType;//1：商家 2：代理
	public String Money;
	public String AdddTime;
	public String AdminNote;//status=2,备注为不通过理由
	public String BankName;
	public String BankNo;
	public String RealName;
	public String UserIdentify;
	public String Status;//0:申请中1:已提现2:不同意
	
}
