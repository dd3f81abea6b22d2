/*
 * Wraps a set of fixed string keys for login, partner, payment-brokerage, update, push and refresh
 * settings around the typed save and get helpers inherited from BasePerferencesManager. One lazily
 * created instance is reached through getInstance. Every public method is a one-line member of a
 * pair: a setter hands its key and value to saveInt, saveBoolean, saveString, saveFloat or
 * saveLong, and the matching getter reads the same key with the same type, passing the caller's
 * defValue through. Each key is written and read through exactly one type, so a new accessor for
 * an existing key must keep that type.
 */
package com.evdazo.flight;

import android.content.Context;

import com.oblenix.util.BasePerferencesManager;

public class PreferencesManager extends BasePerferencesManager {

	/**
	 * Shared by every caller once created and never reset in this class, so all screens see the
	 * same object.
	 */
	private static PreferencesManager instance;

	// 同步航线城市列表最后同步月份
	private static final String CITY_SYN_MONTH = "CITY_SYN_MONTH";

	// 客户ID
	private static final String CUSTOMER_ID = "CUSTOMER_ID";

	// 客户手机号
	private static final String CUSTOMER_MOBILE = "CUSTOMER_MOBILE";

	// 客户密码
	private static final String CUSTOMER_PASSWORD = "CUSTOMER_PASSWORD";

	// 第一次注册成功后登录标记
	private static final String FIRST_REGISTER_LOGIN = "FIRST_REGISTER_LOGIN";

	// 是否自动登录
	private static final String AUTO_LOGIN = "AUTO_LOGIN";

	// 是否快速注册
	private static final String QUICK_REGISTER = "QUESTER_REGISTER";

	// 是否绑定手机
	private static final String BIND_MOBILE_NUMBER = "BIND_MOBILE_NUMBER";

	// 是否是第一次搜索提示
	private static final String FIRST_SEARCH_PROMPT = "FIRST_SEARCH_PROMPT";

	// 合作伙伴ID
	private static final String PARTNER_INFO_PARTNER_ID = "PARTNER_INFO_PARTNER_ID";

	// 合作伙伴名称
	private static final String PARTNER_INFO_PARTNER_NAME = "PARTNER_INFO_PARTNER_NAME";

	// 合作伙伴参考快递费
	private static final String PARTNER_INFO_EXPRESS_DELIVERY_FEE = "PARTNER_INFO_EXPRESS_DELIVERY_FEE";

	// 信用卡支付佣金
	private static final String PAY_BROKERAGE_CREDITCARD = "PAY_BROKERAGE_CREDITCARD";

	// 招行信用卡支付佣金
	private static final String PAY_BROKERAGE_CREDITCARD_CMB = "PAY_BROKERAGE_CREDITCARD_CMB";

	// 客户端支付佣金
	private static final String PAY_BROKERAGE_ALIPAYCLIENT = "PAY_BROKERAGE_ALIPAYCLIENT";

	// WAP支付佣金
	private static final String PAY_BROKERAGE_ALIPAYWAP = "PAY_BROKERAGE_ALIPAYWAP";

	// 客户主动忽略的更新版本名称
	private static final String VERSION_IGNORED_VERSION_NAME = "VERSION_IGNORED_VERSION_NAME";

	// 客户航班动态页面最后刷新时间
	private static final String FLIGHTS_DYNAMIC_LAST_REFRESH_TIME = "FLIGHTS_DYNAMIC_LAST_REFRESH_TIME";

	// 推送最后推送时间
	private static final String PUSH_LAST_PUSH_TIME = "PUSH_LAST_PUSH_TIME";

	// 推送下一次推送时间
	private static final String PUSH_NEXT_PUSH_TIME = "PUSH_NEXT_PUSH_TIME";

	// 设备手机号码
	private static final String DEVICE_PHONE_NUMBER = "DEVICE_PHONE_NUMBER";

