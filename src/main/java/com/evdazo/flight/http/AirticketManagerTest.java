/*
 * Manual checks that call the flight ticket API with fixed sample requests and log what comes
 * back. Each method fills a request model and passes it to the matching AirticketManager call. In
 * onSuccess it parses the response with fastjson and logs the result field, plus an item count
 * where there is a list. Both onFailure overloads log the error, and onStart and onFinish only
 * call super. FlightCityTest also writes the city response to files through FileUtil and reads one
 * back.
 */
package com.evdazo.flight.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.FileUtil;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.model.DomesticRuleRequest;
import com.evdazo.flight.model.DomesticRuleResponse;
import com.evdazo.flight.model.FlightCabinRequest;
import com.evdazo.flight.model.FlightCabinResponse;
import com.evdazo.flight.model.FlightCityInfo;
import com.evdazo.flight.model.FlightCityResponse;
import com.evdazo.flight.model.FlightSearchRequest;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.model.TravelConstants;

import java.util.List;

public class AirticketManagerTest {
	/**
	 * 航班查询，单程／往返
	 */
	public static void FlightSearchTest() {

		// Sample one-way search over all cabin types from PEK to SHA on a fixed date.
		FlightSearchRequest req = new FlightSearchRequest();
		req.setTravelType(TravelConstants.YFTravelType.Single);
		req.setCabinType(TravelConstants.YFCabinType.ALL);
		req.setDate("2013-5-15");
		req.setFrom("PEK");
		req.setTo("SHA");
		AirticketManager.FlightSearch(req, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);

				// A parse failure, or a null result object whose fields are then read, throws here
				// and is caught, so a bad response only prints a stack trace.
				try {
					FlightSearchResponse flightSearchResponse = JSON.parseObject(response, FlightSearchResponse.class);
					// A missing list counts as 0 rather than throwing.
					int i = flightSearchResponse.FlightSearchReplayData == null ? 0 : flightSearchResponse.FlightSearchReplayData
							.size();
					LogUtil.d("获取，result:" + flightSearchResponse.result + ",count=" + i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				LogUtil.d("获取数据失败:" + e);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}

	/**
	 * 舱位查询
	 */
	public static void FlightCabinTest() {

		FlightCabinRequest req = new FlightCabinRequest();
		req.setCabinType(TravelConstants.YFCabinType.CF);
		req.setDate("2013-5-15");
		req.setFrom("PEK");
		req.setTo("SHA");
		// Adds a flight number to the route, date and cabin type used for the lookup.
		req.setFlightNo("HO1252");
		AirticketManager.FlightCabin(req, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);

				try {
					FlightCabinResponse flightCabinResponse = JSON.parseObject(response, FlightCabinResponse.class);
					int i = flightCabinResponse.Cabin == null ? 0 : flightCabinResponse.Cabin.size();

					LogUtil.d("获取，result:" + flightCabinResponse.result + ",count=" + i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				LogUtil.d("获取数据失败:" + e);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}

	/**
	 * 国内机票预订规则
	 */
	public static void DomesticRuleTest() {

		DomesticRuleRequest req = new DomesticRuleRequest();
		req.setAirLine("HU");
		req.setCabinNo("X");
		req.setOrgAirport("PEK");
		req.setDstAirport("HFE");
		req.setSpecialId(-1);
		req.setFlyDate("2013-04-18");

		// DomesticRule is sent with the cache flag set, unlike the search and cabin tests.
		AirticketManager.DomesticRule(req, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);

				try {
					DomesticRuleResponse svcResponse = JSON.parseObject(response, DomesticRuleResponse.class);
					// Logs the whole raw response next to the result, since no list is counted for
					// this call.
					LogUtil.d("获取，result:" + svcResponse.result + ",response=" + response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				LogUtil.d("获取数据失败:" + e);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}

	/**
	 * 机场城市信息
	 * 
	 * @param context
	 *            用于写入城市信息文件
	 */
	public static void FlightCityTest(Context context) {

		AirticketManager.FlightCity(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					// substring keeps the text after the first 26000 characters: a 30000-character
					// response logs its last 4000, and a shorter one logs an empty string.
					LogUtil.d("FlightCityTestResponse", response.substring(Math.min(26000, response.length())));
					FlightCityResponse flightCityResponse = JSON.parseObject(response, FlightCityResponse.class);
					// Writes the raw response to a file named test and reads it back, so the two
					// logs can be compared.
					FileUtil.writeFile(App.getCurrentApp(), "test", response);
					String read = FileUtil.readFile(App.getCurrentApp(), "test");
					LogUtil.d("FlightCityTestRead", read.substring(Math.min(26000, read.length())));
					int i = flightCityResponse.info == null ? 0 : flightCityResponse.info.size();
					LogUtil.d("获取，result:" + flightCityResponse.result + ",count=" + i);
					List<FlightCityInfo> cityInfo = flightCityResponse.info;
					// Saves only the info list, re-serialized as JSON, under cityinfo using the
					// passed context rather than the app instance.
					FileUtil.writeFile(context, "cityinfo", JSON.toJSON(cityInfo).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);
				LogUtil.d("获取数据失败:" + e);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.d("获取数据失败:" + error);
			}
		});
	}
}
