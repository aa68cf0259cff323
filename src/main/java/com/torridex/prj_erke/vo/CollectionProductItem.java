/*
 * Serializable record for one collected product: goods_id, goods_name, rec_id, url and three
 * prices, all held as strings exactly as set.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class CollectionProductItem implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * goods_id and rec_id are separate identifiers; nothing here links one to the other.
	 */
	private String goods_id;
	private String goods_name;
	/**
	 * Prices stay text, so any comparison or arithmetic needs parsing by the caller.
	 */
	private String market_price;
	private String promote_price;
	private String rec_id;
	private String shop_price;
	private String url;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
