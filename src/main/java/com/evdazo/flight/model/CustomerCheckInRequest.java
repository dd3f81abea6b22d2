/*
 * Carries what a client reports when it checks in: the customer, the device and app version, how
 * and when it logged in, where it is by region codes and two coordinate pairs, and its screen and
 * browser details. Each private field has one getter and one setter that store and return the
 * value unchanged, with no checks. Any validation therefore falls to whoever builds or reads the
 * request. Numeric fields left unset stay 0, and String fields stay null.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

public class CustomerCheckInRequest extends BaseRequest implements Serializable {

	/**
	 * An int, so a caller reads 0 if the id was never set, and nothing here tells that apart from
	 * a real id of 0.
	 */
	private int customerid;
	private int customerlevel;
	private String devicetoken;
	/**
	 * Kept as a short, like logintype and source; this class gives the numbers no meaning of its
	 * own.
	 */
	private short devicetype;
	private String deviceid;
	private String version;
	private String mobile;
	private short logintype;
	/**
	 * Held as free text; no date format is parsed or checked here.
	 */
	private String logintime;
	private short source;
	private int activityid;
	private String loginip;
	/**
	 * The four region codes and the business zone code are independent Strings; the class does not
	 * check that a city lies in the given province or country.
	 */
	private String citycode;
	private String provincecode;
	private String countrycode;
	private String districtcode;
	private String bizzonecode;
	/**
	 * Stored as a float, which near a longitude of 116 has a step of about 0.0000076, so roughly
	 * five decimal places survive; the baidu pair uses double and keeps more.
	 */
	private float googlelongitude;
	private float googlelatitude;
	private double baidulongitude;
	private double baidulatitude;
	private String operatesystem;
	/**
	 * Screen width and height as floats; nothing here fixes the unit.
	 */
	private float screenx;
	private float screeny;
	private String referrer;
	/**
	 * The raw user agent string, stored as given alongside the separate browser core, brand and
	 * mode fields.
	 */
	private String ua;
	private String browsercore;
	private String browserbrand;
	private String browsermode;

	public int getCustomerid() {
		return customerid;
	}

	public void setCustomerid(int customerid) {
		this.customerid = customerid;
	}

	public int getCustomerlevel() {
		return customerlevel;
	}

	public void setCustomerlevel(int customerlevel) {
		this.customerlevel = customerlevel;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public short getDevicetype() {
		return devicetype;
	}

	/**
	 * Method invocation does not narrow an int to a short, so a caller must pass a short, for
	 * example setDevicetype((short) 1); the same holds for setLogintype and setSource.
	 */
	public void setDevicetype(short devicetype) {
		this.devicetype = devicetype;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public short getLogintype() {
		return logintype;
	}

	public void setLogintype(short logintype) {
		this.logintype = logintype;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public short getSource() {
		return source;
	}

	public void setSource(short source) {
		this.source = source;
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public String getLoginip() {
		return loginip;
	}

	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public String getBizzonecode() {
		return bizzonecode;
	}

	public void setBizzonecode(String bizzonecode) {
		this.bizzonecode = bizzonecode;
	}

	public float getGooglelongitude() {
		return googlelongitude;
	}

	public void setGooglelongitude(float googlelongitude) {
		this.googlelongitude = googlelongitude;
	}

	public float getGooglelatitude() {
		return googlelatitude;
	}

	public void setGooglelatitude(float googlelatitude) {
		this.googlelatitude = googlelatitude;
	}

	public double getBaidulongitude() {
		return baidulongitude;
	}

	public void setBaidulongitude(double baidulongitude) {
		this.baidulongitude = baidulongitude;
	}

	public double getBaidulatitude() {
		return baidulatitude;
	}

	public void setBaidulatitude(double baidulatitude) {
		this.baidulatitude = baidulatitude;
	}

	public String getOperatesystem() {
		return operatesystem;
	}

	public void setOperatesystem(String operatesystem) {
		this.operatesystem = operatesystem;
	}

	public float getScreenx() {
		return screenx;
	}

	public void setScreenx(float screenx) {
		this.screenx = screenx;
	}

	public float getScreeny() {
		return screeny;
	}

	public void setScreeny(float screeny) {
		this.screeny = screeny;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getBrowsercore() {
		return browsercore;
	}

	public void setBrowsercore(String browsercore) {
		this.browsercore = browsercore;
	}

	public String getBrowserbrand() {
		return browserbrand;
	}

	public void setBrowserbrand(String browserbrand) {
		this.browserbrand = browserbrand;
	}

	public String getBrowsermode() {
		return browsermode;
	}

	public void setBrowsermode(String browsermode) {
		this.browsermode = browsermode;
	}

}
