/*
 * Describes an order-list query: a customer, an optional single order id, a page number, a page
 * size and whether to load account data.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class OrdersQueryRequest extends BaseRequest implements Serializable {

	private int CustomerId;
	private long OrderId;
	private int PageIndex;
	private int TakeCount;
	private boolean LoadAccountInfo;

	/**
	 * Only TakeCount moves off its Java default; OrderId and PageIndex are set to the 0 they
	 * already hold, and CustomerId and LoadAccountInfo stay 0 and false.
	 */
	public OrdersQueryRequest(){
		this.OrderId=0;
		this.PageIndex=0;
		this.TakeCount=10;//默认10
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public long getOrderId() {
		return OrderId;
	}

	public void setOrderId(long orderId) {
		OrderId = orderId;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getTakeCount() {
		return TakeCount;
	}

	public void setTakeCount(int takeCount) {
		TakeCount = takeCount;
	}

	public boolean isLoadAccountInfo() {
		return LoadAccountInfo;
	}

	public void setLoadAccountInfo(boolean loadAccountInfo) {
		LoadAccountInfo = loadAccountInfo;
	}

}
