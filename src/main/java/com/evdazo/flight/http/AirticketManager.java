/*
 * Wraps each flight ticket action of the service as a one-line call to APIClient.post on the
 * flight ticket URL, and each call chooses whether the cache flag is set. initFlightCity refreshes
 * the airport city list at most once per month number and keeps that month in preferences.
 * FlightCityCache reads the list back without the network, first from the cached HTTP result and
 * then from a bundled asset.
 */
package com.evdazo.flight.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.FileUtil;
import com.oblenix.util.LogUtil;
import com.oblenix.util.StringUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.model.DomesticFlightOrderRequest;
import com.evdazo.flight.model.DomesticRuleRequest;
import com.evdazo.flight.model.FlightCabinRequest;
import com.evdazo.flight.model.FlightCityResponse;
import com.evdazo.flight.model.FlightDynamicRequest;
import com.evdazo.flight.model.FlightRemindRequest;
import com.evdazo.flight.model.FlightSearchRequest;

import java.util.Calendar;

public class AirticketManager {

	/**
	 * 航班查询，单程／往返
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void FlightSearch(FlightSearchRequest request, AsyncHttpResponseHandler responseHandler) {
		// Uses the four-argument post, so the cache flag is false and no file is sent.
		APIClient.post(Constants.API_AIRTICKET_URL, "flightsearch", request, responseHandler);
	}

	/**
	 * 舱位查询
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void FlightCabin(FlightCabinRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_AIRTICKET_URL, "flightcabin", request, responseHandler);
	}

	/**
	 * 国内机票预订规则
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void DomesticRule(DomesticRuleRequest request, AsyncHttpResponseHandler responseHandler) {
		// Passes true for the cache flag, as FlightDynamic and FlightCity do; order submission and
		// remind settings pass false.
		APIClient.post(Constants.API_AIRTICKET_URL, "domesticrule", request, responseHandler, true);
	}

	/**
	 * 国内机票预订提交
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void DomesticFlightOrder(DomesticFlightOrderRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_AIRTICKET_URL, "domesticsubmitorder", request, responseHandler, false);
	}

	/**
	 * 航班动态信息
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void FlightDynamic(FlightDynamicRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_AIRTICKET_URL, "flightdynamic", request, responseHandler, true);
	}

	/**
	 * 航班通知设置
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void FlightRemind(FlightRemindRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_AIRTICKET_URL, "flightremind", request, responseHandler, false);
	}

	/**
	 * 机场城市信息
	 * 
	 * @param responseHandler
	 *            回调
	 */
	public static void FlightCity(AsyncHttpResponseHandler responseHandler) {
		// The null request becomes {} in APIClient, which gives the same cache name that
		// FlightCityCache looks up.
		APIClient.post(Constants.API_AIRTICKET_URL, "flightcity", null, responseHandler, true);
	}

	/**
	 * 初始化机场城市信息，为一月同步一次机场城市
	 */
	public static void initFlightCity() {
		final int thismonth = Calendar.getInstance().get(Calendar.MONTH);// 月份从0~11
		// A stored value of -1 always triggers a sync; otherwise a sync runs only when the stored
		// month differs, e.g. stored 4 (May) and now 5 (June). Only the month number is kept, so
		// the same month a year later counts as already synced.
		int lastSynMonth = PreferencesManager.getInstance(App.getCurrentApp()).getLastSynCityMonth(-1);
		if (lastSynMonth == -1 || lastSynMonth != thismonth)
			FlightCity(new AsyncHttpResponseHandler() {
				// The month is saved only in onSuccess, so a failed request leaves the old value
				// and the next call tries again.
				@Override
				public void onSuccess(int statusCode, String content) {
					// 同步成功才记下本月
					PreferencesManager.getInstance(App.getCurrentApp()).setLastSynCityMonth(thismonth);
				}
			});
	}

	/**
	 * 获取航班城市信息，先从缓存里面读取，若缓存没有，则从asset文件读取
	 * 
	 * @return 城市信息，都读取失败时返回null
	 */
	public static FlightCityResponse FlightCityCache() {
		String content = APIClient.getCache(Constants.API_AIRTICKET_URL, "flightcity", null);
		FlightCityResponse flightCityResponse;
		// Unparsable cached text falls through to the asset instead of returning null.
		if (!StringUtil.isNullOrEmpty(content)) {
			LogUtil.e("缓存查询城市。。。");
			flightCityResponse = strToFlightCityResponse(content);
			if (flightCityResponse != null)
				return flightCityResponse;
		}

		// The asset named cityinfo is the fallback; null is returned only when both sources are
		// empty or fail to parse.
		content = FileUtil.getFromAssets(App.getCurrentApp().getApplicationContext(), "cityinfo");
		if (!StringUtil.isNullOrEmpty(content)) {
			LogUtil.e("asserts 文件读取城市。。。");
			flightCityResponse = strToFlightCityResponse(content);
			if (flightCityResponse != null)
				return flightCityResponse;
		}

		return null;

	}

	/**
	 * 将字转换成flightCityResponse对象
	 * 
	 * @param content
	 */
	private static FlightCityResponse strToFlightCityResponse(String content) {
		// Returns null for empty text or when fastjson throws, so callers only need to test for
		// null.
		if (!StringUtil.isNullOrEmpty(content)) {
			try {
				return JSON.parseObject(content, FlightCityResponse.class);

			} catch (Exception e) {
				LogUtil.e(e.toString());
			}
		}
		return null;

	}
}
