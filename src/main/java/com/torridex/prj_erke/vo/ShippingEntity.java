/*
 * Serializable record for one shipping choice: id, name and a formatted fee, all strings held as
 * given.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class ShippingEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Already formatted text; no fee is computed here.
	 */
	private String format_shipping_fee;
	private String shipping_id;
	private String shipping_name;

	public void setFormat_shipping_fee(String format_shipping_fee) {
		this.format_shipping_fee = format_shipping_fee;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_id() {
		return shipping_id;
	}
}
