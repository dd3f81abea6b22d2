/*
 * Holds the inputs of a payment on an order: the amount, order and customer ids, integer codes for
 * product, pay type and channel, a redirect URL, and two optional nested objects. CreditCard
 * carries card and holder details, and ChargeAuthCode carries a task id, a token and a code. Both
 * nested types are inner (non-static) classes, so an instance exists only through an enclosing
 * request, and Java serialization of one writes that request too. The class only stores values: no
 * setter validates or converts, numeric fields start at 0 and the rest at null. toString joins all
 * fields and nests the two objects' own toString output.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class OrderPayRequest extends BaseRequest implements Serializable {

	/**
	 * Kept at 1L; if it changes, bytes written by Java serialization under the old value fail to
	 * read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private float ApplyAmount;// 支付金额
	private long OrderId; // 订单id
	private int PayType; // 支付的类型 PayType
	private int ProductId; // 产品id
	private int ProductType; // 产品类型
	private int PayChannelId; // 支付渠道
	private String FrontUrl; // 支付成功跳转URL-下单支付成功后浏览器重定向的url
	private int CustomerId;
	private int AliPayType; // 支付宝支付方式
	/**
	 * Null unless the payment goes through a credit card; toString leaves out its card number and CVV.
	 */
	private CreditCard CreditCardInfo; // 信用卡信息
	/**
	 * Null until setAuthCode runs. Its type is this class's own inner ChargeAuthCode, built as
	 * request.new ChargeAuthCode(), and it is a different type from
	 * OrderPayResponse.ChargeAuthCode even though the fields match.
	 */
	private ChargeAuthCode AuthCode;

	public float getApplyAmount() { return ApplyAmount; }

	public void setApplyAmount(float applyAmount) { ApplyAmount = applyAmount; }

	public long getOrderId() { return OrderId; }

	public void setOrderId(long orderId) { OrderId = orderId; }

	public int getPayType() { return PayType; }

	public void setPayType(int payType) { PayType = payType; }

	public int getProductId() { return ProductId; }

	public void setProductId(int productId) { ProductId = productId; }

	public int getProductType() { return ProductType; }

	public void setProductType(int productType) { ProductType = productType; }

	public int getPayChannelId() { return PayChannelId; }

	public void setPayChannelId(int payChannelId) { PayChannelId = payChannelId; }

	public String getFrontUrl() { return FrontUrl; }

	public void setFrontUrl(String frontUrl) { FrontUrl = frontUrl; }

	public int getCustomerId() { return CustomerId; }

	public void setCustomerId(int customerId) { CustomerId = customerId; }

	public int getAliPayType() { return AliPayType; }

	public void setAliPayType(int aliPayType) { AliPayType = aliPayType; }

	public CreditCard getCreditCardInfo() { return CreditCardInfo; }

	public void setCreditCardInfo(CreditCard creditCardInfo) { CreditCardInfo = creditCardInfo; }

	public ChargeAuthCode getAuthCode() { return AuthCode; }

	public void setAuthCode(ChargeAuthCode authCode) { AuthCode = authCode; }

	/**
	 * String concatenation calls toString on CreditCardInfo and AuthCode, so their own formats
	 * appear nested here, and a null one prints as the word null rather than throwing.
	 */
	@Override
	public String toString() {
		return "OrderPayRequest [ApplyAmount=" + ApplyAmount + ", OrderId="
				+ OrderId + ", PayType=" + PayType + ", ProductId=" + ProductId
				+ ", ProductType=" + ProductType + ", PayChannelId="
				+ PayChannelId + ", FrontUrl=" + FrontUrl + ", CustomerId="
				+ CustomerId + ", AliPayType=" + AliPayType
				+ ", CreditCardInfo=" + CreditCardInfo + ", AuthCode="
				+ AuthCode + "]";
	}



	/**
	 * Inner (non-static) class, so it is created as request.new ChargeAuthCode() and keeps a
	 * hidden link to that request; unlike CreditCard, its toString prints every field.
	 */
	public class ChargeAuthCode implements Serializable
	{
		/**
		 * Defaults to 0 until set; no code here copies it from anywhere else.
		 */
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
		@Override
		public String toString() {
			return "ChargeAuthCode [ChargeApplyId=" + ChargeApplyId
					+ ", Token=" + Token + ", ValidCode=" + ValidCode + "]";
		}



	}

	/**
	 * Inner (non-static) class: create it as request.new CreditCard(). It holds card number, CVV,
	 * ID number and phone, and its toString leaves all of them out.
	 */
	public class CreditCard implements Serializable
	{
		private String CardNo; //信用卡号

		private String CardNoLast4;	//信用卡号后4位

		private String CVVCode; //cvv 代码

		private String ExpireTime; //信用卡过期时间

		/**
		 * PayedUseLast4 and PayUseCardLast4 are separate flags that both start false, and each
		 * setter changes only its own flag.
		 */
		private boolean PayedUseLast4;	//该信用卡号是否可用卡号信息的后4位支付

		private boolean PayUseCardLast4; //本次支付，是否使用已创建的信用卡后四位、cvv

		private String CertificateType; //证件类型

		private String CertificateNo; //证件号

		private String CardMobile; //信用卡绑定手机

		private String CardName; //信用卡持卡人

		private long CreditCardId; //信用卡ID

		/**
		 * Kept as a String, unlike the two boolean flags above; no format is checked.
		 */
		private String Reconfirm;  //信用卡复核支付

		public String getCardNo()
		{
			return this.CardNo;
		}
		public void setCardNo(String value)
		{
			this.CardNo = value;
		}
		public String getCardNoLast4()
		{
			return this.CardNoLast4;
		}
		public void setCardNoLast4(String value)
		{
			this.CardNoLast4 = value;
		}
		public String getCVVCode()
		{
			return this.CVVCode;
		}
		public void setCVVCode(String value)
		{
			this.CVVCode = value;
		}
		public String getExpireTime()
		{
			return this.ExpireTime;
		}
		public void setExpireTime(String value)
		{
			this.ExpireTime = value;
		}

		public boolean isPayedUseLast4()
		{
			return this.PayedUseLast4;
		}
		public void setPayedUseLast4(boolean value)
		{
			this.PayedUseLast4 = value;
		}
		public boolean isPayUseCardLast4()
		{
			return this.PayUseCardLast4;
		}
		public void setPayUseCardLast4(boolean value)
		{
			this.PayUseCardLast4 = value;
		}
		public String getCertificateType()
		{
			return this.CertificateType;
		}
		public void setCertificateType(String value)
		{
			this.CertificateType = value;
		}
		public String getCertificateNo()
		{
			return this.CertificateNo;
		}
		public void setCertificateNo(String value)
		{
			this.CertificateNo = value;
		}
		public String getCardMobile()
		{
			return this.CardMobile;
		}
		public void setCardMobile(String value)
		{
			this.CardMobile = value;
		}
		public String getCardName()
		{
			return this.CardName;
		}
		public void setCardName(String value)
		{
			this.CardName = value;
		}
		public long getCreditCardId()
		{
			return this.CreditCardId;
		}
		public void setCreditCardId(long value)
		{
			this.CreditCardId = value;
		}
		public String getReconfirm()
		{
			return this.Reconfirm;
		}
		public void setReconfirm(String value)
		{
			this.Reconfirm = value;
		}


		/**
		 * Takes CardNoLast4 rather than CardNo, so a printed card shows only whatever was passed
		 * to setCardNoLast4; nothing here derives that value from CardNo.
		 */
		@Override
		public String toString() {
			return "CreditCard [CardNoLast4="
					+ CardNoLast4 + ", ExpireTime="
					+ ExpireTime + ", PayedUseLast4=" + PayedUseLast4
					+ ", PayUseCardLast4=" + PayUseCardLast4
					+ ", CertificateType=" + CertificateType
					+ ", CardName=" + CardName + ", CreditCardId="
					+ CreditCardId + ", Reconfirm=" + Reconfirm + "]";
		}



	}

}
