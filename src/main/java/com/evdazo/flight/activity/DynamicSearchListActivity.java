/*
 * Runs a flight-status query handed over by the previous screen and lists the results.
 * getDynamicData sends the FlightDynamicRequest from the intent and stamps each returned flight
 * with the date that was also passed in. It then sorts the flights earliest first and builds a new
 * adapter over that list. Tapping the time header switches the same list between ascending and
 * descending order in place, and the search-again button closes this screen.
 */
package com.evdazo.flight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.DynamicListAdapter;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.FlightDynamicRequest;
import com.evdazo.flight.model.FlightDynamicResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.util.ComparatorDynamicTimeAsc;
import com.evdazo.flight.util.ComparatorDynamicTimeDes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//动态查询列表
public class DynamicSearchListActivity extends BaseActivity implements View.OnClickListener{

	private ListView dynamicListView;//列表控件
	private DynamicListAdapter adapter;//航班列表数据适配器
	private String attentionDate;//日期
	/**
	 * The list the adapter displays; it stays null until a successful response arrives, which the
	 * sort click checks for.
	 */
	private List<FlightDynamicResultModel> models;
	private ImageView dateIcon;
	/*
	 * 排序标识 按时间
	 * ASC:表示按 时间 由早到晚排序（默认）
	 * DES:表示按 时间 由晚到早排序
	 */
	private static final int ASC_SORT = 0;
	private static final int DES_SORT = 1;
	/**
	 * Records the current order so each tap on the time header flips it; it starts ascending to
	 * match the sort applied after loading.
	 */
	private int sort = ASC_SORT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dynamic_search_list);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.flight_dynamic);
		initViews();
		viewOnClickListener();
		//获取前一个Activity传过来的“日期”数据
		attentionDate = getIntent().getStringExtra("attentionDate");
		getDynamicData();
		dynamicListView.setAdapter(adapter);
	}

	private void initViews() {
		dynamicListView = (ListView) findViewById(R.id.dynamic_list_view);
		dateIcon = (ImageView) findViewById(R.id.time_sort);
	}

	private void viewOnClickListener() {
		findViewById(R.id.search_again).setOnClickListener(this);
		findViewById(R.id.time_layout).setOnClickListener(this);
	}

	/**
	 * Sorts models in place; the adapter shares this list, so only notifyDataSetChanged is needed
	 * afterwards.
	 */
	private void sortDes() {
		ComparatorDynamicTimeDes cd = new ComparatorDynamicTimeDes();
		Collections.sort(models, cd);
	}

	private void sortAsc() {
		ComparatorDynamicTimeAsc cd = new ComparatorDynamicTimeAsc();
		Collections.sort(models, cd);
	}

	public void getDynamicData() {
		FlightDynamicRequest request = (FlightDynamicRequest) 
											getIntent().getSerializableExtra("flightDynamicRequest");
		AirticketManager.FlightDynamic(request, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				showLoading(R.string.loading);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
			
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				FlightDynamicResponse flightDynamicResponse = null;
				try{
					flightDynamicResponse = JSON.parseObject(response,FlightDynamicResponse.class);
				}catch (Exception e) {
					e.printStackTrace();
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (flightDynamicResponse == null) {
					showMsg(R.string.data_format_illegal);
					return;
				}
				if (flightDynamicResponse.isSuccess()){
					if(flightDynamicResponse.getInfo() != null){
						// A missing model list is replaced with an empty one, so the empty-result
						// message, the date loop and the sort below all work on it.
						if(flightDynamicResponse.getInfo().getModels() == null){
							flightDynamicResponse.getInfo().setModels(new ArrayList<FlightDynamicResultModel>());
						}
						if(flightDynamicResponse.getInfo().getModels().size() == 0){
							showMsg(R.string.search_found_no_related_flights);
						}
						//遍历集合 注入日期
						for(FlightDynamicResultModel flight : flightDynamicResponse.getInfo().getModels()){
							flight.setAttentionDate(attentionDate);
						}
						// The adapter is created here rather than in onCreate because the list
						// exists only once the response has arrived.
						models = flightDynamicResponse.getInfo().getModels();
						sortAsc();//默认按时间 由早到晚排序
						adapter = new DynamicListAdapter(DynamicSearchListActivity.this, models);
						dynamicListView.setAdapter(adapter);
					}else{
						showMsg(R.string.data_format_illegal);
					}
				}else{
					showMsg(flightDynamicResponse.getNotice());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showMsg(R.string.loading_server_failure);
				// On a network failure this screen closes instead of staying open with an empty
				// list.
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_again:
			finish();
			break;
		case R.id.time_layout:
			if (models == null) {// 数据未返回，不排序
				break;
			}
			// Example: after loading, sort is ASC_SORT, so the first tap sorts latest first and
			// sets DES_SORT; a second tap sorts back to earliest first.
			if(sort == ASC_SORT){
				dateIcon.setImageResource(R.drawable.price_asc);
				sortDes();
				sort = DES_SORT;
			}else {
				dateIcon.setImageResource(R.drawable.price_asc_icon);
				sortAsc();
				sort = ASC_SORT;
			}
			//更新
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
