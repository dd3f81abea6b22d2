/*
 * Request extending BaseRequest with one long order ID and one String holding the order detail
 * IDs; accessors store and return values unchanged, without checks.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class FlightOrderReturnRequest extends BaseRequest implements Serializable {
	/**
	 * 机票订单详情ID
	 */
	private String OrderDetailIds;
	/**
	 * 机票订单ID
	 */
	private long OrderId;

	public String getOrderDetailIds() {
		return OrderDetailIds;
	}

	public void setOrderDetailIds(String orderDetailIds) {
		OrderDetailIds = orderDetailIds;
	}

	public long getOrderId() {
		return OrderId;
	}

	public void setOrderId(long orderId) {
		OrderId = orderId;
	}
}
