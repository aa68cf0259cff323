/*
 * Serializable summary of one order as listed in AllOrderEntity: ids, add time, three status
 * strings, total fee and a goods_lsit of OrderProducts. All values are kept as given, with no
 * parsing or validation.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String add_time;
	/**
	 * The getter returns this same list object, so changes made through it change this order.
	 */
	private List<OrderProducts> goods_lsit;
	/**
	 * order_id and order_sn are stored separately; nothing here derives one from the other.
	 */
	private String order_id;
	private String order_sn;
	private String order_status;
	private String pay_status;
	private String shipping_status;
	private String total_fee;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public List<OrderProducts> getGoods_lsit() {
		return goods_lsit;
	}

	public void setGoods_lsit(List<OrderProducts> goods_lsit) {
		this.goods_lsit = goods_lsit;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
}
