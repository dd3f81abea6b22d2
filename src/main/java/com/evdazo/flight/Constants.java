/*
 * Keeps shared app state in static fields. The API addresses and the icon prefix stay null until
 * initServer runs with a server base, and customerId holds whatever initUserInfo last read from
 * saved preferences.
 */
package com.evdazo.flight;

/**
 * 常量与登录用户信息
 */
public class Constants {
	// 接口地址，由服务器地址设置（R.string.api_server）生成
	public static String API_AIRTICKET_URL;
	public static String API_COMMON_URL;
	public static String API_CUSTOMER_URL;
	public static String API_PRODUCT_URL;

	// 航空公司图标地址前缀
	public static String flightIcon;

	public static int API_COMPANYID = 18644;

	public static boolean DEVELOPER_MODE = false;

	public static int screenWidth;
	public static int screenHeight;

	// 登录客户ID，0为未登录
	public static int customerId;

	/**
	 * 按服务器地址生成各接口地址
	 */
	public static void initServer(String server) {
		API_AIRTICKET_URL = server + "api/airticket";
		API_COMMON_URL = server + "api/common";
		API_CUSTOMER_URL = server + "api/customer";
		API_PRODUCT_URL = server + "api/product";
		flightIcon = server + "img/airline/";
	}

	/**
	 * 从本地设置重新读取登录用户信息
	 */
	public static void initUserInfo() {
		// A missing saved id reads as 0, the logged-out value.
		customerId = App.getPreferenceManager().getCustomerId(0);
	}
}