	/**
	 * Builds the instance on the first call only; later calls return it unchanged and ignore their
	 * context argument.
	 */
	public static PreferencesManager getInstance(Context context) {
		if (instance == null) {
			// Passes the application context rather than the caller's, so the static instance
			// built here is not tied to whichever Activity happened to call first.
			instance = new PreferencesManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private PreferencesManager(Context context) {
		super(context);
	}

	/**
	 * 设置最后同步航线城市月份
	 * 
	 * @param synMonth
	 */
	public void setLastSynCityMonth(int synMonth) {
		saveInt(CITY_SYN_MONTH, synMonth);
	}

	/**
	 * 获取最后同步城市航线月份
	 * 
	 * @return
	 */
	public int getLastSynCityMonth(int defValue) {
		// The caller supplies the fallback on every read; no default value is fixed anywhere in
		// this class.
		return getInt(CITY_SYN_MONTH, defValue);
	}

	/**
	 * 设置登录客户ID
	 * 
	 * @param customerId
	 */
	public void setCustomerId(int customerId) {
		saveInt(CUSTOMER_ID, customerId);
	}

	/**
	 * 获得登录用户客户ID
	 * 
	 * @return
	 */
	public int getCustomerId(int defValue) {
		return getInt(CUSTOMER_ID, defValue);
	}

	/**
	 * 设置第一次注册登录标记
	 * 
	 * @param flagRegisterLogin
	 */
	public void setFirstRegisterLogin(boolean flagRegisterLogin) {
		saveBoolean(FIRST_REGISTER_LOGIN, flagRegisterLogin);
	}

	/**
	 * 设置是否自动登录
	 * 
	 * @param autoLogin
	 */
	public void setAutoLogin(boolean autoLogin) {
		saveBoolean(AUTO_LOGIN, autoLogin);
	}

	/**
	 * 设置是否快速注册
	 * 
	 * @param quickRegister
	 */
	public void setQuickRegister(boolean quickRegister) {
		// The key string behind QUICK_REGISTER differs from the constant's name, and that string
		// is what gets written. getQuickRegister reads through the same constant, so both sides
		// stay in step as long as only the constant is used.
		saveBoolean(QUICK_REGISTER, quickRegister);
	}

	/**
	 * 设置是否绑定手机
	 * 
	 * @param bindMobileNumber
	 */
	public void setBindMobileNumber(boolean bindMobileNumber) {
		saveBoolean(BIND_MOBILE_NUMBER, bindMobileNumber);
	}

	/**
	 * 设置是否是第一次搜索提示
	 * 
	 * @param searchPrompt
	 */
	public void setSearchPrompt(boolean searchPrompt) {
		saveBoolean(FIRST_SEARCH_PROMPT, searchPrompt);
	}

	/**
	 * 是否自动登录
	 * 
	 * @return
	 */
	public boolean isAutoLogin(boolean defValue) {
		// Unlike the other boolean readers, which use a get prefix, this one uses is; it reads
		// AUTO_LOGIN, the key that setAutoLogin writes.
		return getBoolean(AUTO_LOGIN, defValue);
	}

	/**
	 * 设置登录客户手机号
	 * 
	 * @param value
	 */
	public void setCustomerMobile(String value) {
		saveString(CUSTOMER_MOBILE, value);
	}

	/**
	 * 获得客户登录手机号
	 * 
	 * @return
	 */
	public String getCustomerMobile(String defValue) {
		return getString(CUSTOMER_MOBILE, defValue);
	}

	/**
	 * 设置客户登录密码
	 * 
	 * @param value
	 */
	public void setCustomerPassword(String value) {
		saveString(CUSTOMER_PASSWORD, value);
	}

	/**
	 * 获得客户登录密码
	 * 
	 * @return
	 */
	public String getCustomerPassword(String defValue) {
		return getString(CUSTOMER_PASSWORD, defValue);
	}

	/**
	 * 设置合作伙伴ID
	 * 
	 * @param id
	 */
	public void setPartnerInfoPartnerId(int id) {
		saveInt(PARTNER_INFO_PARTNER_ID, id);
	}

	/**
	 * 获取合作伙伴ID
	 * 
	 * @return
	 */
	public int getPartnerInfoPartnerId(int defValue) {
		return getInt(PARTNER_INFO_PARTNER_ID, defValue);
	}

	/**
	 * 设置合作伙伴名称
	 * 
	 * @param name
	 */
	public void setPartnerInfoPartnerName(String name) {
		saveString(PARTNER_INFO_PARTNER_NAME, name);
	}

	/**
	 * 获取合作伙伴名称
	 * 
	 * @return
	 */
	public String getPartnerInfoPartnerName(String defValue) {
		return getString(PARTNER_INFO_PARTNER_NAME, defValue);
	}

	/**
	 * 设置合作伙伴参考快递费
	 * 
	 * @param value
	 */
	public void setPartnerInfoExpressDeliveryFee(float value) {
		// Stored as a float, like the four brokerage values below, and read back only through
		// getFloat in getPartnerInfoExpressDeliveryFee.
		saveFloat(PARTNER_INFO_EXPRESS_DELIVERY_FEE, value);
	}

	/**
	 * 获取合作伙伴参考快递费
	 * 
	 * @return
	 */
	public float getPartnerInfoExpressDeliveryFee(float defValue) {
		return getFloat(PARTNER_INFO_EXPRESS_DELIVERY_FEE, defValue);
	}

	/**
	 * 设置信用卡支付佣金
	 * 
	 * @param value
	 */
	public void setPayBrokerageCreditCard(float value) {
		saveFloat(PAY_BROKERAGE_CREDITCARD, value);
	}

	/**
	 * 获取信用卡支付佣金
	 * 
	 * @return
	 */
	public float getPayBrokerageCreditCard(float defValue) {
		return getFloat(PAY_BROKERAGE_CREDITCARD, defValue);
	}

	/**
	 * 设置客户端支付佣金
	 * 
	 * @param value
	 */
	public void setPayBrokerageAliPayClient(float value) {
		saveFloat(PAY_BROKERAGE_ALIPAYCLIENT, value);
	}

	/**
	 * 获取客户端支付佣金
	 * 
	 * @return
	 */
	public float getPayBrokerageAliPayClient(float defValue) {
		return getFloat(PAY_BROKERAGE_ALIPAYCLIENT, defValue);
	}

	/**
	 * 设置WAP支付佣金
	 * 
	 * @param value
	 */
	public void setPayBrokerageAliPayWap(float value) {
		saveFloat(PAY_BROKERAGE_ALIPAYWAP, value);
	}

	/**
	 * 获取WAP支付佣金
	 * 
	 * @return
	 */
	public float getPayBrokerageAliPayWap(float defValue) {
		return getFloat(PAY_BROKERAGE_ALIPAYWAP, defValue);
	}

	/**
	 * 设置招行信用卡支付佣金
	 * 
	 * @param value
	 */
	public void setPayBrokerageCreditCard_CMB(float value) {
		saveFloat(PAY_BROKERAGE_CREDITCARD_CMB, value);
	}

	/**
	 * 获取招行信用卡支付佣金
	 * 
	 * @return
	 */
	public float getPayBrokerageCreditCard_CMB(float defValue) {
		return getFloat(PAY_BROKERAGE_CREDITCARD_CMB, defValue);
	}

	/**
	 * 设置客户主动忽略的更新版本名称
	 * 
	 * @param value
	 */
	public void setVersionIngnoredVersionName(String value) {
		saveString(VERSION_IGNORED_VERSION_NAME, value);
	}

	/**
	 * 获取客户主动忽略的更新版本名称
	 * 
	 * @param defValue
	 * @return
	 */
	public String getVersionIngnoredVersionName(String defValue) {
		return getString(VERSION_IGNORED_VERSION_NAME, defValue);
	}

	/**
	 * 设置推送最后推送时间
	 * 
	 * @param value
	 */
	public void setPushLastPushTime(String value) {
		// The last push time is kept as a String, while the next push time below is a long, so a
		// caller must convert one of them before comparing the two.
		saveString(PUSH_LAST_PUSH_TIME, value);
	}

	/**
	 * 获取推送最后推送时间
	 * 
	 * @param defValue
	 * @return
	 */
	public String getPushLastPushTime(String defValue) {
		return getString(PUSH_LAST_PUSH_TIME, defValue);
	}

	/**
	 * 设置推送下一次推送时间
	 * 
	 * @param value
	 */
	public void setPushNextPushTime(long value) {
		// Written with saveLong and read with getLong under the same key; the unit of the number
		// is left to callers.
		saveLong(PUSH_NEXT_PUSH_TIME, value);
	}

	/**
	 * 获取推送下一次推送时间
	 * 
	 * @param defValue
	 * @return
	 */
	public long getPushNextPushTime(long defValue) {
		return getLong(PUSH_NEXT_PUSH_TIME, defValue);
	}
	
	/**
	 * 设置设备对应的手机号码
	 * @param value
	 */
	public void setDevicePhoneNumber(String value) {
		saveString(DEVICE_PHONE_NUMBER, value);
	}
	
	/**
	 * 获取设备对应的手机号码
	 * @param defValue
	 * @return
	 */
	public String getDevicePhoneNumber(String defValue) {
		return getString(DEVICE_PHONE_NUMBER, defValue);
	}
	
	/**
	 * 是否快速注册
	 * 
	 * @return
	 */
	public boolean getQuickRegister(boolean defValue) {
		// The boolean readers are grouped here, apart from their setters higher up; each reads the
		// key its matching setter writes.
		return getBoolean(QUICK_REGISTER, defValue);
	}

	/**
	 * 是否绑定手机
	 * 
	 * @return
	 */
	public boolean getBindMobileNumber(boolean defValue) {
		return getBoolean(BIND_MOBILE_NUMBER, defValue);
	}

	/**
	 * 是否第一次搜索提示
	 * 
	 * @return
	 */
	public boolean getSearchPrompt(boolean defValue) {
		return getBoolean(FIRST_SEARCH_PROMPT, defValue);
	}

	/**
	 * 是否第一次注册成功登录标记
	 * 
	 * @return
	 */
	public boolean getFirstRegisterLogin(boolean defValue) {
		return getBoolean(FIRST_REGISTER_LOGIN, defValue);
	}

	/**
	 * 设置客户航班动态页面最后刷新时间
	 * 
	 * @param value
	 */
	public void setFlightsDynamicLastRefreshTime(long value) {
		// A long, like the next push time; this class does not check or convert the value.
		saveLong(FLIGHTS_DYNAMIC_LAST_REFRESH_TIME, value);
	}

	/**
	 * 获取客户航班动态页面最后刷新时间
	 * 
	 * @param defValue
	 * @return
	 */
	public long getFlightsDynamicLastRefreshTime(long defValue) {
		return getLong(FLIGHTS_DYNAMIC_LAST_REFRESH_TIME, defValue);
	}
}
