/*
 * Flat cart line record with public snake_case fields that follow the JSON sample kept above them.
 */
package com.renveto.bean.backup;

public class Cart {
	/**
	 * {
        "id": "54",
        "user_id": "0",
        "session_id": "",
        "goods_id": "113",
        "goods_sn": "F87D-010",
        "goods_name": "女士服装品牌1",
        "market_price": "118.00",
        "goods_type": "0",
        "goods_attr": "",
        "goods_attr_id": "",
        "is_fee": "0",
        "goods_number": "1",
        "is_real": "1",
        "is_gift": "0",
        "rec_type": "0",
        "extension_code": "0",
        "parent_id": "0",
        "rec_id": "54",
        "img_upload": "/files/201412/20141216174439(2).jpg",
        "goods_tax": "7.200",
        "goods_price": "89.00",
        "cart_status": "1",
        "pay_points": "0",
        "rank_points": "0",
        "goods_shipping": "20.00",
        "goods_weight": "0.5",
        "goods_amount": "737.20",
        "goods_stock": "500"
    }
	 */
	public String id;
	public String user_id;
	public String session_id;
	public String goods_id;
	public String goods_sn;
	public String goods_name;
	public String goods_type;
	public String is_fee;
	/**
	 * goods_number is the only int field, while prices, tax, weight, points and stock stay strings
	 * that must be parsed before any arithmetic.
	 */
	public int goods_number;
	public String cart_status;
	public String img_upload;
	public String goods_tax;
	public String goods_price;
	public String pay_points;
	public String rank_points;
	public String goods_shipping;
	public String goods_weight;
	public String goods_amount;
	public String goods_stock;
	/**
	 * goods_fee has no key in the sample above, and sample keys such as market_price and rec_id
	 * have no field here.
	 */
	public String goods_fee;
	
	@Override
	public String toString() {
		// Prints all twenty fields, in an order unlike their declarations.
		return "Cart [id=" + id + ", goods_shipping=" + goods_shipping
				+ ", img_upload=" + img_upload + ", goods_sn=" + goods_sn
				+ ", goods_fee=" + goods_fee + ", session_id=" + session_id
				+ ", goods_tax=" + goods_tax + ", goods_number="
				+ goods_number + ", goods_name=" + goods_name
				+ ", pay_points=" + pay_points + ", goods_weight="
				+ goods_weight + ", goods_stock=" + goods_stock
				+ ", goods_amount=" + goods_amount + ", goods_price="
				+ goods_price + ", cart_status=" + cart_status + ", is_fee="
				+ is_fee + ", goods_id=" + goods_id + ", goods_type="
				+ goods_type + ", rank_points=" + rank_points + ", user_id="
				+ user_id + "]";
	}
}
