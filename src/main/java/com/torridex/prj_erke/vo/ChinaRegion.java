/*
 * Holds region data in three levels: a list of provinces, a map from a province key to its cities
 * and a map from a city key to its areas. Each level's entries are found by looking up the key
 * chosen at the level above.
 */
package com.torridex.prj_erke.vo;

import java.util.List;
import java.util.Map;

/**
 * 中国地区
 *
 */
public class ChinaRegion {

	
	private List<Province> provinceList;
	
	/**
	 * key省份
	 */
	private Map<String, List<City>> provinceMap;

	/**
	 *  key市
	 */
	private Map<String, List<Area>> cityMap;

	
	
	
	public List<Province> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}

	/**
	 * If setProvinceMap has not been called, this returns null rather than an empty map.
	 */
	public Map<String, List<City>> getProvinceMap() {
		return provinceMap;
	}

	public void setProvinceMap(Map<String, List<City>> provinceMap) {
		this.provinceMap = provinceMap;
	}

	public Map<String, List<Area>> getCityMap() {
		return cityMap;
	}

	public void setCityMap(Map<String, List<Area>> cityMap) {
		this.cityMap = cityMap;
	}

	@Override
	public String toString() {
		return "ChinaRegion [provinceList=" + provinceList + ", provinceMap="
				+ provinceMap + ", cityMap=" + cityMap + "]";
	}
	
	
	
	
	
}
