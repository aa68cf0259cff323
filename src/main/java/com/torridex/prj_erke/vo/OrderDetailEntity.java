/*
 * Serializable detail record for one order: consignee and address fields, formatted amounts,
 * status and time strings, and the list of goods as ShopCartProductInfo entries. Every scalar is a
 * String, so no value here is parsed, computed or cross-checked; the getters return exactly what
 * the setters received.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The time fields are plain strings; no date parsing or time-zone handling happens here.
	 */
	private String confirm_time;
	private String consignee;
	private String detailAddress;
	private String formated_add_time;
	/**
	 * The formated_ fields are stored as already formatted text, so the goods amount, shipping fee
	 * and total are not recomputed from one another.
	 */
	private String formated_goods_amount;
	private String formated_shipping_fee;
	private String formated_total_fee;
	/**
	 * Kept as a string and never compared against the size of goodsList.
	 */
	private String goods_counts;
	/**
	 * Reuses the cart item type for ordered goods; the getter hands back this same list, so a
	 * caller's changes to it show up here.
	 */
	private List<ShopCartProductInfo> goodsList;
	private String order_sn;
	/**
	 * The three status fields are independent strings; any mapping to a label or a check of
	 * allowed values lives with the caller.
	 */
	private String order_status;
	private String pay_name;
	private String pay_status;
	private String pay_time;
	private String shipping_name;
	private String shipping_status;
	private String shipping_time;
	private String tel;
	private String zipcode;

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getFormated_add_time() {
		return formated_add_time;
	}

	public void setFormated_add_time(String formated_add_time) {
		this.formated_add_time = formated_add_time;
	}

	public String getFormated_goods_amount() {
		return formated_goods_amount;
	}

	public void setFormated_goods_amount(String formated_goods_amount) {
		this.formated_goods_amount = formated_goods_amount;
	}

	public String getFormated_shipping_fee() {
		return formated_shipping_fee;
	}

	public void setFormated_shipping_fee(String formated_shipping_fee) {
		this.formated_shipping_fee = formated_shipping_fee;
	}

	public String getFormated_total_fee() {
		return formated_total_fee;
	}

	public void setFormated_total_fee(String formated_total_fee) {
		this.formated_total_fee = formated_total_fee;
	}

	public String getGoods_counts() {
		return goods_counts;
	}

	public void setGoods_counts(String goods_counts) {
		this.goods_counts = goods_counts;
	}

	public List<ShopCartProductInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShopCartProductInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
