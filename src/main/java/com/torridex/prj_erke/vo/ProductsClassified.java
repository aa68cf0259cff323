/*
 * Serializable group that pairs a className string with a list of product entries.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.List;

public class ProductsClassified implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	/**
	 * The getter returns this same list object, so changes made through it change the group.
	 */
	private List<product> products;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<product> getProducts() {
		return products;
	}

	public void setProducts(List<product> products) {
		this.products = products;
	}
}
