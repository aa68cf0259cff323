/*
 * Serializable detail record for one product: id, name, stock count, comment count, three prices,
 * two lists of image URL strings, color and size lists of ColorAndSize, and a list of
 * string-to-string maps. Every value is stored and returned as given, and none of the lists is
 * checked against another.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ProductsDetailEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held separately from iconUrlList; nothing here requires the two lists to have the same
	 * length or order.
	 */
	private List<String> bigIconUrlList;
	/**
	 * colorList and sizeList share the ColorAndSize type, so only which list an entry sits in
	 * tells them apart.
	 */
	private List<ColorAndSize> colorList;
	private String comment_count;
	private String goods_id;
	private String goods_name;
	/**
	 * A string, so any stock comparison needs parsing by the caller.
	 */
	private String goods_number;
	private List<String> iconUrlList;
	private String market_price;
	private String promote_price;
	private String shop_price;
	private List<ColorAndSize> sizeList;
	/**
	 * Each map is a mutable HashMap; the getter returns the same list and maps, so changes made
	 * through it change this entity.
	 */
	private List<HashMap<String, String>> socktList;

	public List<String> getBigIconUrlList() {
		return bigIconUrlList;
	}

	public void setBigIconUrlList(List<String> bigIconUrlList) {
		this.bigIconUrlList = bigIconUrlList;
	}

	public List<ColorAndSize> getColorList() {
		return colorList;
	}

	public void setColorList(List<ColorAndSize> colorList) {
		this.colorList = colorList;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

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

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public List<String> getIconUrlList() {
		return iconUrlList;
	}

	public void setIconUrlList(List<String> iconUrlList) {
		this.iconUrlList = iconUrlList;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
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

	public List<ColorAndSize> getSizeList() {
		return sizeList;
	}

	public void setSizeList(List<ColorAndSize> sizeList) {
		this.sizeList = sizeList;
	}

	public List<HashMap<String, String>> getSocktList() {
		return socktList;
	}

	public void setSocktList(List<HashMap<String, String>> socktList) {
		this.socktList = socktList;
	}
}
