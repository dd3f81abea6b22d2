/*
 * Persists one Customer as JSON in a private file named "Customer" and reads it back. Saving null
 * deletes the file, and write errors are only printed.
 */
package com.evdazo.flight.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblenix.util.FileUtil;
import com.evdazo.flight.model.Customer;

public class CustomerUtil {

	private static final String FILE_NAME = "Customer";

	public static void save(Context context, Customer customer) {
		if (customer == null) {
			delete(context);
		} else {
			try {
				String json = JSON.toJSONString(customer);
				FileUtil.writeFile(context, FILE_NAME, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void delete(Context context) {
		FileUtil.deleteFile(context, FILE_NAME);
	}

	/**
	 * Returns null when the file is missing or its contents cannot be read or parsed.
	 */
	public static Customer getSavedCustomer(Context context) {
		Customer customer = null;
		if (FileUtil.exists(context, FILE_NAME)) {
			try {
				String json = FileUtil.readFile(context, FILE_NAME);
				customer = JSON.parseObject(json, Customer.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return customer;
	}
}
