/*
 * Serializable holder for one page of orders: a list of OrderEntity plus page and page_count, both
 * kept as strings that a caller must parse to compare.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AllOrderEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns this same list object, so changes made through it change this entity.
	 */
	private ArrayList<OrderEntity> orders;
	private String page;
	private String page_count;

	public ArrayList<OrderEntity> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OrderEntity> orders) {
		this.orders = orders;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
}
