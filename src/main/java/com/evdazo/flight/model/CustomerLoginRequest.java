/*
 * Login request carrying a mobile number and password, on top of whatever BaseRequest adds.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 客户登录 请求模型
 */
public class CustomerLoginRequest extends BaseRequest implements Serializable {

	private String Mobile;
	private String Password;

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

}
