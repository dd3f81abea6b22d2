/*
 * Sends a product query through APIClient.post to the product URL with the action productquery, no
 * file and the cache flag false.
 */
package com.evdazo.flight.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.ProductQueryRequest;

public class ProductManager {

	/**
	 * 查询产品查询
	 * @param request
	 * @param responseHandler
	 */
	public static void ProductQuery(ProductQueryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_PRODUCT_URL, "productquery", request, responseHandler);
	}

}
