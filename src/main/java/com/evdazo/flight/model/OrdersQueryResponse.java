/*
 * Carries a query result: a total match count, an account summary and a list of OrderInfo, each
 * behind plain accessors.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单查询接口返回信息
 */
public class OrdersQueryResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int DataCount; // 当前查询条件，满足条件的数据总量

	private AccountInfo Account; // 概览数据

	private List<OrderInfo> OrderList; // 行程列表信息

	public List<OrderInfo> getOrderList() {
		return OrderList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through getOrderList;
	 * null is kept as is.
	 */
	public void setOrderList(List<OrderInfo> orderList) {
		OrderList = orderList;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

	public AccountInfo getAccount() {
		return Account;
	}

	public void setAccount(AccountInfo account) {
		Account = account;
	}

}
