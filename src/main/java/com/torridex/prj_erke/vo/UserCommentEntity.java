/*
 * Serializable page of user comments: the page and page_count strings plus the list of
 * UserCommentListItem entries for that page.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;
import java.util.List;

public class UserCommentEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String page;
	/**
	 * A string, so deciding whether another page exists means parsing it and comparing it with the
	 * page.
	 */
	private String page_count;
	/**
	 * The getter returns this same list object, so changes made through it change this page.
	 */
	private List<UserCommentListItem> userCommentListItems;

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	public List<UserCommentListItem> getUserCommentListItems() {
		return userCommentListItems;
	}

	public void setUserCommentListItems(List<UserCommentListItem> userCommentListItems) {
		this.userCommentListItems = userCommentListItems;
	}
}
