/*
 * Names the target of a pay-order lookup: a customer, an order id and an order-group id, plus a
 * flag asking for the cost breakdown, all behind plain accessors.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class PayOrderQueryRequest extends BaseRequest  implements Serializable  {
   
	
	private int CustomerId;
	private long OrderId;	//机票订单ID
	private long OrderGroupId;	//订单组ID
	/**
	 * Starts false until setLoadProduct(true) runs; the ids likewise start at 0.
	 */
	private boolean LoadProduct; 	//是否返回费用明细
	public int getCustomerId()
	{
		return this.CustomerId;
	}
	public void setCustomerId(int value)
	{
		this.CustomerId = value;
	}
	public long getOrderId()
	{
		return this.OrderId;
	}
	public void setOrderId(long value)
	{
		this.OrderId = value;
	}
	public long getOrderGroupId()
	{
		return this.OrderGroupId;
	}
	public void setOrderGroupId(long value)
	{
		this.OrderGroupId = value;
	}
	public boolean isLoadProduct()
	{
		return this.LoadProduct;
	}
	public void setLoadProduct(boolean value)
	{
		this.LoadProduct = value;
	}
	
	
	
}
