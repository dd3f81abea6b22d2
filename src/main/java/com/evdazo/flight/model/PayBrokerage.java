/*
 * Holds four fee rates as floats, one per payment route, each with a plain getter and setter and
 * each 0 until set.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class PayBrokerage implements Serializable{
	private float CreditCard;//信用卡支付手续费率
	private float AliPayClient;//支付宝二维码支付手续费率
	private float AliPayWap;//支付宝WAP站支付手续费率

	public float getCreditCard()
	{
		return this.CreditCard;
	}
	public void setCreditCard(float value)
	{
		this.CreditCard = value;
	}
	public float getAliPayClient()
	{
		return this.AliPayClient;
	}
	public void setAliPayClient(float value)
	{
		this.AliPayClient = value;
	}
	public float getAliPayWap()
	{
		return this.AliPayWap;
	}
	public void setAliPayWap(float value)
	{
		this.AliPayWap = value;
	}
	
	/**
	 * Declared below the accessors but otherwise like the other three rates; the setter stores any
	 * float unchecked, negative included.
	 */
	private float CreditCard_CMB;//信用卡-招商
	public float getCreditCard_CMB() {
		return CreditCard_CMB;
	}
	public void setCreditCard_CMB(float creditCard_CMB) {
		CreditCard_CMB = creditCard_CMB;
	}
	
}
