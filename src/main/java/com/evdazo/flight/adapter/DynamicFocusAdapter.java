/*
 * Shows followed flights in a list, one row per FlightDynamicResultModel in the flights list,
 * which callers fill through getFlights. Each getView binds the row's airline, flight number,
 * follow date, route and planned times, picks a follow-type icon and a status icon, and shows
 * actual times by status. It then starts two async weather queries, one for the departure city and
 * one for the arrival city. Each reply writes the first weather entry into the departure or
 * arrival widgets of the holder passed in, while that row still shows the flight it was asked
 * for, so weather appears after the row is already on screen.
 */
package com.evdazo.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.flight.R;
import com.evdazo.flight.http.CommonSvcManager;
import com.evdazo.flight.model.CityWeatherQueryRequest;
import com.evdazo.flight.model.CityWeatherQueryResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class DynamicFocusAdapter extends BaseAdapter {
	/**
	 * Returned directly by getFlights; callers change this list and then notify the adapter.
	 */
	private List<FlightDynamicResultModel> flights = new ArrayList<FlightDynamicResultModel>();
	private Context context;

	public DynamicFocusAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return flights.size();
	}

	@Override
	public Object getItem(int position) {
		return flights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Widget lookups happen only when a row is inflated; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_focus_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.dynamicAirportTermInfo = (TextView) convertView.findViewById(R.id.airport_term_infor);
			holder.dynamicFlightName = (TextView) convertView.findViewById(R.id.dynamic_flight_name);
			holder.dynamciFlightNo = (TextView) convertView.findViewById(R.id.dynamic_flight_no);
			holder.dynamiFocusDate = (TextView) convertView.findViewById(R.id.dynamic_focus_date);
			holder.delayIcon = (ImageView) convertView.findViewById(R.id.delay_icon);
			holder.focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);

			holder.dynamicBeginTimeInfo = (TextView) convertView.findViewById(R.id.plan_time_infor);
			holder.dynamicArriveTimeInfo = (TextView) convertView.findViewById(R.id.actur_time_infor);

			holder.weatherBeginIcon = (ImageView) convertView.findViewById(R.id.begin_weather_icon);
			holder.weatherBeginText = (TextView) convertView.findViewById(R.id.begin_weather_text);
			holder.weatherBeginTemper = (TextView) convertView.findViewById(R.id.begin_weather_temper);

			holder.weatherArriveIcon = (ImageView) convertView.findViewById(R.id.arrive_weather_icon);
			holder.weatherArriveText = (TextView) convertView.findViewById(R.id.arrive_weather_text);
			holder.weatherArriveTemper = (TextView) convertView.findViewById(R.id.arrive_weather_temper);

			convertView.setTag(holder);

		}
		FlightDynamicResultModel md = flights.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.flight = md;
		holder.dynamicFlightName.setText(md.getAirLine());
		holder.dynamciFlightNo.setText(md.getFlightNo());
		holder.dynamiFocusDate.setText(md.getAttentionDate());
		// The source city is joined to its terminal with an empty string, so a source city
		// followed by terminal T3 reads as one word, then "-", then destination city and terminal
		// with no separator.
		holder.dynamicAirportTermInfo.setText(md.getSrcCity() + "" + md.getOrgTerminal() + "-" + md.getDstCity() + md.getDstTerminal());
		holder.dynamicBeginTimeInfo.setText(md.getPlanDeptime() + "-" + md.getPlanArrtime());
		// Types 0, 1 and 2 each get their own icon; any other value leaves whatever icon the
		// recycled row already had.
		switch (md.getBussinessType()) {
		case 0:
			holder.focusIcon.setImageResource(R.drawable.up_icon);
			break;
		case 1:
			holder.focusIcon.setImageResource(R.drawable.pick_icon);
			break;
		case 2:
			holder.focusIcon.setImageResource(R.drawable.send);
			break;
		default:
			break;
		}
		// Take-off and delay show only the actual departure time followed by "-", while arrived,
		// cancelled and planned show departure-arrival; for any status, the actual-time text is
		// set only when an actual departure time exists, and is cleared first for a recycled row.
		holder.dynamicArriveTimeInfo.setText("");
		if ("起飞".equals(md.getStatus())) {
			holder.delayIcon.setImageResource(R.drawable.take_off_icon);
			if (!TextUtils.isEmpty(md.getRealDeptime())) {
				holder.dynamicArriveTimeInfo.setText(md.getRealDeptime() + "-");
			}
		} else if ("延误".equals(md.getStatus())) {
			holder.delayIcon.setImageResource(R.drawable.delay_icon);
			if (!TextUtils.isEmpty(md.getRealDeptime())) {
				holder.dynamicArriveTimeInfo.setText(md.getRealDeptime() + "-");
			}
		} else if ("到达".equals(md.getStatus())) {
			holder.delayIcon.setImageResource(R.drawable.arrive);
			if (!TextUtils.isEmpty(md.getRealDeptime())) {
				holder.dynamicArriveTimeInfo.setText(md.getRealDeptime() + "-" + md.getRealArrtime());
			}
		} else if ("取消".equals(md.getStatus())) {
			holder.delayIcon.setImageResource(R.drawable.cancel_icon);
			if (!TextUtils.isEmpty(md.getRealDeptime())) {
				holder.dynamicArriveTimeInfo.setText(md.getRealDeptime() + "-" + md.getRealArrtime());
			}
		} else if ("计划".equals(md.getStatus())) {
			holder.delayIcon.setImageResource(R.drawable.plan_status_icon);
			if (!TextUtils.isEmpty(md.getRealDeptime())) {
				holder.dynamicArriveTimeInfo.setText(md.getRealDeptime() + "-" + md.getRealArrtime());
			}
		}
		// Two network requests are made each time a row is bound; true directs the reply to the
		// departure widgets, false to the arrival widgets.
		getCityWeather(md.getSrcCity(), true, holder);
		getCityWeather(md.getDstCity(), false, holder);
		return convertView;
	}

	/**
	 * Gives callers the adapter's own list rather than a copy.
	 */
	public List<FlightDynamicResultModel> getFlights() {
		return flights;
	}

	public class ViewHolder {
		TextView dynamicAirportTermInfo;
		TextView dynamicFlightName;
		TextView dynamciFlightNo;
		TextView dynamiFocusDate;
		ImageView delayIcon;
		ImageView focusIcon;

		TextView dynamicBeginTimeInfo;
		TextView dynamicArriveTimeInfo;

		ImageView weatherBeginIcon;
		TextView weatherBeginText;
		TextView weatherBeginTemper;

		ImageView weatherArriveIcon;
		TextView weatherArriveText;
		TextView weatherArriveTemper;

		FlightDynamicResultModel flight;// the flight the row shows now
	}

	/**
	 * Queries one city's weather and fills the departure widgets when isDepartureCity is true, otherwise
	 * the arrival widgets; nothing is written when the query fails, or when the row has been
	 * recycled for another flight before the reply came.
	 */
	public void getCityWeather(String cityName, final boolean isDepartureCity, final ViewHolder holder) {
		final FlightDynamicResultModel flight = holder.flight;
		CityWeatherQueryRequest request = new CityWeatherQueryRequest();
		request.setCityName(cityName);
		CommonSvcManager.CityWeatherQuery(request, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					CityWeatherQueryResponse cityWeatherQueryResponse = JSON.parseObject(response, CityWeatherQueryResponse.class);
					// A missing or empty weather list leaves the widgets unchanged.
					if (holder.flight != flight || cityWeatherQueryResponse.getWeathers() == null) {
						return;
					}
					if (cityWeatherQueryResponse.getWeathers().size() == 0) {
						return;
					}
					// Only the first entry is shown.
					CityWeatherQueryResponse.WeatherInfo weatherInfo = cityWeatherQueryResponse.getWeathers().get(0);
					if (isDepartureCity) {
						// Temperature reads min-max with a Celsius sign: a minimum of 12 and a
						// maximum of 20 show as "12-20℃".
						holder.weatherBeginTemper.setText(weatherInfo.getTemperatureMin() + "-" + weatherInfo.getTemperatureMax() + "℃");
						holder.weatherBeginText.setText(weatherInfo.getWeather());
						ImageLoader.getInstance().displayImage(weatherInfo.getImageUrl(), holder.weatherBeginIcon);
					} else {
						holder.weatherArriveTemper.setText(weatherInfo.getTemperatureMin() + "-" + weatherInfo.getTemperatureMax() + "℃");
						holder.weatherArriveText.setText(weatherInfo.getWeather());
						ImageLoader.getInstance().displayImage(weatherInfo.getImageUrl(), holder.weatherArriveIcon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
