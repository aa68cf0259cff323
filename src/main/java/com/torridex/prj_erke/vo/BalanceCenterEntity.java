/*
 * Holds a checkout summary: the product list, the item count, the formatted payable amount, goods
 * price and shipping fee, plus the payment and shipping options offered, each through a getter and
 * setter. Amounts and counts are already formatted strings, so callers show them rather than
 * calculate with them. The class is not Serializable, so it cannot be passed as a Serializable
 * extra.
 */
package com.torridex.prj_erke.vo;

import java.util.List;

public class BalanceCenterEntity {
	
	
	
	/**
	 * 产品列表数据
	 */
	private List<ShopCartProductInfo> goods_list;
	
	/**
	 * 产品数量
	 */
	private String real_goods_count;
	
	
	/**
	 * 实付款 
	 */
	private String amount_formated;
	
	/**
	 * 格式化的商品价格
	 */
	private String formated_goods_price;
	
	
	/**
	 * 格式化的快递费
	 */
	private String shipping_fee_formated;
	
	
	
	public String getShipping_fee_formated() {
		return shipping_fee_formated;
	}


	public void setShipping_fee_formated(String shipping_fee_formated) {
		this.shipping_fee_formated = shipping_fee_formated;
	}


	/**
	 * 支付方式
	 */
	private List<PaymentEntity> payment_list;
	
	/**
	 * 配送方式
	 */
	private List<ShippingEntity> shipping_list;


	public List<ShopCartProductInfo> getGoods_list() {
		return goods_list;
	}


	public void setGoods_list(List<ShopCartProductInfo> goods_list) {
		this.goods_list = goods_list;
	}


	public String getReal_goods_count() {
		return real_goods_count;
	}


	public void setReal_goods_count(String real_goods_count) {
		this.real_goods_count = real_goods_count;
	}


	public String getAmount_formated() {
		return amount_formated;
	}


	public void setAmount_formated(String amount_formated) {
		this.amount_formated = amount_formated;
	}


	public String getFormated_goods_price() {
		return formated_goods_price;
	}


	public void setFormated_goods_price(String formated_goods_price) {
		this.formated_goods_price = formated_goods_price;
	}


	public List<PaymentEntity> getPayment_list() {
		return payment_list;
	}


	public void setPayment_list(List<PaymentEntity> payment_list) {
		this.payment_list = payment_list;
	}


	/**
	 * Both option lists only hold what can be chosen; no field records which payment or shipping
	 * option was picked.
	 */
	public List<ShippingEntity> getShipping_list() {
		return shipping_list;
	}


	public void setShipping_list(List<ShippingEntity> shipping_list) {
		this.shipping_list = shipping_list;
	}


	@Override
	public String toString() {
		// Prints each field twice, once directly and once through its getter, then the class,
		// hashCode() and Object's own toString(), which itself embeds the hash again; for example
		// an unset goods_list appears as goods_list=null and getGoods_list()=null. It calls
		// super.toString() rather than toString(), since the latter would call this method again
		// until StackOverflowError.
		return "BalanceCenterEntity [goods_list=" + goods_list
				+ ", real_goods_count=" + real_goods_count
				+ ", amount_formated=" + amount_formated
				+ ", formated_goods_price=" + formated_goods_price
				+ ", shipping_fee_formated=" + shipping_fee_formated
				+ ", payment_list=" + payment_list + ", shipping_list="
				+ shipping_list + ", getShipping_fee_formated()="
				+ getShipping_fee_formated() + ", getGoods_list()="
				+ getGoods_list() + ", getReal_goods_count()="
				+ getReal_goods_count() + ", getAmount_formated()="
				+ getAmount_formated() + ", getFormated_goods_price()="
				+ getFormated_goods_price() + ", getPayment_list()="
				+ getPayment_list() + ", getShipping_list()="
				+ getShipping_list() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
	
	
}
