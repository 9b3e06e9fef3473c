/*
 * Read-only record of one points change. Nothing in the class assigns its three fields.
 */
package com.renveto.bean.backup;

public class PointLog {
	private String PayPoints;
	private String ChangeDesc;
	private String ChangeTime;
	
	public String getPayPoints() {
		return PayPoints;
	}
	public String getChangeDesc() {
		return ChangeDesc;
	}
	public String getChangeTime() {
		return ChangeTime;
	}
	@Override
	public String toString() {
		// The first label reads PayPoint, while the field is PayPoints.
		return "PointLog [PayPoint=" + PayPoints + ", ChangeDesc="
				+ ChangeDesc + ", ChangeTime=" + ChangeTime + "]";
	}	
}
