/*
 * Shows one row per flight in models, with planned and actual departure and arrival times,
 * airline, flight number and status. Each status sets the text colour, the icon and whether the
 * row can be followed. Tapping a followable row checks the locally stored followed flights for a
 * duplicate and for the daily limit, then opens a dialog where the user picks a reminder type.
 * That choice goes to flightRemind. Only when the server reports success does it prepend the
 * flight to the stored list, save it, and switch to the followed-flights screen.
 */
package com.evdazo.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oblenix.util.Device;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.R;
import com.evdazo.flight.activity.DynamicFoucsListActivity;
import com.evdazo.flight.dialog.SingleSelectionDyFocusDialog;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.model.BaseResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.model.FlightRemindRequest;
import com.evdazo.flight.util.DynamicManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class DynamicListAdapter extends BaseAdapter {

	private static final String TAG = DynamicListAdapter.class.getSimpleName();

	private BaseActivity context;

	/**
	 * Rows to display, held by reference from the caller. Every position passed to getView and
	 * flightRemind indexes this list.
	 */
	private List<FlightDynamicResultModel> models;
	/**
	 * Followed flights, read once at construction. The duplicate and daily-count checks read it,
	 * and a successful follow prepends to it and saves the whole list.
	 */
	private List<FlightDynamicResultModel> flights;

	public DynamicListAdapter(BaseActivity context, List<FlightDynamicResultModel> models) {
		this.context = context;
		this.models = models;
		flights = DynamicManager.read(context, false);
		// A null read is treated as no followed flights, so the checks and the later add never
		// meet null.
		if (flights == null) {
			flights = new ArrayList<FlightDynamicResultModel>();
		}
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its nine views are looked up once, then kept in the view's
		// tag. A recycled row reuses that holder.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item, null);
			holder = new ViewHolder();

			holder.dynamicArriveActual = (TextView) convertView.findViewById(R.id.dynamic_arrive_actual);
			holder.dynamicArriveExpect = (TextView) convertView.findViewById(R.id.dynamic_arrive_expect);
			holder.dynamicBeginActual = (TextView) convertView.findViewById(R.id.dynamic_begin_actual);
			holder.dynamicBeginExpect = (TextView) convertView.findViewById(R.id.dynamic_beigin_expect);
			holder.dynamicFlightName = (TextView) convertView.findViewById(R.id.dynamic_flight_name);
			holder.dynamicFlightNum = (TextView) convertView.findViewById(R.id.dynamic_flight_num);
			holder.focusOn = (ImageView) convertView.findViewById(R.id.focus_on);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.focusFlag = (TextView) convertView.findViewById(R.id.flag_focus);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final FlightDynamicResultModel model = models.get(position);
		// toString is called on each displayed field, so every one of them must be non-null for
		// the row to bind.
		String status = model.getStatus().toString();
		holder.dynamicArriveActual.setText(model.getRealArrtime().toString());
		holder.dynamicArriveExpect.setText(model.getPlanArrtime().toString());
		holder.dynamicBeginActual.setText(model.getRealDeptime().toString());
		holder.dynamicBeginExpect.setText(model.getPlanDeptime().toString());
		holder.dynamicFlightName.setText(model.getAirLine().toString());
		holder.dynamicFlightNum.setText(model.getFlightNo().toString());
		holder.state.setText(status);
		// Status text drives both the colour and the followable flag; cancelled and arrived
		// flights get "-" and cannot be followed. A status none of these names shows as a planned
		// one, as a freshly inflated row does, not as the row's previous flight.
		if ("取消".equals(status)) {
			holder.state.setTextColor(context.getResources().getColor(R.color.cancel_color));
			holder.focusOn.setImageResource(R.drawable.dynamic_no_focus_icon);
			holder.focusFlag.setText("-");
		}

		else if ("起飞".equals(status)) {
			holder.state.setTextColor(context.getResources().getColor(R.color.flybegin_color));
			holder.focusOn.setImageResource(R.drawable.dynamic_focus_icon);
			holder.focusFlag.setText("关注");
		}

		else if ("延误".equals(status)) {
			holder.state.setTextColor(context.getResources().getColor(R.color.delay_color));
			holder.focusOn.setImageResource(R.drawable.dynamic_focus_icon);
			holder.focusFlag.setText("关注");
		}

		else if ("到达".equals(status)) {
			holder.state.setTextColor(context.getResources().getColor(R.color.arrive_color));
			holder.focusOn.setImageResource(R.drawable.dynamic_no_focus_icon);
			holder.focusFlag.setText("-");
		}

		else { // 计划, or a status not named above
			holder.state.setTextColor(context.getResources().getColor(R.color.plan_color));
			holder.focusOn.setImageResource(R.drawable.dynamic_focus_icon);
			holder.focusFlag.setText("关注");

		}

		// The listener is set on every bind so a recycled row captures the current position, model
		// and holder. The click decision reads the focusFlag text set just above, so the label and
		// the click behaviour always agree.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("关注".equals(holder.focusFlag.getText().toString())) {
					// The checks run in order: duplicate, then today's count against
					// MAX_ATTENTION_NUMBER_PER_DAY, and only then the dialog. A refused tap shows
					// a message and sends nothing.
					if (DynamicManager.hasSameFlight(flights, model))
						context.showMsg(R.string.has_focused_flight);
					else if (DynamicManager.getAttentionedNumberOfToday(flights) >= DynamicManager.MAX_ATTENTION_NUMBER_PER_DAY)
						context.showMsg(R.string.tip_flights_max_attention_number);
					else {
						final SingleSelectionDyFocusDialog dialog = new SingleSelectionDyFocusDialog(context, "关注此航班");
						dialog.setListener(new SingleSelectionDyFocusDialog.Listener() {

							@Override
							public void setNegativeButton() {
							}

							@Override
							public void setFocusOnButton(int type) {
								// The type picked in the dialog becomes the request's business
								// type and is later stored on the model.
								flightRemind(position, type);
							}
						});

						dialog.show();
					}
				} else {
					context.showMsg(R.string.can_no_focus_flight);
				}

			}
		});

		return convertView;
	}

	/**
	 * Builds a follow request from the model at the given position, using the customer id, device
	 * identifier, flight number and attention date.
	 */
	private void flightRemind(final int position, final int bussinessType) {
		FlightRemindRequest request = new FlightRemindRequest();
		final FlightDynamicResultModel model = models.get(position);
		request.setBusinessType(bussinessType);
		request.setCustomerId(Constants.customerId);
		request.setDeviceToken(Device.getUniqueIdentifier(context));
		request.setFlightNo(model.getFlightNo());
		request.setFlyDate(model.getAttentionDate());
		request.setOSType(0);// Android
		// The loading indicator is shown in onStart and hidden in onFinish, around both the
		// success and the failure paths.
		AirticketManager.FlightRemind(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				context.showLoading(R.string.submitting_focus_info);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				context.hideLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					// Local state is saved only once the server reports the follow taken; a refusal
					// shows its notice and a parse failure a format message, both storing nothing.
					BaseResponse response = JSON.parseObject(content, BaseResponse.class);
					if (!response.isSuccess()) {
						context.showMsg(response.getNotice());
						return;
					}
					model.setBussinessType(bussinessType);
					// The new follow goes to the front of the list, and the full list is written
					// back through DynamicManager.save.
					flights.add(0, model);
					DynamicManager.save(context, flights);
					// The followed-list screen is reloaded before it is started. Finishing this
					// activity afterwards leaves that screen on top.
					DynamicFoucsListActivity.reload(context, false);
					context.showMsg(R.string.focus_add_success);
					Intent intent = new Intent(context, DynamicFoucsListActivity.class);
					// 跳转到关注动态界面
					context.startActivity(intent);
					context.finish();
				} catch (Exception e) {
					e.printStackTrace();
					context.showMsg(R.string.data_format_illegal);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				context.showMsg(R.string.loading_server_failure);
			}
		});
	}

	public class ViewHolder {
		TextView dynamicBeginExpect;// 预计起飞
		TextView dynamicBeginActual;// 实际起飞
		TextView dynamicArriveExpect;// 预计到达
		TextView dynamicArriveActual;// 实际到达
		TextView dynamicFlightName;// 航空公司名字
		TextView dynamicFlightNum;// 航班号
		TextView state;// 航班状态
		ImageView focusOn;// 关注航班

		/**
		 * Holds either the follow label or "-", as set in getView. onClick compares against this
		 * text to decide whether a row can be followed.
		 */
		TextView focusFlag;
	}
}
