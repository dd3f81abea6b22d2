/*
 * Response extending BaseResponse with a public list of per-date weather entries, each holding low
 * and high temperatures and a text description.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class FlightOrderReturnResponse extends BaseResponse implements Serializable {
	public List<WeatherInfo> Weathers;

	public class WeatherInfo implements Serializable {
		/**
		 * 天气对应日期
		 * 2014-08-01
		 */
		private String Date;
		/**
		 * 最低气温
		 */
		private short TemperatureMin;
		/**
		 * 最高气温
		 */
		private short TemperatureMax;
		/**
		 * 天气
		 * 雨转晴
		 */
		private String Weather;
	}

}
