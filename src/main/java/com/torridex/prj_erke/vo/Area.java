/*
 * Serializable pair of areaId and areaName strings with plain accessors.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class Area implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
