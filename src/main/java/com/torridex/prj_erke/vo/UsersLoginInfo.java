/*
 * Carries three text values for a user (integral, surplus and username) through plain accessors
 * with no parsing, so numeric-looking values stay strings and start null; the class is
 * Serializable with a fixed version id.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class UsersLoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String integral;
	private String surplus;
	private String username;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
