/*
 * Serializable record for one product in a listing: id, name, icon and three prices, each a String
 * stored and returned as given.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class AllProductsListItem implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three price fields are independent strings; nothing here parses them or checks that one
	 * is set when another is.
	 */
	private String market_price;
	/**
	 * Only the string is held; no image is loaded here.
	 */
	private String product_icon;
	private String product_id;
	private String product_name;
	private String promote_price;
	private String shop_price;

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getProduct_icon() {
		return product_icon;
	}

	public void setProduct_icon(String product_icon) {
		this.product_icon = product_icon;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
}
