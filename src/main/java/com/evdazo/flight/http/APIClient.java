/*
 * Builds and sends form POST requests to the web service for every manager class here, and maps a
 * request to its local cache file name. post serializes a request model to JSON with fastjson and
 * wraps it in a RequestParams with the action, a fixed version and ids, and an MD5 hash. It then
 * hands the params to one shared AsyncHttpClient. getCacheName builds the same params without a
 * file and hashes them with the URL, so getCache finds a cached result only when the URL, action
 * and JSON text all match.
 */
package com.evdazo.flight.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblenix.util.FileUtil;
import com.oblenix.util.LogUtil;
import com.oblenix.util.StringUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.BaseRequest;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * 功能描述 web服务api请求封装类<br>
 */
public class APIClient {
	private static final String TAG = APIClient.class.getSimpleName();

	/**
	 * Shared by all callers for the life of the process; the static block sets its timeout once,
	 * to 30000 ms (30 seconds).
	 */
	private static AsyncHttpClient asynClient = new AsyncHttpClient();

	static {
		asynClient.setTimeout(30000);
	}

	public static void post(String url, String action, BaseRequest request, AsyncHttpResponseHandler responseHandler) {
		post(url, action, request, null, responseHandler, false);
	}

	/**
	 * @param url
	 *            url
	 * @param action
	 *            action
	 * @param request
	 *            参数
	 * @param responseHandler
	 * @param isCache
	 *            是否缓存
	 */
	public static void post(String url, String action, BaseRequest request, AsyncHttpResponseHandler responseHandler,
			boolean isCache) {
		post(url, action, request, null, responseHandler, isCache);
	}

	/**
	 * @param url
	 *            url
	 * @param action
	 *            action
	 * @param request
	 *            参数
	 * @param fileStream
	 *            文件流
	 * @param responseHandler
	 * @param isCache
	 *            是否缓存
	 */
	public static void post(String url, String action, BaseRequest request, InputStream fileStream,
			AsyncHttpResponseHandler responseHandler, boolean isCache) {
		// An exception thrown before the request is handed to the client, such as a null action
		// failing in toLowerCase, is only logged, so the handler is then never called.
		try {

			if (asynClient == null)
				asynClient = new AsyncHttpClient();

			RequestParams requestParam = GetRequestParam(action, request, fileStream);
			asynClient.post(url, requestParam, isCache, responseHandler);
			LogUtil.d(URLEncoder.encode(requestParam.toString(), "utf-8"));

		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}

	/**
	 * 返回请求参数
	 * 
	 * @param action
	 *            action
	 * @param request
	 *            请求参数
	 * @param fileStream
	 *            文件流
	 * @return 请求参数
	 */
	private static RequestParams GetRequestParam(String action, BaseRequest request, InputStream fileStream) {
		RequestParams requestParam = new RequestParams();
		requestParam.put("action", action.toLowerCase());
		requestParam.put("apiversion", "1.0");
		requestParam.put("operaterid", String.valueOf(18353));
		requestParam.put("companyid", String.valueOf(Constants.API_COMPANYID));

		// A null request is sent as the JSON text {}, so requests without a model give the same
		// req and hash on every call.
		String req = "{}";
		if (request != null)
			req = JSON.toJSONString(request);
		requestParam.put("req", req);
		LogUtil.d("req:" + req);
		if (fileStream != null) {
			requestParam.put("file", fileStream);
		}
		// The hash covers only the req JSON plus a fixed suffix; the action, the ids and the file
		// are not part of it.
		requestParam.put("reqhash", StringUtil.toMD5(req + "YOUR_API_KEY"));
		return requestParam;
	}

	private static RequestParams GetRequestParam(String action, BaseRequest request) {
		return GetRequestParam(action, request, null);
	}

	/**
	 * 获取本地缓存的http 请求结果
	 * 返回请求结果，string类型
	 */
	public static String getCache(String url, String action, BaseRequest request) {
		// Stays the empty string if building the name or reading the file throws.
		String reslut = "";
		try {
			String cacheName = getCacheName(url, action, request);
			reslut = FileUtil.readFile(App.getCurrentApp(), cacheName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reslut;
	}

	/**
	 * 获取缓存的文件名称
	 * 
	 * @param url
	 * @param action
	 * @param request
	 * @return 缓存文件名称
	 */
	public static String getCacheName(String url, String action, BaseRequest request) {
		RequestParams requestParam = GetRequestParam(action, request);
		String cacheName = url + "?" + requestParam.getParamString();
		LogUtil.d(cacheName);
		return StringUtil.toMD5(cacheName);// 文件名称
	}

}
