/*
 * Registration request. Per its own description, a request with only a device ID registers
 * quickly, and one that also carries a customer ID binds a mobile number to that customer. The
 * validate code is checked together with its serial number, which VerificationCodeResponse returns
 * as Code.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 客户注册 请求模型：只有设备号为快速注册，带客户ID为绑定手机
 */
public class CustomerRegisterRequest extends BaseRequest implements Serializable {

	/**
	 * Left at 0 for the device-only registration.
	 */
	private int CustomerId;
	private String DeviceId;
	private int OrganizationId;
	private String Mobile;
	private String Password;
	private String ValidateCode;
	/**
	 * Pairs with the code the user types. It comes from VerificationCodeResponse.getCode.
	 */
	private String ValidateCodeSerialNumber;

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public int getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(int organizationId) {
		OrganizationId = organizationId;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getValidateCode() {
		return ValidateCode;
	}

	public void setValidateCode(String validateCode) {
		ValidateCode = validateCode;
	}

	public String getValidateCodeSerialNumber() {
		return ValidateCodeSerialNumber;
	}

	public void setValidateCodeSerialNumber(String validateCodeSerialNumber) {
		ValidateCodeSerialNumber = validateCodeSerialNumber;
	}

}
