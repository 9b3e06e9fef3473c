/*
 * Serializable pair of position name and code. Both fields are public and are also reachable
 * through getters and setters, and toString prints both.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

/**
 * 广告类型
 *
 */
public class AdCat implements Serializable {
	public String PositionName;
	public String PositionCode;

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getPositionCode() {
		return PositionCode;
	}

	public void setPositionCode(String positionCode) {
		PositionCode = positionCode;
	}

	@Override
	public String toString() {
		return "AdCat{" +
				"PositionName='" + PositionName + '\'' +
				", PositionCode='" + PositionCode + '\'' +
				'}';
	}
}
