/*
 * Holds what a pay call returns: a form string for a third-party payment page, a trade number and
 * total fee, signature and URL fields, partner and seller data, a charge-task id and an optional
 * ChargeAuthCode. Every member is a plain getter or setter with no checks; numbers start at 0 and
 * the rest at null.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class OrderPayResponse extends BaseResponse implements Serializable {

	/**
	 * Fixed at 1L; changing it stops instances serialized under the old value from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private String ChargeSubmitForm; // 提交到第三方支付的页面form
	private long TradeNo; // 交易号
	private float TotalFee; // 总支付
	private String Service; // 服务类别
	/**
	 * Sign and SignType are only stored; nothing in this class computes or verifies a signature.
	 */
	private String Sign; // 加密字符
	private String SignType; // 加密类型
	private String NotifyUrl; // 通知Url
	private String ReturnUrl; // 返回Url
	private String SellerEmail; // 卖家帐号
	private String Subject; // 商户网站唯一订单号
	private String Partner; // 合作者身份ID
	/**
	 * Separate from AuthCode's own ChargeApplyId; the two can differ, since nothing here copies
	 * one into the other.
	 */
	private long ChargeApplyId;	//任务ID
	private ChargeAuthCode AuthCode;

	public String getChargeSubmitForm() {
		return ChargeSubmitForm;
	}

	public void setChargeSubmitForm(String chargeSubmitForm) {
		ChargeSubmitForm = chargeSubmitForm;
	}

	public long getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(long tradeNo) {
		TradeNo = tradeNo;
	}

	public float getTotalFee() {
		return TotalFee;
	}

	public void setTotalFee(float totalFee) {
		TotalFee = totalFee;
	}

	public String getService() {
		return Service;
	}

	public void setService(String service) {
		Service = service;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getSignType() {
		return SignType;
	}

	public void setSignType(String signType) {
		SignType = signType;
	}

	public String getNotifyUrl() {
		return NotifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		NotifyUrl = notifyUrl;
	}

	public String getReturnUrl() {
		return ReturnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}

	public String getSellerEmail() {
		return SellerEmail;
	}

	public void setSellerEmail(String sellerEmail) {
		SellerEmail = sellerEmail;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getPartner() {
		return Partner;
	}

	public void setPartner(String partner) {
		Partner = partner;
	}

	public long getChargeApplyId() {
		return ChargeApplyId;
	}

	public void setChargeApplyId(long chargeApplyId) {
		ChargeApplyId = chargeApplyId;
	}

	public ChargeAuthCode getAuthCode() {
		return AuthCode;
	}

	public void setAuthCode(ChargeAuthCode authCode) {
		AuthCode = authCode;
	}

	/**
	 * Inner (non-static) class with the same fields as the request's ChargeAuthCode but a distinct
	 * type, created as response.new ChargeAuthCode(). It has no toString, so printing it gives the
	 * class name and a hash code.
	 */
	public class ChargeAuthCode implements Serializable
	{
		private long ChargeApplyId;	//任务ID
		private String Token; //Token
		private String ValidCode; //验证码
		public long getChargeApplyId()
		{
			return this.ChargeApplyId;
		}
		public void setChargeApplyId(long value)
		{
			this.ChargeApplyId = value;
		}
		public String getToken()
		{
			return this.Token;
		}
		public void setToken(String value)
		{
			this.Token = value;
		}
		public String getValidCode()
		{
			return this.ValidCode;
		}
		public void setValidCode(String value)
		{
			this.ValidCode = value;
		}
	}
}
