/*
 * Plain record of one recharge, with public string fields.
 */
package com.renveto.bean.backup;

public class RechargeLog {
	public String RechargeId;
	public String RechargeSn;
	public String RechargeTime;
	public String RechargeStatus;
	public String RechargeAmount;
	public String RechargeType;
	
	@Override
	public String toString() {
		// RechargeStatus is not included in this output.
		return "RechargeLog [RechargeId=" + RechargeId + ", RechargeSn="
				+ RechargeSn + ", RechargeTime=" + RechargeTime
				+ ", RechargeAmount=" + RechargeAmount + ", RechargeType="
				+ RechargeType + "]";
	}
	
	
}
