/*
 * Common base for response beans, holding a notice text and an integer result code that isSuccess
 * tests.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	public static final int RESULT_FAILURE = 0;
	
	public static final int RESULT_SUCCESS=1;

	public String notice;

	public int result;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
	
	/**
	 * Only a result of exactly 1 counts as success; the default 0 and any other code, such as 2 or
	 * -1, return false.
	 */
	public boolean isSuccess(){
		return result==RESULT_SUCCESS;
	}

}
