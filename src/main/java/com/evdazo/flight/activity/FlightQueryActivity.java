/*
 * Builds a one-way flight search form from a departure city, an arrival city, a travel date and a
 * cabin class, then opens FlightListActivity with them. onCreate must run initControls before
 * cityPositioning and showData, because initControls creates the two CitySelected objects that
 * cityPositioning fills from the device location and that showData reads. Cities come back from
 * CityActivity and the date from DatePickerActivity through onActivityResult, each keyed by its
 * own request code. The cabin class is picked in a SingleSelectionDialog and mapped to a numeric
 * code.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblenix.map.LocationManager;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.SingleSelectionDialog;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.FlightCabin;
import com.evdazo.flight.model.TravelConstants;
import com.evdazo.flight.util.TimeUtil;
import com.evdazo.flight.util.calendar.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint({ "ParserError", "ParserError" })
public class FlightQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = FlightQueryActivity.class.getSimpleName();
	private TextView departureCity, reachCity, dateText, spaceText,
			dateWeekText;
	private CitySelected departureCityInfo, reachCityInfo;
	// Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, is entry 0.
	private String weekDays[] = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };
	// Parallel to HOT_CITY_CODES: the name at index i has its code at the same index, so both
	// arrays must keep the same order and length.
	private final String HOT_CITY_NAMES[] = new String[] { "北京", "上海", "广州",
			"深圳", "成都", "杭州", "武汉", "西安", "重庆", "青岛", "长沙", "南京", "厦门", "昆明",
			"大连", "天津" };
	private final String HOT_CITY_CODES[] = new String[] { "BJS", "SHH", "CAN",
			"SZX", "CTU", "HGH", "WUH", "XIY", "CKG", "TAO", "CSX", "NKG",
			"XMN", "KMG", "DLC", "TSN" };
	// Maps the dialog position to the cabin_type sent to the list: position 0 gives 0, 1 gives 1
	// and 2 gives 6. Its length must match the three dialog items.
	private int[] cabinTypeCode = new int[] { TravelConstants.YFCabinType.ALL, TravelConstants.YFCabinType.Y,
			TravelConstants.YFCabinType.CF };
	private final int REQUESTCODE_SELECT_CITY = 1;
	private int cabinType = 0;
	// The last chosen dialog row, passed back in each time the dialog is opened again.
	private int choosePosition = 0;
	private FlightCabin cabin = new FlightCabin();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flight_query);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.title_text);
		initControls();
		cityPositioning();
		showData();
		onClickListener();
	}

	private void initControls() {
		departureCityInfo = new CitySelected();
		reachCityInfo = new CitySelected();
		departureCity = (TextView) findViewById(R.id.departure_city_text);
		reachCity = (TextView) findViewById(R.id.reach_city_text);
		spaceText = (TextView) findViewById(R.id.space_text);
		dateText = (TextView) findViewById(R.id.date_text);
		dateWeekText = (TextView) findViewById(R.id.date_week_text);

		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		// The default date is two days from today. For example, if today is Friday, c falls on
		// Sunday, DAY_OF_WEEK is 1, w becomes 0 and the label shows weekDays[0].
		c.add(Calendar.DAY_OF_MONTH, 2);
		int w = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		dateText.setText(
				new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime()));
		dateWeekText.setText(weekDays[w]);
	}

	public void showData() {
		// Relies on cityPositioning having set a name on both objects, which it always does,
		// either from a match or from the default pair.
		departureCity.setText(departureCityInfo.getCityName());
		reachCity.setText(reachCityInfo.getCityName());
	}

	public void onClickListener() {
		findViewById(R.id.departure_city_layout).setOnClickListener(this);
		findViewById(R.id.reach_city_layout).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
		findViewById(R.id.date_input_layout).setOnClickListener(this);
		findViewById(R.id.space_input_layout).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.departure_city_layout:
			Intent departureIntent = new Intent(this, CityActivity.class);
			// Both layouts send the current pair of cities and differ only in focus, 0 for
			// departure and 1 for arrival.
			if (departureCityInfo != null) {
				departureIntent.putExtra("begin_city_name",
						departureCityInfo.getCityName());
				departureIntent.putExtra("begin_city_code",
						departureCityInfo.getCityCode());
			}
			if (reachCityInfo != null) {
				departureIntent.putExtra("arrive_city_name", reachCityInfo.getCityName());
				departureIntent.putExtra("arrive_city_code", reachCityInfo.getCityCode());
			}
			departureIntent.putExtra("focus", 0);
			startActivityForResult(departureIntent, REQUESTCODE_SELECT_CITY);
			break;
		case R.id.reach_city_layout:
			Intent reachIntent = new Intent(this, CityActivity.class);
			if (departureCityInfo != null) {
				reachIntent.putExtra("begin_city_name",
						departureCityInfo.getCityName());
				reachIntent.putExtra("begin_city_code",
						departureCityInfo.getCityCode());
			}
			if (reachCityInfo != null) {
				reachIntent.putExtra("arrive_city_name", reachCityInfo.getCityName());
				reachIntent.putExtra("arrive_city_code", reachCityInfo.getCityCode());
			}
			reachIntent.putExtra("focus", 1);
			startActivityForResult(reachIntent, REQUESTCODE_SELECT_CITY);
			break;
		case R.id.btn_change:
			// Swaps the two references, then relabels both views; the date and cabin stay as they
			// are.
			CitySelected tmp = departureCityInfo;
			departureCityInfo = reachCityInfo;
			reachCityInfo = tmp;
			departureCity.setText(departureCityInfo.getCityName());
			reachCity.setText(reachCityInfo.getCityName());
			break;
		case R.id.date_input_layout:
			Intent dateIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("date", dateText.getText().toString());
			dateIntent.setClass(this, DatePickerActivity.class);
			dateIntent.putExtras(bundle);
			// The layout's view id doubles as the request code, which is how onActivityResult
			// tells the date result apart from the city result.
			startActivityForResult(dateIntent, R.id.date_input_layout);
			break;
		case R.id.space_input_layout:
			showSpaceSelectionDialg();
			break;
		case R.id.btn_search:
			Intent intent = new Intent(getApplicationContext(),
					FlightListActivity.class);
			intent.putExtra("departure_city", departureCityInfo);
			intent.putExtra("reach_city", reachCityInfo);
			// The label text is turned back into a date by TimeUtil.getFromString and reformatted
			// as yyyy-MM-dd. What the list receives therefore depends on that label, which
			// initControls sets first and DatePickerActivity's result sets later.
			intent.putExtra("choose_date", DateTimeUtil.getTimeString(
					"yyyy-MM-dd", TimeUtil.getFromString(dateText.getText()
							.toString())));
			intent.putExtra("cabin_type", cabinType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showSpaceSelectionDialg() {
		List<String> items = new ArrayList<String>();
		items.add("不限");
		items.add("经济舱");
		items.add("商务舱/头等舱");
		SingleSelectionDialog dialog = new SingleSelectionDialog(this, "舱位选择", items,
				choosePosition, new SingleSelectionDialog.Listener() {

					@Override
					public void onItemSelected(int position, String value) {
						choosePosition = position;
						// Keeps the row so the dialog can reopen on it, stores the mapped code for
						// the search, and shows the row's text in the label.
						cabinType = cabinTypeCode[position];
						spaceText.setText(value);
					}

				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_SELECT_CITY:
			// Both cities are replaced and then their names are read, so the result is expected to
			// carry both.
			if (resultCode == RESULT_OK) {
				CitySelected beginCityInfo = (CitySelected) data
						.getSerializableExtra("beginCityInfo");
				CitySelected arriveCityInfo = (CitySelected) data
						.getSerializableExtra("arriveCityInfo");
				departureCityInfo = beginCityInfo;
				reachCityInfo = arriveCityInfo;
				this.updateView(departureCityInfo.getCityName(),
						reachCityInfo.getCityName());
			}
			break;
		case R.id.date_input_layout:
			if (resultCode == RESULT_OK) {
				// The chosen date arrives as the intent's data string and the weekday as the week
				// extra, and both are shown as given.
				dateText.setText(data.getDataString());
				dateWeekText.setText(data.getStringExtra("week"));
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void updateView(String beginCity, String arriveCity) {
		departureCity.setText(beginCity);
		reachCity.setText(arriveCity);
	}

	public void cityPositioning() {
		String cityName = "";
		String city = LocationManager.getInstance(this).getCity();
		LogUtil.i(TAG, city);
		// A null location skips matching and falls through to the Beijing-to-Shanghai default at
		// the end.
		if (city != null) {
			// strip a trailing "市" (city suffix) before matching
			if ("市".equals(city.charAt(city.length() - 1) + "")) {
				// Copies every character but the last; for example, 上海市 becomes 上海, which matches
				// index 1 and sets the code SHH.
				for (int i = 0; i < city.length() - 1; i++) {
					cityName = cityName + city.charAt(i);
				}
			} else {
				cityName = city;
			}
			for (int i = 0; i < HOT_CITY_NAMES.length; i++) {
				if (HOT_CITY_NAMES[i].equals(cityName)) {
					departureCityInfo.setCityName(cityName);
					departureCityInfo.setCityCode(HOT_CITY_CODES[i]);
					// The arrival is Beijing unless the departure already is Beijing, in which
					// case it is Shanghai, so the two cities never start out equal.
					if (HOT_CITY_NAMES[i].equals("北京")) {
						reachCityInfo.setCityName("上海");
						reachCityInfo.setCityCode("SHH");
					} else {
						reachCityInfo.setCityName("北京");
						reachCityInfo.setCityCode("BJS");
					}

					// The first match returns early so that the default below does not overwrite
					// it.
					return;
				}
			}
		}
		// Reached when the location is null or is not one of the hot cities.
		departureCityInfo.setCityName("北京");
		departureCityInfo.setCityCode("BJS");
		reachCityInfo.setCityName("上海");
		reachCityInfo.setCityCode("SHH");
	}

}
