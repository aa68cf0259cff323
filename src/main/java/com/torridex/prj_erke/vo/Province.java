/*
 * Serializable pair of id and provinceName strings with plain accessors.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class Province implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String provinceName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
