/*
 * Request extending BaseRequest that carries a flight's date, airports and number plus user
 * contact and device fields (mobile, device token, customer ID, platform type). Each setter stores
 * its argument unchanged with no format or range check.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class FlightRemindRequest extends BaseRequest implements Serializable {
	/**
	 * 起飞时间
	 * 2014-08-18
	 */
	private String FlyDate;
	/**
	 * 出发机场三字码
	 */
	private String OrgAirportCode;
	/**
	 * 降落机场三字码

	 */
	private String DstAirportCode;
	/**
	 * 航班号

	 */
	private String FlightNo;
	/**
	 * 手机号
	 */
	private String Mobile;
	/**
	 * 设备令牌
	 */
	private String DeviceToken;
	/**
	 * 用户编号
	 */
	private int CustomerId;
	/**
	 * 业务类型 1飞机 2酒店7景点
	 */
	private int BusinessType;
	/**
	 * 平台类型 1安卓 2苹果
	 */
	private int OSType;

	/**
	 * Stored as given; no date parsing.
	 */
	public String getFlyDate() {
		return FlyDate;
	}

	public void setFlyDate(String flyDate) {
		FlyDate = flyDate;
	}

	public String getOrgAirportCode() {
		return OrgAirportCode;
	}

	public void setOrgAirportCode(String orgAirportCode) {
		OrgAirportCode = orgAirportCode;
	}

	public String getDstAirportCode() {
		return DstAirportCode;
	}

	public void setDstAirportCode(String dstAirportCode) {
		DstAirportCode = dstAirportCode;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getDeviceToken() {
		return DeviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}


	public int getBusinessType() {
		return BusinessType;
	}

	/**
	 * Any int is accepted, not only the codes the field comment lists.
	 */
	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public int getOSType() {
		return OSType;
	}

	/**
	 * The parameter shares the field's name, so this. is required; a bare OSType = OSType would
	 * assign the parameter to itself and leave the field at 0.
	 */
	public void setOSType(int OSType) {
		this.OSType = OSType;
	}
}
