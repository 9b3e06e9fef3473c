/*
 * Bank id and name pair, whose setters are named setBid and setBankname and whose toString labels
 * the fields bid and bankname.
 */
package com.renveto.bean.backup;

public class Bank {

	private String BankId;
	private String BankName;

	public String getBankId() {
		return BankId;
	}

	public void setBid(String bid) {
		this.BankId = bid;
	}

	public String getBankname() {
		return BankName;
	}

	public void setBankname(String bankname) {
		this.BankName = bankname;
	}

	@Override
	public String toString() {
		return "Bank [bid=" + BankId + ", bankname=" + BankName + "]";
	}

}
