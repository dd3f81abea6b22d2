/*
 * Shows the user's followed flights, stored locally through DynamicManager, in a pull-to-refresh
 * list and updates their status from the server at intervals. reload() refills the adapter from
 * storage. refresh() sends all listed flight numbers and dates in one request, copies the replies
 * onto the stored models by position, saves them, then calls reload(). A Handler message calls
 * refresh() again five minutes after each round. A broadcast lets other code trigger a reload
 * either at once or on the next onResume. The receiver is registered in onCreate and unregistered,
 * along with the pending timer, in onDestroy.
 */
package com.evdazo.flight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.DynamicFocusAdapter;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.FlightDynamicRequest;
import com.evdazo.flight.model.FlightDynamicResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.util.DynamicManager;
import com.evdazo.flight.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//关注动态列表
public class DynamicFoucsListActivity extends BaseActivity implements View.OnClickListener,PullRefreshListView.PullRefreshListener{

	private PullRefreshListView focusListView;
	private DynamicFocusAdapter adapter;//关注动态数据适配器
	/**
	 * Set by a non-immediate reload broadcast, so the list is reread from storage when the
	 * activity next resumes instead of while it is in the background.
	 */
	private boolean needReloadWhenResume = false;
	private static final String BROADCAST_RECEIVER_RELOAD = 
			"com.evdazo.flight.activity.DynamicFoucsListActivity.reload";
	
