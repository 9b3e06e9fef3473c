/*
 * Holds one shipment with an id, time, shipping name, number and link, and the OrderPro entries it
 * holds. Values are read only through getters, and getGoodsList never gives null.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class Invoice { 
	private String InvoiceId;
	private String AddTime;
	private String ShippingName;
	private String ShippingNo;
	private String ShippingUrl;
	private ArrayList<OrderPro> GoodsList;
	
	public String getInvoiceId() {
		return InvoiceId;
	}
	public String getAddTime() {
		return AddTime;
	}
	public String getShippingName() {
		return ShippingName;
	}
	public String getShippingNo() {
		return ShippingNo;
	}
	public String getShippingUrl() {
		return ShippingUrl;
	}
	/**
	 * Creates the list on first read, so an invoice with no goods gives an empty list rather than
	 * null.
	 */
	public ArrayList<OrderPro> getGoodsList() {
		if(GoodsList==null){
			GoodsList = new ArrayList<OrderPro>();
		}
		return GoodsList;
	}
	@Override
	public String toString() {
		return "Invoice [InvoiceId=" + InvoiceId + ", AddTime=" + AddTime + ", ShippingName=" + ShippingName
				+ ", ShippingNo=" + ShippingNo + ", ShippingUrl=" + ShippingUrl + ", GoodsList=" + GoodsList + "]";
	}
}
