package com.evdazo.flight.util.alipay;

/**
 * 安全支付服务
 */
public class PartnerConfig {

	/**
	 * 快捷安装支付控件的apk名称
	 */
	public static final String ALIPAY_PLUGIN_NAME       = "20121018133442msp.apk";
}
