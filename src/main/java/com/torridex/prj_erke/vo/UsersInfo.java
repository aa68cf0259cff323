/*
 * Holds one user's profile as eleven text properties (user id and name, nickname, real name, sex,
 * email, mobile phone, and a province, city, district and address) behind plain getters and
 * setters. There are no checks, defaults or derived values, so every field stays null until it is
 * set. The class is Serializable, so an instance can be written whole with Java serialization.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class UsersInfo implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization does not reject a stored instance only because fields
	 * were later added or removed; changing the value makes earlier serialized forms fail on read.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String city;
	private String district;
	private String email;
	private String mobile_phone;
	private String nickname;
	private String province;
	private String real_name;
	private String sex;
	private String user_id;
	private String user_name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The accessor keeps the field's underscore, so bean-style property mapping sees mobile_phone,
	 * not mobilePhone; real_name, user_id and user_name behave the same way.
	 */
	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
