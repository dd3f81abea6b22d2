/*
 * Carries a mobile number, a validation code with its serial number, and the new password for a
 * reset.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerResetPasswordRequest extends BaseRequest implements Serializable {
	/**
	 * These fields are public and also have accessors, so code can read or assign them directly
	 * without going through the setters.
	 */
	public String Mobile;
	public String ValidateCode;
	public String ValidateCodeSerialNumber;
	public String NewPwd;

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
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

	public String getNewPwd() {
		return NewPwd;
	}

	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
}
