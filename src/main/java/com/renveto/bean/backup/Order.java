/*
 * Holds one order's fields, almost all as strings, with its line items in GoodsList as OrderPro
 * objects and its invoices in InvoiceList. The class is Serializable, and its status getters turn
 * the stored string codes into ints.
 */
package com.renveto.bean.backup;

import java.io.Serializable;
import java.util.ArrayList;

import x.jseven.util.StringUtil;

public class Order implements Serializable{
	
	private static final long serialVersionUID = 3375594816345769521L;
	
	public String OrderId;
	public String OrderSn;
	public String Status;
	public String Consignee;
	public String Province;
	public String City;
	public String District;
	public String Address;
	public String Mobile;
	public String Beizhu;
	public ArrayList<OrderPro> GoodsList;
	public String TotalAmount;
	public String TotalFee;
	public String OrderAmount;
	public String GoodsAmount;
	public String ShippingFee;
	public String CouponMoney;
	public ArrayList<Invoice> InvoiceList;
	public String OrderType;
	public String OrderTax;
	public String SupplierId;
	public String AddTime;
	public String SupplierName;
	public String OrderStatus;
	public String PayStatus;
	public String ShippingStatus;
	public String ShippingUrl;

	private String IsZiti;

	public String Logo;
	
	public int getStatus() {
		// When StringUtil.isEmpty reports Status as empty, this returns 0. Otherwise
		// Integer.valueOf parses it, so "2" gives 2 and non-numeric text throws
		// NumberFormatException.
		return StringUtil.isEmpty(Status) ? 0 : Integer.valueOf(Status);
	}
	public void setStatus(String status) {
		Status = status;
	}
	public int getPayStatus() {
		// Unlike getStatus, there is no empty check here, so a null or non-numeric PayStatus makes
		// Integer.valueOf throw NumberFormatException. The two getters below behave the same way.
		return Integer.valueOf(PayStatus);
	}
	public int getOrderStatus(){
		return Integer.valueOf(OrderStatus);
	}
	public int getShippingStatus() {
		return Integer.valueOf(ShippingStatus);
	}

	// IsZiti is "1" when the order is flagged for self-pickup
	public boolean isZiti() {
		// Any value other than the exact string "1" gives false.
		return StringUtil.isNotEmpty(IsZiti) && "1".equals(IsZiti);
	}
}