	//重新加载数据操作
	public static void reload(Context context,boolean immediately) {
		context.sendBroadcast(new Intent(BROADCAST_RECEIVER_RELOAD)
					.putExtra("immediately", immediately));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dynamic_focus_list);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.my_focus);
		focusListView = (PullRefreshListView) findViewById(R.id.myfocus_list);
		findViewById(R.id.add_focus_btn).setOnClickListener(this);
		adapter = new DynamicFocusAdapter(this);
		focusListView.setAdapter(adapter);
		focusListView.setCanLoadMore(false);
		focusListView.setCanRefresh(true);
		focusListView.setPullRefreshListener(this);
		// reload must run before refresh, because refresh builds its request from the flights
		// already in the adapter; with an empty adapter, refresh only arms the timer.
		reload();
		addBroadcastReceiver();
		refresh();
	}
	
	//注册广播接收器
	private void addBroadcastReceiver(){
		IntentFilter filter = new IntentFilter(
				BROADCAST_RECEIVER_RELOAD);
		registerReceiver(receiver, filter);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,Intent intent){
			String action = intent.getAction();
			if(BROADCAST_RECEIVER_RELOAD.equals(action)){
				boolean immediately = intent.getBooleanExtra("immediately", false);
				// An immediate reload clears the pending flag so onResume does not read storage a
				// second time.
				if(immediately){
					needReloadWhenResume = false;
					reload();
				}else{
					needReloadWhenResume = true;
				}
			}
		}
	};
	
	/**
	 * 300000 ms, which is five minutes between automatic refreshes.
	 */
	private final int INTERVAL_REFRESH = 300000;//刷新间隔时间
	private final int MSG_TYPE_UPDATE = 0;//定时刷新的消息类型
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_TYPE_UPDATE:
				refresh();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};
	
	//添加定时器
	private void addRefreshTimer() {
		// The hasMessages check keeps at most one pending refresh message, so repeated calls do
		// not stack timers; nothing is armed once the activity is destroyed.
		if (!(isDestroyed || mHandler.hasMessages(MSG_TYPE_UPDATE))) {
			mHandler.sendEmptyMessageDelayed(MSG_TYPE_UPDATE, INTERVAL_REFRESH);
		}
	}

	//移除定时器
	private void removeRefreshTimer() {
		mHandler.removeMessages(MSG_TYPE_UPDATE);
	}
	
	//刷新关注航班动态，距上次刷新不足一分钟时只短暂显示加载提示
	private void refresh(){
		// The last successful refresh time is persisted, so this one-minute check also covers a
		// refresh done before the activity was recreated; with the default of 0, the first call
		// goes to the server.
		if (System.currentTimeMillis() - App.getPreferenceManager()
				.getFlightsDynamicLastRefreshTime(0) > 60000) {
			// Cancels the pending timer so that onFinish of this request arms a fresh five-minute
			// interval from now.
			removeRefreshTimer();
			
			final List<FlightDynamicResultModel> orginalFlights = adapter.getFlights();
			if (orginalFlights.size() == 0) {
				addRefreshTimer();
				return;
			}
		// Example: flights A on d1 and B on d2 give "A,B" and "d1,d2" once the trailing commas are
		// removed; the list is known to be non-empty here, so there is always a comma to delete.
		final StringBuilder sbNo = new StringBuilder();
		final StringBuilder sbDate = new StringBuilder();
		for(FlightDynamicResultModel flightDynamicResultModel:orginalFlights) {
		String no = flightDynamicResultModel.getFlightNo();
		String date = flightDynamicResultModel.getAttentionDate();
			sbNo.append(no).append(",");
			sbDate.append(date).append(",");
		}  	
		//移除末尾多余的逗号
		sbNo.deleteCharAt(sbNo.length()-1);
		sbDate.deleteCharAt(sbDate.length()-1);

			FlightDynamicRequest request = new FlightDynamicRequest();
			request.setSearchType(FlightNewsActivity.FLIGHT_SEARCH);//关注航班类型
			request.setFlightNO(sbNo.toString());//航班号
			request.setFlyDate(sbDate.toString());//日期
			AirticketManager.FlightDynamic(request, new AsyncHttpResponseHandler(){

				@Override
				public void onStart() {
					super.onStart();
					showLoading(R.string.refreshing);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					hideLoading();
					// onFinish follows both success and failure, so the timer is re-armed whatever
					// the outcome.
					addRefreshTimer();
					focusListView.onRefreshComplete(null);
				}
				
				public void onSuccess(String content) {
					super.onSuccess(content);
					FlightDynamicResponse response = null;
					try{
						response = JSON.parseObject(content, FlightDynamicResponse.class);
					}catch (Exception e) {
						e.printStackTrace();
						showMsg(R.string.data_format_illegal);
						return;
					}
					if (response == null) {
						showMsg(R.string.data_format_illegal);
						return;
					}
					
					if(response.isSuccess()) {
						if(response.getInfo()!= null) {
							 List<FlightDynamicResultModel> flights = response.getInfo().getModels();
							 if(flights == null) {
								 flights = new ArrayList<FlightDynamicResultModel>();
							 }
									
							 //刷新原有航班数据
								 final int savedCount = orginalFlights.size();
								 final int replyCount = flights.size();
								 final int minSize = Math.min(savedCount, replyCount);
								for (int i = 0; i < minSize; i++) {
									orginalFlights.get(i).copy(flights.get(i));
								}
									
								// Saving and then reloading makes the adapter show the persisted
								// copy; the refresh time is recorded only here on success, so
								// failed attempts do not start the one-minute throttle.
								DynamicManager.save(DynamicFoucsListActivity.this, orginalFlights);
								reload();
								focusListView.setRefreshTime(new Date());
								App.getPreferenceManager().setFlightsDynamicLastRefreshTime(System.currentTimeMillis());
							 	} 
					  }else {
						  	showMsg(response.getNotice());
						}
				  }
				
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					showMsg("网络服务异常,请稍后重试");
					}
				});  
			}else {
				// Within a minute of the last refresh no request is sent; a loading hint shows for
				// 500 ms, then the pull header is closed and the timer is re-armed.
				showLoading(R.string.refreshing);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						hideLoading();
						focusListView.onRefreshComplete(new Date());
						addRefreshTimer();
					}
				}, 500);
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_focus_btn:{
			Intent intent = new Intent(this,FlightNewsActivity.class);
			startActivity(intent);
		}
		}
	}
	
	//重新加载数据
	private void reload(){
		try{
			// If the read itself throws, the exception is only logged and the list shown stays as
			// it was.
			List<FlightDynamicResultModel> models = DynamicManager.read(this, false);
			// The adapter's list is refilled in place, and refresh relies on getFlights returning
			// this same list, which it later updates and saves.
			adapter.getFlights().clear();
			adapter.getFlights().addAll(models);
			adapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		if(needReloadWhenResume){
			needReloadWhenResume = false;
			reload();
		}
	}
	
	@Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        removeRefreshTimer();
        super.onDestroy();
    }
	
	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * Loading more is turned off in onCreate, so nothing happens here.
	 */
	@Override
	public void onLoadMore() {
	}

}
