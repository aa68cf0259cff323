/*
 * Serializable pair of pay_id and pay_name strings with plain accessors.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class PaymentEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String pay_id;
	private String pay_name;

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getPay_id() {
		return pay_id;
	}
}
