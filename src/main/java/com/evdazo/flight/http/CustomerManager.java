package com.evdazo.flight.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.Constants;
import com.evdazo.flight.model.CancelOrderRequest;
import com.evdazo.flight.model.CreditCardQueryRequest;
import com.evdazo.flight.model.CustomerAddFriendRequest;
import com.evdazo.flight.model.CustomerCheckInRequest;
import com.evdazo.flight.model.CustomerDelFriendRequest;
import com.evdazo.flight.model.CustomerFriendUpdateRequest;
import com.evdazo.flight.model.CustomerGetFriendsRequest;
import com.evdazo.flight.model.CustomerLoginRequest;
import com.evdazo.flight.model.CustomerRegisterRequest;
import com.evdazo.flight.model.CustomerResetPasswordRequest;
import com.evdazo.flight.model.FlightOrderReturnRequest;
import com.evdazo.flight.model.OrderPayRequest;
import com.evdazo.flight.model.OrderPayValidateRequest;
import com.evdazo.flight.model.OrdersQueryRequest;
import com.evdazo.flight.model.PayOrderQueryRequest;
import com.evdazo.flight.model.VerificationCodeRequest;

public class CustomerManager {

	/**
	 * 客户签入检查，结果缓存
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerCheckIn(CustomerCheckInRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "customercheckin", request, null, responseHandler, true);
	}

	/**
	 * 客户登录
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerLogin(CustomerLoginRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "login", request, responseHandler);
	}

	/**
	 * 普通用户注册
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerRegister(CustomerRegisterRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "register", request, responseHandler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void VerificationCode(VerificationCodeRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "getverificationcode", request, responseHandler);
	}

	/**
	 * 重置密码
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerResetPassword(CustomerResetPasswordRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "resetpassword", request, responseHandler);
	}

	/**
	 * 获取会员常用联系人（乘机人）
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerGetFriend(CustomerGetFriendsRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "getfriend", request, responseHandler);
	}

	/**
	 * 删除会员常用联系人（乘机人）
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerDelFriend(CustomerDelFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "delfriend", request, responseHandler);
	}

	/**
	 * 添加会员常用联系人（乘机人）
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerAddFriend(CustomerAddFriendRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "addfriend", request, responseHandler);
	}

	/**
	 * 修改会员常用联系人（乘机人）
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CustomerFriendUpdate(CustomerFriendUpdateRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "updatefriend", request, responseHandler);
	}
	
	/**
	 * 已保存信用卡查询
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CreditCardQuery(CreditCardQueryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "creditcardquery", request, responseHandler);
	}

	/**
	 * 支付订单形象支付账号查询
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void PayOrderQuery(PayOrderQueryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "payorderquery", request, responseHandler);
	}

	/**
	 * 提交支付信息
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void OrderPay(OrderPayRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "orderpay", request, responseHandler);
	}

	/**
	 * 支付验证
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void OrderPayValidate(OrderPayValidateRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "payvalidate", request, responseHandler);
	}

	/**
	 * 获取订单信息
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void OrdersQuery(OrdersQueryRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "getorders", request, responseHandler);
	}

	/**
	 * 取消订单
	 * 
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CancelOrder(CancelOrderRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "cancelorder", request, responseHandler);
	}

	/**
	 * 申请退票
	 * @param request
	 *            请求参数
	 * @param responseHandler
	 *            回调
	 */
	public static void CancelOrder(FlightOrderReturnRequest request, AsyncHttpResponseHandler responseHandler) {
		APIClient.post(Constants.API_CUSTOMER_URL, "flightorderreturn", request, responseHandler);
	}

}
