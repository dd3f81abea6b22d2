/*
 * Lists promotion cards page by page in a pull-to-refresh list, with a toggle between two display
 * modes and a button that opens mobile binding while no mobile is bound. onCreate builds the
 * views, fetches page 1 and registers a receiver whose refresh broadcast re-checks the bind
 * button. getPromotionCardInfo asks ProductManager for one page: page 1 replaces the adapter's
 * products, later pages append, and setLoadMoreState allows loading more while pages remain.
 * pageIndex and totalRecords change only on a successful response, so onLoadMore always asks for
 * the page after the last one loaded.
 */
package com.evdazo.flight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.PromotionCardAdapter;
import com.evdazo.flight.http.ProductManager;
import com.evdazo.flight.model.ProductQueryRequest;
import com.evdazo.flight.model.ProductQueryResponse;
import com.evdazo.flight.model.TravelConstants;
import com.evdazo.flight.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class PromotionCardActivity extends BaseActivity implements View.OnClickListener,PullRefreshListView.PullRefreshListener{
	private ImageButton changeCardListBtn;
	private PullRefreshListView cardList;
	/**
	 * Sent as the take count and used by setLoadMoreState to compute the number of pages.
	 */
	private final int PAGE_SIZE = 10;
	/**
	 * Last page loaded successfully; 0 until the first response arrives.
	 */
	private int pageIndex = 0;
	/**
	 * Record count reported by the server, used to compute the total pages.
	 */
	private int totalRecords = 0;
	/**
	 * true means big mode (adapter mode 0); false means small mode (adapter mode 1).
	 */
	private boolean isModeBig = false;
	private PromotionCardAdapter bigAdapter;
	private Button logOn;
	private RelativeLayout smallCardAdShowLayout;
	public static final String BROADCAT_RECEIVER_REFRESH = "com.evdazo.flight.activity.PromotionCardActivity.refresh";
	/**
	 * On the refresh broadcast the bind button is shown only while the preference reports no bound
	 * mobile (default false).
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BROADCAT_RECEIVER_REFRESH.equals(action)){
				if(!App.getPreferenceManager().getBindMobileNumber(false)){
					logOn.setVisibility(View.VISIBLE);
				}else
					logOn.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * Request code for the binding activity, matched in onActivityResult.
	 */
	private static final int REQUEST_BIND = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acyivity_promotion_card);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.promotion_card);
		initControls();
		onListener();
		// Pages are 1-based; page 1 is also the refresh page.
		getPromotionCardInfo(1);
		addBroadCastReceiver();
	}

	private void addBroadCastReceiver() {
		IntentFilter filter = new IntentFilter(BROADCAT_RECEIVER_REFRESH);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	private void initControls(){
		cardList = (PullRefreshListView)findViewById(R.id.promotion_card_list);
		logOn = (Button) findViewById(R.id.go_to_logon);
		changeCardListBtn = (ImageButton)findViewById(R.id.card_big_list_button_selected);
		smallCardAdShowLayout = (RelativeLayout)findViewById(R.id.small_card_add_show_layout);
		// Hidden here, but setMode(false) at the end of initControls shows it again for small
		// mode.
		smallCardAdShowLayout.setVisibility(View.GONE);
		if(!App.getPreferenceManager().getBindMobileNumber(false)){
			logOn.setVisibility(View.VISIBLE);
		}else
			logOn.setVisibility(View.INVISIBLE);
		bigAdapter = new PromotionCardAdapter(this);
		cardList.setAdapter(bigAdapter);
		cardList.setPullRefreshListener(this);
		cardList.setCanRefresh(true);
		// Load-more stays off until a response tells how many records exist.
		cardList.setCanLoadMore(false);
		setMode(false);
	}
	
	private void onListener(){
		changeCardListBtn.setOnClickListener(this);
		cardList.setPullRefreshListener(this);
		logOn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_big_list_button_selected:
			setMode(!isModeBig);
			break;
		case R.id.go_to_logon:
			Intent intent = new Intent(this,MemberBindMobileActivity.class);
			startActivityForResult(intent,REQUEST_BIND);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Big mode hides the ad layout and sets adapter mode 0; small mode shows it and sets mode 1;
	 * notifyDataSetChanged redraws rows in the new mode.
	 */
	private void setMode(boolean isBig){
		isModeBig = isBig;
		if(isModeBig){
			smallCardAdShowLayout.setVisibility(View.GONE);
			changeCardListBtn.setImageResource(R.drawable.card_big_list_button_selected);
			bigAdapter.setMode(0);
			bigAdapter.notifyDataSetChanged();
		}
		else{
			smallCardAdShowLayout.setVisibility(View.VISIBLE);
			changeCardListBtn.setImageResource(R.drawable.card_small_button_selected);
			bigAdapter.setMode(1);
			bigAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 获取促销卡列表
	 * @param pageIndex
	 */
	private void getPromotionCardInfo(final int pageIndex) {
		ProductQueryRequest request = new ProductQueryRequest();
		request.setCustomerId(Constants.customerId);
		request.setProductType(TravelConstants.ProductEnum.LiLingCard);
		request.setProductCategory1(1);
		request.setPageIndex(pageIndex);
		request.setTakeCount(this.PAGE_SIZE);
		
		ProductManager.ProductQuery(request, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				ProductQueryResponse productQueryResponse;
				try {
					productQueryResponse = JSON.parseObject(content,
							ProductQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (productQueryResponse == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				// A parse failure has already returned, so only a parsed response reaches this
				// check.
				if (productQueryResponse.isSuccess()) {
					// A null product list becomes empty, so addAll works and a refresh with no
					// products leaves the list empty.
					if (productQueryResponse.getProducts() == null)
						productQueryResponse
								.setProducts(new ArrayList<>());
					// Page 1 replaces the current products; any later page appends to them.
					if (pageIndex == 1)
						bigAdapter.getProducts().clear();
					bigAdapter.getProducts().addAll(
							productQueryResponse.getProducts());
					bigAdapter.notifyDataSetChanged();
					bigAdapter.setMode(isModeBig ? 0 : 1);
					// Stored only on success, so a failed load-more retries the same page next
					// time.
					PromotionCardActivity.this.pageIndex = pageIndex;
					totalRecords = productQueryResponse.getDataCount();
					setLoadMoreState();
				} else {
					showMsg(productQueryResponse.getNotice());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog is only for the first page; later pages use the list's own
				// load-more state.
				if (pageIndex == 1)
					showLoading(R.string.loading);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				// A page-1 request stamps the refresh time; every request ends the load-more
				// state.
				if (pageIndex == 1) {
					hideLoading();
					cardList.onRefreshComplete(new Date());
				} else
					cardList.onRefreshComplete(null);
				cardList.onLoadMoreComplete();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showMsg(R.string.loading_server_failure);
				LogUtil.d("获取数据失败:" + error);
				System.out.println("获取数据失败:" + error);
			}
		});
	};
	
	/**
	 * Ceiling division: 25 records gives 25/10 = 2 plus 1 for the remainder = 3 pages, so
	 * load-more stays on at page 2 and turns off at page 3; 0 records gives 0 pages and turns it
	 * off.
	 */
	private void setLoadMoreState() {
		int totalPage = totalRecords / PAGE_SIZE;
		if (totalRecords % PAGE_SIZE != 0)
			totalPage += 1;
		cardList.setCanLoadMore(pageIndex < totalPage);
	}

	@Override
	public void onRefresh() {
			getPromotionCardInfo(1);
	}

	@Override
	public void onLoadMore() {
			getPromotionCardInfo(pageIndex + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BIND:
			// Only a RESULT_OK return re-checks the bind state; a canceled bind leaves the button
			// as it was.
			if (resultCode == RESULT_OK) {
				if(!App.getPreferenceManager().getBindMobileNumber(false)){
					logOn.setVisibility(View.VISIBLE);
				}else
					logOn.setVisibility(View.INVISIBLE);
			}
		break;
		default:
			break;
		}
	}
}
