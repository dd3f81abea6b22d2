/*
 * Verification code reply. Code is the serial number to send back later.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 获取验证码 响应模型，Code为验证码流水号
 */
public class VerificationCodeResponse extends BaseResponse implements Serializable {

	private String Code;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

}
