/*
 * Shows the logged-in customer's orders and account points in a pull-to-refresh list, loaded page
 * by page from the orders query service, five per page. getOrdersListData is the single loading
 * path: page 1 clears the adapter, later pages append, and mPageIndex records the last page loaded
 * so load-more asks for the next one. Each new request cancels the previous unfinished one through
 * mResponseHandler. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * either refreshes at once or sets a flag that onResume checks; clearLoginUserInfo is a static
 * helper that wipes the login data.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.OrdersListAdapter;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.AccountInfo;
import com.evdazo.flight.model.OrdersQueryRequest;
import com.evdazo.flight.model.OrdersQueryResponse;
import com.evdazo.flight.util.CustomerUtil;
import com.evdazo.flight.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 会员中心
 */
@SuppressLint({ "ParserError", "ParserError", "ParserError" })
public class MemberCenterActivity extends BaseActivity {
	
	private static final String TAG = MemberCenterActivity.class.getSimpleName();
	
	private static final int PAGE_SIZE = 5;
	private static final int REQUEST_BIND = 2;
	
	/**
	 * 刷新广播接收
	 */
	public static final String BROADCAT_RECEIVER_REFRESH
			= MemberCenterActivity.class.getName() + ".refresh";
	
	/**
	 * 当页面可见时刷新广播接收
	 */
	public static final String BROADCAT_RECEIVER_REFRESH_WHEN_RESUME
			= BROADCAT_RECEIVER_REFRESH + "_when_resume";
	
	private OrdersListAdapter adapter;
	private PullRefreshListView orderList;
	// Sent with every orders request so each reply also carries account info.
	private boolean loadAccountInfo = true;
	// Total record count reported by the server, used to compute the page count.
	private int dataCount = 1;
	// Last page loaded; 0 means nothing has loaded yet.
	private int mPageIndex = 0;
	private AsyncHttpResponseHandler mResponseHandler;
	private AccountInfo account; // 账户积分信息
	private boolean refreshOrdersWhenResume = false;
	
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BROADCAT_RECEIVER_REFRESH.equals(action)) {
				refreshAllData();
				adapter.notifyDataSetChanged();
			} else if(BROADCAT_RECEIVER_REFRESH_WHEN_RESUME.equals(action)) {
				// Deferred refresh: onResume performs it the next time the page becomes visible.
				refreshOrdersWhenResume = true;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.customer_center);
		super.onCreate(savedInstanceState);
		initView();
		
		orderList.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				// If no page has loaded yet, load-more restarts from page 1 instead of asking for
				// page 1 as a "next" page.
				if (mPageIndex == 0) {
					refresh();
				} else {
					getOrdersListData(mPageIndex + 1);
				}
			}
			
		});
		
		// Initial load of the first page, before the receiver is registered.
		this.getOrdersListData(1);
		
		addBroadCastReceiver();
		
	}
	
	/**
	 * 注册广播接收
	 */
	private void addBroadCastReceiver() {
		IntentFilter filter = new IntentFilter(BROADCAT_RECEIVER_REFRESH);
		filter.addAction(BROADCAT_RECEIVER_REFRESH_WHEN_RESUME);
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 退出登录
	 * <br>清空登录信息
	 * <br>清空登录的顾客id、登录密码、当前用户id等信息
	 */
	public static void clearLoginUserInfo(Context context) {
		// Deletes the saved customer, sets the stored id to 0 and the password to "", then resets
		// the user info in Constants.
		CustomerUtil.delete(context);
		PreferencesManager pm = PreferencesManager.getInstance(context);
		pm.setCustomerId(0);
		pm.setCustomerPassword("");
		Constants.initUserInfo();
	}
	
	/**
	 *初始化控件
	 */
	private void initView() {
		orderList = (PullRefreshListView)findViewById(R.id.list_order);
		TextView titleTv = (TextView)findViewById(R.id.navigation_title_textView);
		titleTv.setText(R.string.member_center);
		adapter = new OrdersListAdapter(this);
		orderList.setAdapter(adapter);
		// Load-more stays off until a reply shows that more pages exist.
		orderList.setCanLoadMore(false);
		orderList.setCanRefresh(true);
	}
	
	/**
	 * 获取订单列表-数据
	 */
	private void getOrdersListData(final int pageIndex) {
		OrdersQueryRequest req = new OrdersQueryRequest();
		req.setCustomerId(Constants.customerId);
		req.setPageIndex(pageIndex);
		req.setTakeCount(PAGE_SIZE);
		req.setLoadAccountInfo(loadAccountInfo);
		CustomerManager.OrdersQuery(req, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				// Only page 1 shows the loading dialog; later pages rely on the list's own footer.
				if(pageIndex == 1) {
					showLoading(R.string.loading);
				}
			}
			
			@Override
			public void onFinish() {
				// 隐藏刷新视图
				if(pageIndex == 1) {
					hideLoading();
					// A page-1 load passes the current time as the refresh time; later pages pass
					// null.
					orderList.onRefreshComplete(new Date());
				} else {
					orderList.onRefreshComplete(null);
				}
				orderList.onLoadMoreComplete();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				showMsg(R.string.loading_server_failure);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Cleared so the next request's onPreExecute does not cancel a request that has
				// already finished.
				mResponseHandler = null;
				OrdersQueryResponse orderResponse= null;
				LogUtil.i(TAG, content);
				try {
					orderResponse = JSON.parseObject(content, OrdersQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (orderResponse == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				if(orderResponse.isSuccess()) {
					// A null list is replaced with an empty one so that addAll below works.
					if (orderResponse.getOrderList() == null) {
						orderResponse.setOrderList(new ArrayList<>());
					}
					dataCount = orderResponse.getDataCount();
					account = orderResponse.getAccount();
					// Page 1 replaces the list; other pages append to it.
					if(pageIndex == 1) {
						adapter.getOrderList().clear();
					}
					mPageIndex = pageIndex;
					adapter.setAccount(account);
					adapter.getOrderList().addAll(orderResponse.getOrderList());
					if(adapter.getOrderList().size() > 0) {
						
					}
					adapter.notifyDataSetChanged();
					
					// 计算总页数, 未到最后一页时允许加载更多
					int count = dataCount / PAGE_SIZE;
					if(dataCount % PAGE_SIZE != 0) {
						count++;
					}
					orderList.setCanLoadMore(mPageIndex < count);
					
				} else {
					showMsg(orderResponse.getNotice());
				}
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 取消上一个未完成的请求
				if(mResponseHandler != null) {
					mResponseHandler.cancel();
				}
				mResponseHandler = this;
			}
		});
	}
	
	/**
	 * 刷新订单数据
	 */
	public void refresh() {
		getOrdersListData(1);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("onResume");
		if(refreshOrdersWhenResume) {
			// The flag is cleared first, so any number of deferred broadcasts give one refresh.
			refreshOrdersWhenResume = false;
			refreshAllData();
		}
	}
	
	/**
	 * 刷新所有数据
	 */
	public void refreshAllData() {
		// Asks the list to start its own refresh, which shows the pull-refresh state.
		orderList.triggerRefresh(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_BIND:
				// A successful bind only redraws the data already loaded; no new request is made.
				if(resultCode == RESULT_OK) {
					// 绑定成功, 刷新界面
					adapter.notifyDataSetChanged();
				}
			break;

		default:
			break;
		}
	}
	
	
}
