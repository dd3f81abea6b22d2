/*
 * Serializable city choice holding a display name and city code, built empty or with both values
 * at once.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 选中的城市（名称和城市三字码）
 */
public class CitySelected implements Serializable {

	private String CityName;
	private String CityCode;

	public CitySelected() {
	}

	public CitySelected(String cityName, String cityCode) {
		CityName = cityName;
		CityCode = cityCode;
	}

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

}
