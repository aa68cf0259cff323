/*
 * Serializable cart item: id, rec_id, name, icon URL, price, promote_price, count, stock, color
 * and size, all kept as strings. OrderDetailEntity reuses this type for its goods list.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class ShopCartProductInfo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String color;
	/**
	 * count and stock are text, so a check that the count does not exceed the stock must parse
	 * both.
	 */
	private String count;
	private String iconUrl;
	private String id;
	private String name;
	private String price;
	private String promote_price;
	private String rec_id;
	private String size;
	private String stock;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}
}
