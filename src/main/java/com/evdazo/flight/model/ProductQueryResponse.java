/*
 * Product query reply: a list of Product entries plus DataCount. DataCount is its own field from
 * the reply and is not worked out from the list size.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品查询 响应模型
 */
public class ProductQueryResponse extends BaseResponse implements Serializable {

	private List<Product> Products;
	private int DataCount;

	public List<Product> getProducts() {
		return Products;
	}

	public void setProducts(List<Product> products) {
		Products = products;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

}
