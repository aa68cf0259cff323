/*
 * Serializable id and attr pair; ProductsDetailEntity keeps one list of these for colors and
 * another for sizes.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class ColorAndSize implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String attr;
	private String id;

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
