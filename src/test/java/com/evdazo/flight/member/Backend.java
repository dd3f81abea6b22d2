package com.evdazo.flight.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdazo.flight.App;
import com.evdazo.flight.Constants;
import com.evdazo.flight.TestServer;
import com.evdazo.flight.model.Customer;
import com.evdazo.flight.server.CustomerActions;
import com.evdazo.flight.server.PaymentGateway;
import com.evdazo.flight.util.CustomerUtil;

import java.time.LocalDate;

/**
 * Test helper: makes customers and orders through the replacement server's own actions, posted in the form the
 * app's APIClient posts (action + req JSON), and logs a customer in the way the login screen leaves it.
 */
final class Backend {

	/** Registers a customer with a mobile, a password and the code the server sent; returns its id. */
	static int register(String mobile, String password) {
		String serial = TestServer.post("getverificationcode",
				"{\"msisdn\":\"" + mobile + "\",\"validateType\":0}").getString("Code");
		return TestServer.post("register", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password
				+ "\",\"validateCode\":\"" + CustomerActions.lastCode(mobile) + "\",\"validateCodeSerialNumber\":\"" + serial + "\"}")
				.getIntValue("CustomerId");
	}

	/** Logs in at the server and keeps what the login screen keeps: the customer, its id, the mobile counted as bound. */
	static void loginAs(String mobile, String password) {
		Customer customer = JSON.parseObject(TestServer.post("login", "{\"mobile\":\"" + mobile
				+ "\",\"password\":\"" + password + "\"}").getString("Customer"), Customer.class);
		CustomerUtil.save(App.getCurrentApp(), customer);
		App.getPreferenceManager().setCustomerId(customer.getCustomerId());
		App.getPreferenceManager().setBindMobileNumber(true);
		Constants.initUserInfo();
	}

	/** Books economy seats on MU5101 (daily, Beijing-Shanghai) days from today for the named passengers; returns the order. */
	static JSONObject book(int customerId, int days, String... names) {
		StringBuilder passengers = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			passengers.append(i == 0 ? "" : ",").append("{\"friendName\":\"").append(names[i])
					.append("\",\"friendType\":0,\"certificateCode\":1,\"certificateNumber\":\"11010119900101123").append(i)
					.append("\",\"birthday\":\"1990-01-01\",\"mobile\":\"13800000000\",\"insureCount\":0}");
		}
		return TestServer.post("domesticsubmitorder", "{\"customerId\":" + customerId
				+ ",\"flightCabinInfoList\":[{\"flightItem\":{\"flightNo\":\"MU5101\",\"orgDateTime\":\"" + LocalDate.now().plusDays(days)
				+ " 07:00\"},\"cabinItem\":{\"code\":\"Y\"}}],\"passengerList\":[" + passengers + "]}")
				.getJSONArray("OrderList").getJSONObject(0);
	}

	/** Pays an order in full through the payment page and the gateway's stand-in, set to paid for this charge only. */
	static void pay(int customerId, JSONObject order) {
		long charge = TestServer.post("orderpay", "{\"customerId\":" + customerId + ",\"orderId\":"
				+ order.getLongValue("OrderId") + ",\"payType\":2,\"aliPayType\":0,\"applyAmount\":"
				+ order.getFloatValue("CustomerLeftShouldPay") + "}").getLongValue("ChargeApplyId");
		PaymentGateway.paid = true;
		try {
			TestServer.post("payvalidate", "{\"customerId\":" + customerId + ",\"chargeApplyId\":" + charge + "}");
		} finally {
			PaymentGateway.paid = false;
		}
	}
}
