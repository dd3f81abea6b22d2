/*
 * Adapter for an order list whose rows use the myorder_item layout. When no recycled view is
 * given, getView inflates the layout and looks up its two buttons, two image views and the text
 * views for flight, airports, terminals, times, prices, serial number and booking time. It keeps
 * them in a ViewHolder set as the view's tag, so a recycled view can take its holder back from the
 * tag instead of searching the layout again.
 */
package com.evdazo.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.flight.R;

public class MyOrderListAdapter extends BaseAdapter {

	/**
	 * Used only to obtain a LayoutInflater for the row layout.
	 */
	private Context context;

	public MyOrderListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View cover, ViewGroup parent) {

		// cover is the recycled row view, or null when a fresh row must be inflated.
		if (cover == null) {
			cover = LayoutInflater.from(context).inflate(R.layout.myorder_item,null);

			ViewHolder holder = new ViewHolder();

			holder.btnA = (Button) cover.findViewById(R.id.btn_a);
			holder.btnB = (Button) cover.findViewById(R.id.btn_b);

			holder.dstAirportName = (TextView) cover.findViewById(R.id.dst_airport_name);
			holder.orderBookTime = (TextView) cover.findViewById(R.id.order_book_time);
			holder.orderDstDatetime = (TextView) cover.findViewById(R.id.order_dst_datetime);
			holder.orderDstTerm = (TextView) cover.findViewById(R.id.order_dst_term);
			holder.orderFlightLog = (ImageView) cover.findViewById(R.id.order_flight_log);
			holder.orderFlightNo = (TextView) cover.findViewById(R.id.order_flight_no);
			holder.orderFligtName = (TextView) cover.findViewById(R.id.order_flight_name);
			holder.orderOrgDatetime = (TextView) cover.findViewById(R.id.order_org_datetime);
			holder.orderOrgTerm = (TextView) cover.findViewById(R.id.order_org_term);
			holder.orderPrice = (TextView) cover.findViewById(R.id.order_price);
			holder.orderSerialNumber = (TextView) cover.findViewById(R.id.order_serial_number);
			holder.orderSuccessIcon = (ImageView) cover.findViewById(R.id.order_success_icon);
			holder.orderSuccessPrompt = (TextView) cover.findViewById(R.id.order_success_prompt);
			holder.orgAirportName = (TextView) cover.findViewById(R.id.org_airport_name);
			holder.promotionPrice = (TextView) cover.findViewById(R.id.promotion_price);

			cover.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) cover.getTag();

		}
		return null;
	}

	/**
	 * Each field matches the view id assigned in getView. The names stand as written, for example
	 * orderFligtName for order_flight_name.
	 */
	public class ViewHolder {
		TextView orderFligtName;
		TextView orgAirportName;// 出发机场名称
		ImageView orderSuccessIcon;
		TextView orderSuccessPrompt;
		TextView orderFlightNo;
		ImageView orderFlightLog;
		TextView promotionPrice;
		Button btnA;
		Button btnB;

		TextView orderOrgTerm;// 出发航站楼
		TextView orderOrgDatetime;// 出发时间
		TextView dstAirportName;// 抵达机场名称
		TextView orderDstTerm;// 抵达航站楼
		TextView orderDstDatetime;// 抵达时间
		TextView orderPrice;// 价格
		TextView orderSerialNumber;// 流水号
		TextView orderBookTime;// 预订时间

	}

}
