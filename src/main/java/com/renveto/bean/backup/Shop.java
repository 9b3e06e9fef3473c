/*
 * Serializable record of one store, with every attribute held as a string, including coordinates,
 * distance and price. isCollect turns the Collected flag into a boolean.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

import x.jseven.util.StringUtil;

public class Shop implements Serializable {

	private static final long serialVersionUID = -5642054049112537850L;

	public String StoreId;
	public String StoreName;
	public String ServiceId;
	public String ServiceName;
	public String CityId;
	public String CityName;
	public String DistrictId;
	public String DistrictName;
	public String Logo;
	public String Telephone;
	public String Area;
	public String Address;
	public String Class;
	public String CommentCount;
	public String Longitude;
	public String Latitude;
	public String Name;
	public String Picture;
	public String Distance;
	public String Service;
	public String ShopPrice;
	public String ShipTime;
	public String ShipBrief;
	public String Collected;
	public String SaleId;
		
	public boolean isCollect() {
		// Only the exact string "1" gives true. An empty Collected, or any other value such as
		// "0", gives false.
		return StringUtil.isNotEmpty(Collected) ? "1".equals(Collected) : false;
	}
	
	@Override
	public String toString() {
		// Leaves out ShopPrice, ShipTime, ShipBrief, Collected and SaleId, so two shops that
		// differ only in those fields print the same.
		return "Shop [StoreId=" + StoreId + ", StoreName=" + StoreName
				+ ", ServiceId=" + ServiceId + ", ServiceName=" + ServiceName
				+ ", CityId=" + CityId + ", CityName=" + CityName
				+ ", DistrictId=" + DistrictId + ", DistrictName="
				+ DistrictName + ", Logo=" + Logo + ", Telephone=" + Telephone
				+ ", Area=" + Area + ", Address=" + Address + ", Class="
				+ Class + ", CommentCount=" + CommentCount + ", Longitude="
				+ Longitude + ", Latitude=" + Latitude + ", Name=" + Name
				+ ", Picture=" + Picture + ", Distance=" + Distance
				+ ", Service=" + Service + "]";
	}

}
