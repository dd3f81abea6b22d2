/*
 * Carries a phone number string and an integer code type for one request.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 获取短信验证码
 *
 */
public class VerificationCodeRequest extends BaseRequest implements
		Serializable {

	private String Msisdn;//手机号码
	private int ValidateType;//验证码类型


	/**
	 * Sets nothing, so Msisdn stays null and ValidateType stays 0 until the setters run.
	 */
	public VerificationCodeRequest(){

	}
	public String getMsisdn() {
		return Msisdn;
	}

	public void setMsisdn(String msisdn) {
		Msisdn = msisdn;
	}

	public int getValidateType() {
		return ValidateType;
	}

	public void setValidateType(int validateType) {
		ValidateType = validateType;
	}
}
