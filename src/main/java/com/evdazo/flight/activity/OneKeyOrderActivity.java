/*
 * Lets the user place a flight order in one step from saved one-key order templates, or set one up
 * when none exist. The flight, cabin and both cities arrive in the intent and are forwarded
 * unchanged to CreateOrderActivity, both when redirecting because the saved list is empty and when
 * editing a template. Templates are listed through OneKeyOrderAdapter, and order submits one
 * directly through CreateOrderActivity.commitFlightOrder.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.OneKeyOrderAdapter;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.model.OneKeyOrder;
import com.evdazo.flight.util.OneKeyOrderManager;

import java.util.List;

public class OneKeyOrderActivity extends BaseActivity{

	private ListView mListView;
	private OneKeyOrderManager mOrderManager;
	private List<OneKeyOrder> mOrders;
	private OneKeyOrderAdapter mAdapter;
	private FlightSearchResponse.DeomestcFlight mFlight;
	private FlightCabin mCabin;
	private CitySelected mFromCity;
	private CitySelected mToCity;
	/**
	 * Request code for editing a template; a RESULT_OK from that screen is passed up with its data
	 * and this screen finishes.
	 */
	private final int REQUEST_CODE_MODIFY=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_onekey_order);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.onekey_commit_order);
		// Intent data must be read before the empty-list redirect below, which forwards it.
		initIntentData();
		mOrderManager=new OneKeyOrderManager(this);
		mOrders=mOrderManager.getOneKeyOderList();
		// With no saved templates this screen replaces itself with CreateOrderActivity in one-key
		// setting mode and finishes, so the list views are never set up.
		if(mOrders==null||mOrders.size()==0){
			Intent bookIntent=new Intent(this, CreateOrderActivity.class);
			bookIntent.putExtra("flight", mFlight);
			bookIntent.putExtra("cabin", mCabin);
			bookIntent.putExtra("from", mFromCity);
			bookIntent.putExtra("to", mToCity);
			bookIntent.putExtra("isOnekeyOrderSetting", true);
			startActivity(bookIntent);
			finish();
		}else{
			initViews();
		}
	}
	
	private void initIntentData(){
		Intent intent=getIntent();
		mFlight=(FlightSearchResponse.DeomestcFlight)intent.getSerializableExtra("flight");
		mCabin=(FlightCabin)intent.getSerializableExtra("cabin");
		mFromCity=(CitySelected)intent.getSerializableExtra("from");
		mToCity=(CitySelected)intent.getSerializableExtra("to");
	}
	
	private void initViews(){
		mListView=(ListView)findViewById(R.id.listView);
		mListView.setEmptyView(findViewById(android.R.id.empty));
		mAdapter=new OneKeyOrderAdapter(this, mOrders, mFlight);
		mListView.setAdapter(mAdapter);
	}
	
	public void modifyOneKeyOrder(OneKeyOrder order){
		Intent bookIntent=new Intent(this, CreateOrderActivity.class);
		bookIntent.putExtra("flight", mFlight);
		bookIntent.putExtra("cabin", mCabin);
		bookIntent.putExtra("from", mFromCity);
		bookIntent.putExtra("to", mToCity);
		bookIntent.putExtra("one_key_order_info", order);
		bookIntent.putExtra("isOnekeyOrderSetting", true);
		startActivityForResult(bookIntent, REQUEST_CODE_MODIFY);
	}
	
	/**
	 * Combines the template's contact, address, passengers and insurance choice with the current
	 * flight and cabin.
	 */
	public void order(OneKeyOrder order){
		CreateOrderActivity.commitFlightOrder(this, mFlight, mCabin, order.getContackPerson(),  
				order.getPostAddress(), order.getPassengerList(), false, null,  order.isWithInsurance(),true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_MODIFY:
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
