/*
 * Serializable value for one user comment, holding the comment content, user_from and add_time as
 * strings. The two-argument constructor sets only the content and user_from, so add_time stays
 * null until its setter is called.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class UserCommentListItem implements Serializable{

	private String comment_content;
	
	private String user_from;
	
	
	private String add_time;
	
	

	public UserCommentListItem() {
		super();
	}



	public UserCommentListItem(String comment_content, String user_from) {
		super();
		this.comment_content = comment_content;
		this.user_from = user_from;
	}



	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getUser_from() {
		return user_from;
	}

	public void setUser_from(String user_from) {
		this.user_from = user_from;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	
}
