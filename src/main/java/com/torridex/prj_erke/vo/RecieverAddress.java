/*
 * Serializable delivery address record: consignee, contact fields, region parts, address text and
 * zip code as strings, plus the two int fields drawId and pointIcon. Values are held as given with
 * no validation or formatting.
 */
package com.torridex.prj_erke.vo;

import java.io.Serializable;

public class RecieverAddress implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * address and detailAddress are separate strings; neither is built from the region fields.
	 */
	private String address;
	private String detailAddress;
	private String address_id;
	private String city;
	private String consignee;
	private String country;
	private String district;
	/**
	 * An int, so it reads as 0 until set, unlike the String fields, which stay null.
	 */
	private int drawId;
	private String email;
	private String mobile;
	/**
	 * Also an int defaulting to 0 when never set.
	 */
	private int pointIcon;
	private String province;
	/**
	 * Stored independently of province, city and district; nothing here keeps them consistent.
	 */
	private String region_name;
	private String tel;
	private String zipcode;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public int getDrawId() {
		return drawId;
	}

	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getPointIcon() {
		return pointIcon;
	}

	public void setPointIcon(int pointIcon) {
		this.pointIcon = pointIcon;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
