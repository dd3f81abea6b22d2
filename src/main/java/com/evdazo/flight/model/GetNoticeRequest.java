/*
 * Carries the inputs of a notice fetch on top of BaseRequest: a customer id, a device token, a
 * mobile number and a PullTime string, each with a plain getter and setter. GetNoticeResponse also
 * carries a PullTime string, and nothing here checks or formats any value.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class GetNoticeRequest extends BaseRequest implements Serializable {

	private int CustomerId;

	private String DeviceToken;

	private String Mobile;

	private String PullTime;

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

	public String getPullTime() {
		return PullTime;
	}

	public void setPullTime(String pullTime) {
		PullTime = pullTime;
	}

}
