/*
 * Holds one order as a flat record of identifiers, times, status, partner ids, nested FlightOrder
 * and CommonOrder parts, money amounts and three permission flags. Every field is public and also
 * has a getter and setter, so code may read or write a value by either path and both reach the
 * same field. No method checks, derives or links values. Each amount, status or flag is exactly
 * what was last set, and toString prints them all.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * OrderId and OrderGroupId are long while CustomerId, CompanyId and the other ids are int, so
	 * an id above 2,147,483,647 fits only in the first two.
	 */
	public long OrderId;
	public String OrderString;
	public String OutOrderId;
	public String ShowOrderId;
	public long OrderGroupId;
	/**
	 * OrderTime, PayTime, CancelTime, AddTime and LastSynTime are strings. Nothing here parses or
	 * compares them, so ordering two times needs the caller to parse them first.
	 */
	public String OrderTime;
	public String PayChannelName;
	public int ProductType;
	/**
	 * ApplicationType is a short, with range -32768 to 32767. Passing an int variable to
	 * setApplicationType needs an explicit (short) cast, and that cast wraps values outside the
	 * range: 40000 becomes -25536.
	 */
	public short ApplicationType;
	/**
	 * Status holds a numeric code and StatusString a text; setting one leaves the other unchanged.
	 */
	public int Status;
	public String StatusString;
	public int CompanyId;
	public int CustomerId;
	public int OrganizationId;
	/**
	 * OrderWay, like ProductType and PayType, is a bare int code with no mapping in this class;
	 * each reads 0 when unset.
	 */
	public int OrderWay;
	public int ActivityId;
	public String PayTime;
	public int PayType;
	public String CancelTime;
	public boolean HasComment;
	public String Note;
	public int ProductId;
	public boolean IsTreaty;
	public String Summary;
	/**
	 * The three partner ids are independent ints that read 0 when never set.
	 */
	public int SupplierPartnerId;
	public int SoftwarePartnerId;
	public int ProxyPartnerId;
	public String AddTime;
	public String LastSynTime;
	/**
	 * These two fields share their types' names, and Java resolves a bare name in an expression to
	 * the field first. Inside this class FlightOrder and CommonOrder therefore mean the fields,
	 * and both stay null until set.
	 */
	public FlightOrder FlightOrder;
	public CommonOrder CommonOrder;
	public String CancelReason;
	/**
	 * Money amounts are floats that start at 0.0. None is computed from another here, so
	 * TotalPrice, ActualPayPrice and the reduce, refund and return amounts agree only as far as
	 * the setter calls make them.
	 */
	public float TotalPrice;
	public float ActualPayPrice;
	public float ShouldRefundAmount;
	public float HadRefundAmount;
	public float TokenMoneyPrice;
	public float TotalReducePrice;
	public float ActualReducePrice;
	public float TotalReturnMoney;
	public float ActualReturnMoney;
	public float CustomerLeftShouldPay;
	public float OrderPriceDue;
	public float CustomerActualPay;
	/**
	 * These flags are plain stored values. No method here consults them before a change, so any
	 * rule they express is up to callers to apply.
	 */
	public boolean IsAllowPay;
	public boolean IsAllowReturn;
	public boolean IsAllowCustomerCancel;

	public long getOrderId() {
		return OrderId;
	}

	public void setOrderId(long orderId) {
		// The unqualified assignment works because field OrderId and parameter orderId differ by
		// case, and every setter in this class relies on the same. Renaming a parameter to its
		// field's exact name would turn its setter into a self-assignment.
		OrderId = orderId;
	}

	public String getOrderString() {
		return OrderString;
	}

	public void setOrderString(String orderString) {
		OrderString = orderString;
	}

	public String getOutOrderId() {
		return OutOrderId;
	}

	public void setOutOrderId(String outOrderId) {
		OutOrderId = outOrderId;
	}

	public String getShowOrderId() {
		return ShowOrderId;
	}

	public void setShowOrderId(String showOrderId) {
		ShowOrderId = showOrderId;
	}

	public long getOrderGroupId() {
		return OrderGroupId;
	}

	public void setOrderGroupId(long orderGroupId) {
		OrderGroupId = orderGroupId;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getPayChannelName() {
		return PayChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		PayChannelName = payChannelName;
	}

	public int getProductType() {
		return ProductType;
	}

	public void setProductType(int productType) {
		ProductType = productType;
	}

	public short getApplicationType() {
		return ApplicationType;
	}

	public void setApplicationType(short applicationType) {
		ApplicationType = applicationType;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusString() {
		return StatusString;
	}

	public void setStatusString(String statusString) {
		StatusString = statusString;
	}

	public int getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public int getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(int organizationId) {
		OrganizationId = organizationId;
	}

	public int getOrderWay() {
		return OrderWay;
	}

	public void setOrderWay(int orderWay) {
		OrderWay = orderWay;
	}

	public int getActivityId() {
		return ActivityId;
	}

	public void setActivityId(int activityId) {
		ActivityId = activityId;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public String getCancelTime() {
		return CancelTime;
	}

	public void setCancelTime(String cancelTime) {
		CancelTime = cancelTime;
	}

	public boolean isHasComment() {
		return HasComment;
	}

	public void setHasComment(boolean hasComment) {
		HasComment = hasComment;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	/**
	 * Named isIsTreaty, so JavaBeans tools see a property called isTreaty. The same doubled prefix
	 * applies to the three IsAllow getters below.
	 */
	public boolean isIsTreaty() {
		return IsTreaty;
	}

	public void setIsTreaty(boolean isTreaty) {
		IsTreaty = isTreaty;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getSupplierPartnerId() {
		return SupplierPartnerId;
	}

	public void setSupplierPartnerId(int supplierPartnerId) {
		SupplierPartnerId = supplierPartnerId;
	}

	public int getSoftwarePartnerId() {
		return SoftwarePartnerId;
	}

	public void setSoftwarePartnerId(int softwarePartnerId) {
		SoftwarePartnerId = softwarePartnerId;
	}

	public int getProxyPartnerId() {
		return ProxyPartnerId;
	}

	public void setProxyPartnerId(int proxyPartnerId) {
		ProxyPartnerId = proxyPartnerId;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getLastSynTime() {
		return LastSynTime;
	}

	public void setLastSynTime(String lastSynTime) {
		LastSynTime = lastSynTime;
	}

	/**
	 * Returns the nested reference itself, so changes made through it alter this order's
	 * FlightOrder.
	 */
	public FlightOrder getFlightOrder() {
		return FlightOrder;
	}

	public void setFlightOrder(FlightOrder flightOrder) {
		FlightOrder = flightOrder;
	}

	public CommonOrder getCommonOrder() {
		return CommonOrder;
	}

	public void setCommonOrder(CommonOrder commonOrder) {
		CommonOrder = commonOrder;
	}

	public String getCancelReason() {
		return CancelReason;
	}

	public void setCancelReason(String cancelReason) {
		CancelReason = cancelReason;
	}

	public float getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		TotalPrice = totalPrice;
	}

	public float getActualPayPrice() {
		return ActualPayPrice;
	}

	public void setActualPayPrice(float actualPayPrice) {
		ActualPayPrice = actualPayPrice;
	}

	public float getShouldRefundAmount() {
		return ShouldRefundAmount;
	}

	public void setShouldRefundAmount(float shouldRefundAmount) {
		ShouldRefundAmount = shouldRefundAmount;
	}

	public float getHadRefundAmount() {
		return HadRefundAmount;
	}

	public void setHadRefundAmount(float hadRefundAmount) {
		HadRefundAmount = hadRefundAmount;
	}

	public float getTokenMoneyPrice() {
		return TokenMoneyPrice;
	}

	public void setTokenMoneyPrice(float tokenMoneyPrice) {
		TokenMoneyPrice = tokenMoneyPrice;
	}

	public float getTotalReducePrice() {
		return TotalReducePrice;
	}

	public void setTotalReducePrice(float totalReducePrice) {
		TotalReducePrice = totalReducePrice;
	}

	public float getActualReducePrice() {
		return ActualReducePrice;
	}

	public void setActualReducePrice(float actualReducePrice) {
		ActualReducePrice = actualReducePrice;
	}

	public float getTotalReturnMoney() {
		return TotalReturnMoney;
	}

	public void setTotalReturnMoney(float totalReturnMoney) {
		TotalReturnMoney = totalReturnMoney;
	}

	public float getActualReturnMoney() {
		return ActualReturnMoney;
	}

	public void setActualReturnMoney(float actualReturnMoney) {
		ActualReturnMoney = actualReturnMoney;
	}

	public float getCustomerLeftShouldPay() {
		return CustomerLeftShouldPay;
	}

	public void setCustomerLeftShouldPay(float customerLeftShouldPay) {
		CustomerLeftShouldPay = customerLeftShouldPay;
	}

	public float getOrderPriceDue() {
		return OrderPriceDue;
	}

	public void setOrderPriceDue(float orderPriceDue) {
		OrderPriceDue = orderPriceDue;
	}

	public float getCustomerActualPay() {
		return CustomerActualPay;
	}

	public void setCustomerActualPay(float customerActualPay) {
		CustomerActualPay = customerActualPay;
	}

	public boolean isIsAllowPay() {
		return IsAllowPay;
	}

	public void setIsAllowPay(boolean isAllowPay) {
		IsAllowPay = isAllowPay;
	}

	public boolean isIsAllowReturn() {
		return IsAllowReturn;
	}

	public void setIsAllowReturn(boolean isAllowReturn) {
		IsAllowReturn = isAllowReturn;
	}

	public boolean isIsAllowCustomerCancel() {
		return IsAllowCustomerCancel;
	}

	public void setIsAllowCustomerCancel(boolean isAllowCustomerCancel) {
		IsAllowCustomerCancel = isAllowCustomerCancel;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order. The nested FlightOrder and CommonOrder
		// use their own toString, and any null reference prints as null.
		return "OrderInfo [OrderId=" + OrderId + ", OrderString=" + OrderString
				+ ", OutOrderId=" + OutOrderId + ", ShowOrderId=" + ShowOrderId
				+ ", OrderGroupId=" + OrderGroupId + ", OrderTime=" + OrderTime
				+ ", PayChannelName=" + PayChannelName + ", ProductType="
				+ ProductType + ", ApplicationType=" + ApplicationType
				+ ", Status=" + Status + ", StatusString=" + StatusString
				+ ", CompanyId=" + CompanyId + ", CustomerId=" + CustomerId
				+ ", OrganizationId=" + OrganizationId + ", OrderWay="
				+ OrderWay + ", ActivityId=" + ActivityId + ", PayTime="
				+ PayTime + ", PayType=" + PayType + ", CancelTime="
				+ CancelTime + ", HasComment=" + HasComment + ", Note=" + Note
				+ ", ProductId=" + ProductId + ", IsTreaty=" + IsTreaty
				+ ", Summary=" + Summary + ", SupplierPartnerId="
				+ SupplierPartnerId + ", SoftwarePartnerId="
				+ SoftwarePartnerId + ", ProxyPartnerId=" + ProxyPartnerId
				+ ", AddTime=" + AddTime + ", LastSynTime=" + LastSynTime
				+ ", FlightOrder=" + FlightOrder + ", CommonOrder="
				+ CommonOrder + ", CancelReason=" + CancelReason
				+ ", TotalPrice=" + TotalPrice + ", ActualPayPrice="
				+ ActualPayPrice + ", ShouldRefundAmount=" + ShouldRefundAmount
				+ ", HadRefundAmount=" + HadRefundAmount + ", TokenMoneyPrice="
				+ TokenMoneyPrice + ", TotalReducePrice=" + TotalReducePrice
				+ ", ActualReducePrice=" + ActualReducePrice
				+ ", TotalReturnMoney=" + TotalReturnMoney
				+ ", ActualReturnMoney=" + ActualReturnMoney
				+ ", CustomerLeftShouldPay=" + CustomerLeftShouldPay
				+ ", OrderPriceDue=" + OrderPriceDue + ", CustomerActualPay="
				+ CustomerActualPay + ", IsAllowPay=" + IsAllowPay
				+ ", IsAllowReturn=" + IsAllowReturn
				+ ", IsAllowCustomerCancel=" + IsAllowCustomerCancel + "]";
	}

}
