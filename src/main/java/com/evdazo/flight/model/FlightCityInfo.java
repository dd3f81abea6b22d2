/*
 * Serializable city on a route: name, code, and the first letter of the city name held as a
 * string.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航线城市信息
 */
public class FlightCityInfo implements Serializable {

	private String CityName;
	private String CityCode;
	private String CityStartLetter;

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getCityStartLetter() {
		return CityStartLetter;
	}

	public void setCityStartLetter(String cityStartLetter) {
		CityStartLetter = cityStartLetter;
	}

}
