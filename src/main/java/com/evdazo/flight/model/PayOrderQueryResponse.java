/*
 * Exposes order, account, product list and two totals as public fields with no accessors or
 * derived values.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class PayOrderQueryResponse extends BaseResponse implements
		Serializable {
	
	public OrderInfo Order;   //订单信息
	public AccountInfo Account; //用户信息
	public List<Product> Products;	//产品信息
	public float TotalPrice; 	//产品总额
	public float ShouldPayTotalPrice;	//应付金额
}
