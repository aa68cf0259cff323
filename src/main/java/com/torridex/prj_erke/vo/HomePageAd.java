/*
 * Holds three string lists for the home page, homeAdBigUrl, homeAdSmallUrl and liangjieList, each
 * with a plain getter and setter.
 */
package com.torridex.prj_erke.vo;

import java.util.List;

public class HomePageAd {

	
	private List<String> homeAdBigUrl;
	
	private List<String> homeAdSmallUrl;
	
	private List<String> liangjieList;

	

	public List<String> getLiangjieList() {
		return liangjieList;
	}

	public void setLiangjieList(List<String> liangjieList) {
		this.liangjieList = liangjieList;
	}

	public List<String> getHomeAdBigUrl() {
		return homeAdBigUrl;
	}

	public void setHomeAdBigUrl(List<String> homeAdBigUrl) {
		this.homeAdBigUrl = homeAdBigUrl;
	}

	public List<String> getHomeAdSmallUrl() {
		return homeAdSmallUrl;
	}

	public void setHomeAdSmallUrl(List<String> homeAdSmallUrl) {
		this.homeAdSmallUrl = homeAdSmallUrl;
	}

	/**
	 * The text covers the two ad lists only, e.g. HomePageAd [homeAdBigUrl=[x], homeAdSmallUrl=[]]
	 * for one big and no small entry.
	 */
	@Override
	public String toString() {
		return "HomePageAd [homeAdBigUrl=" + homeAdBigUrl
				+ ", homeAdSmallUrl=" + homeAdSmallUrl + "]";
	}
	
	
	
	
}
