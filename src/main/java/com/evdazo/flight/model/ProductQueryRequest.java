/*
 * Describes a product lookup by type, subtype, customer and customer level, with paging through
 * PageIndex and TakeCount; the accessors are one-line and unchecked.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class ProductQueryRequest extends BaseRequest implements Serializable {

	private int ProductType; // 产品类型
	private int ProductCategory1; // 产品二级类型
	private int CustomerId; // 用户id
	private int CustomerLevel; // 客户级别
	private int PageIndex; // 页数
	private int TakeCount; // 每页记录数
	public int getProductType() { return ProductType; }
	public void setProductType(int productType) { ProductType = productType; }
	public int getProductCategory1() { return ProductCategory1; }
	public void setProductCategory1(int productCategory1) { ProductCategory1 = productCategory1; }
	public int getCustomerId() { return CustomerId; }
	public void setCustomerId(int customerId) { CustomerId = customerId; }
	public int getCustomerLevel() { return CustomerLevel; }
	public void setCustomerLevel(int customerLevel) { CustomerLevel = customerLevel; }
	public int getPageIndex() { return PageIndex; }
	public void setPageIndex(int pageIndex) { PageIndex = pageIndex; }
	public int getTakeCount() { return TakeCount; }
	public void setTakeCount(int takeCount) { TakeCount = takeCount; }
	/**
	 * Only the page size is given a value, 10; every other field keeps Java's default of 0, so
	 * PageIndex starts at 0 and the type filters read 0 until set.
	 */
	public ProductQueryRequest(){

		this.TakeCount=10;
	}

}
