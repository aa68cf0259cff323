/*
 * Serializable cart summary that holds the list of cart products and three strings for the total
 * price, total item count and total saving. Because it is Serializable it can be put into an
 * Intent or Bundle. Writing it succeeds only if each ShopCartProductInfo in the list is
 * serializable too; otherwise Java serialization throws NotSerializableException.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.List;

public class ShopCarEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<ShopCartProductInfo> productInfoslists;
	

	/**
	 * Totals are strings, so they are shown as given and must be parsed before any arithmetic.
	 */
	private String total_goosprices;
	
	/**
	 * 购买的产品总数
	 */
	private String total_goodscounts;
	
	/**
	 * 总计的优惠
	 */
	private String total_goodssave;
	
	

	public List<ShopCartProductInfo> getProductInfoslists() {
		return productInfoslists;
	}

	public void setProductInfoslists(List<ShopCartProductInfo> productInfoslists) {
		this.productInfoslists = productInfoslists;
	}

	public String getTotal_goosprices() {
		return total_goosprices;
	}

	public void setTotal_goosprices(String total_goosprices) {
		this.total_goosprices = total_goosprices;
	}

	public String getTotal_goodscounts() {
		return total_goodscounts;
	}

	public void setTotal_goodscounts(String total_goodscounts) {
		this.total_goodscounts = total_goodscounts;
	}

	public String getTotal_goodssave() {
		return total_goodssave;
	}

	public void setTotal_goodssave(String total_goodssave) {
		this.total_goodssave = total_goodssave;
	}

	@Override
	public String toString() {
		return "ShopCarEntity [productInfoslists=" + productInfoslists
				+ ", total_goosprices=" + total_goosprices
				+ ", total_goodscounts=" + total_goodscounts
				+ ", total_goodssave=" + total_goodssave + "]";
	}
	
	
	
}
