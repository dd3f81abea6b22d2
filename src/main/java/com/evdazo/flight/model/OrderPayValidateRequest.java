/*
 * Carries a charge-task id and a customer id for one request, each behind a plain getter and
 * setter; both read 0 until set.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class OrderPayValidateRequest extends BaseRequest implements Serializable {

	private long ChargeApplyId;	//任务ID
	private int CustomerId;//客户ID
	public long getChargeApplyId()
	{
		return this.ChargeApplyId;
	}
	public void setChargeApplyId(long value)
	{
		this.ChargeApplyId = value;
	}
	public int getCustomerId()
	{
		return this.CustomerId;
	}
	public void setCustomerId(int value)
	{
		this.CustomerId = value;
	}

}
