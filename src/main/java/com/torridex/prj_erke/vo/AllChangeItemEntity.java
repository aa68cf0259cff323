/*
 * Serializable value holder for one exchange entry, carrying a string id, an int point_iamge and
 * an item name through plain getters and setters.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

/**
 * 
 * 描述：兑换动态
 */
public class AllChangeItemEntity  implements Serializable{

	
	/**
	 * A fixed version id keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private int point_iamge;
	private String item_Name;
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getPoint_iamge() {
		return point_iamge;
	}
	public void setPoint_iamge(int point_iamge) {
		this.point_iamge = point_iamge;
	}
	public String getItem_Name() {
		return item_Name;
	}
	public void setItem_Name(String item_Name) {
		this.item_Name = item_Name;
	}
	
	
	
	
	
}
