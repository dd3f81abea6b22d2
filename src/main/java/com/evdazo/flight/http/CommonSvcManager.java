/*
 * Sends the shared service requests (city weather, notices, client reports) through APIClient.post
 * to the common URL, each without a file and with the cache flag false.
 */
package com.evdazo.flight.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.CityWeatherQueryRequest;
import com.evdazo.flight.model.ClientReportRequest;
import com.evdazo.flight.model.GetNoticeRequest;

public class CommonSvcManager {

	/**
	 * 获取城市天气
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CityWeatherQuery(CityWeatherQueryRequest request, AsyncHttpResponseHandler responseHandler) {
		// APIClient lower-cases each action string before sending, so the case used here does not
		// change the request.
		APIClient.post(Constants.API_COMMON_URL, "cityweatherquery", request, responseHandler);
	}

	/**
	 * 获取通知
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void GetNotice(GetNoticeRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_COMMON_URL, "getnotice", request, responseHandler);
	}

	/**
	 * 客户端提交通知、警告、更新
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void ClientReport(ClientReportRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_COMMON_URL, "clientreport", request, responseHandler);
	}
}
