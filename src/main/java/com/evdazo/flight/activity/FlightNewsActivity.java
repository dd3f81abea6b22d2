/*
 * Lets the user look up flight status either by flight number or by departure and arrival cities,
 * and two tabs switch between these forms. The flight number and the chosen cities live in static
 * fields, so they outlast this screen: onPause saves the number, initViews puts the number and the
 * cities back, and clearQueryInfo wipes all three. City choice goes through CityActivity and comes
 * back in onActivityResult. The search button builds a FlightDynamicRequest for the active mode
 * and hands it to DynamicSearchListActivity.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.oblenix.util.ViewUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.FlightDynamicRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlightNewsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * FLIGHT_SEARCH shows flipper page 0 and AIRLINE_SEARCH shows page 1; the value itself is also
     * sent in the request as its search type.
     */
    public final static int FLIGHT_SEARCH = 1, AIRLINE_SEARCH = 2;
    private ViewFlipper flipperPanel;
    private View tabFlight, tabAirLine;
    private EditText etFlightNumber;
    private Button btnCityStart, btnCityEnd;

    private final int REQUESTCODE_SELECT_CITY = 0;
    private FlightDynamicRequest request;

    /**
     * These are static, so every instance of this screen shares them, and they keep their values
     * after it closes until clearQueryInfo runs.
     */
    public static String flightNumber;
    public static CitySelected startCity, endCity;
    
    /** 清除查询条件信息 */
    public static void clearQueryInfo(){
    	flightNumber = null;
    	startCity = null;
    	endCity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flightdynamic_search);
        super.onCreate(savedInstanceState);
        nvSetTitle(R.string.flight_dynamic);
        initViews();
        ViewOnClickListener();
        // The screen always opens on the flight-number tab, whatever mode was used last, because
        // searchType is an instance field and not kept static.
        setSearchType(FLIGHT_SEARCH);
    }

    private int searchType;
    /**
     * Records the mode that checkInputAndSearch reads later, flips to the matching page and marks
     * only that tab as selected; an unknown value changes searchType but leaves the view alone.
     */
    private void setSearchType(int type) {
        this.searchType = type;
        switch (type) {
            case FLIGHT_SEARCH:
                flipperPanel.setDisplayedChild(0);
                ViewUtil.setViewSelected(tabFlight, true);
                ViewUtil.setViewSelected(tabAirLine, false);
                break;
            case AIRLINE_SEARCH:
                flipperPanel.setDisplayedChild(1);
                ViewUtil.setViewSelected(tabFlight, false);
                ViewUtil.setViewSelected(tabAirLine, true);
                break;
            default:
                break;
        }
    }

    public void initViews() {
        request = new FlightDynamicRequest();
        flipperPanel = (ViewFlipper)findViewById(R.id.panel_layout);
        etFlightNumber = (EditText) findViewById(R.id.et_flight_number);
        btnCityStart = (Button) findViewById(R.id.btn_city_start);
        btnCityEnd = (Button) findViewById(R.id.btn_city_end);
        tabFlight = findViewById(R.id.tab_flight);
        tabAirLine = findViewById(R.id.tab_airline);
        // Restores the number that onPause saved on an earlier visit; a null number leaves the box
        // empty.
        etFlightNumber.setText(flightNumber);
        setCityInfoToView();
    }

    public void ViewOnClickListener(){
        findViewById(R.id.btn_search_dynamic).setOnClickListener(this);
        tabFlight.setOnClickListener(this);
        tabAirLine.setOnClickListener(this);
        btnCityStart.setOnClickListener(this);
        btnCityEnd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.tab_flight:
        		setSearchType(FLIGHT_SEARCH);
        		break;
        	case R.id.tab_airline:
        		setSearchType(AIRLINE_SEARCH);
        		break;
        	// Both city buttons send the current pair of cities, skipping any that is still null,
        	// and differ only in the focus extra, 0 for start and 1 for end. They share one
        	// request code, so onActivityResult treats their results alike.
        	case R.id.btn_city_start: {
        		Intent intent = new Intent(this, CityActivity.class);
        		if (startCity != null) {
        			intent.putExtra("begin_city_name", startCity.getCityName());
        			intent.putExtra("begin_city_code", startCity.getCityCode());
        		}
        		if (endCity != null) {
        			intent.putExtra("arrive_city_name", endCity.getCityName());
        			intent.putExtra("arrive_city_code", endCity.getCityCode());}
        		intent.putExtra("focus", 0);
        		startActivityForResult(intent, REQUESTCODE_SELECT_CITY);
        		break;
        	}
        		
        	case R.id.btn_city_end: {
        		Intent intent = new Intent(this, CityActivity.class);
        		if (startCity != null) {
        			intent.putExtra("begin_city_name", startCity.getCityName());
        			intent.putExtra("begin_city_code", startCity.getCityCode());
        		}
        		if (endCity != null) {
        			intent.putExtra("arrive_city_name", endCity.getCityName());
        			intent.putExtra("arrive_city_code", endCity.getCityCode());
        		}
        		intent.putExtra("focus", 1);
        		startActivityForResult(intent, REQUESTCODE_SELECT_CITY);
        		break;
        	}
        	case R.id.btn_search_dynamic: {
        		checkInputAndSearch();
        		break;
        	}
        	default:
        		break;
        }
    }
    
    /**
     * A fresh local request is built for each search, so nothing from a previous search carries
     * over.
     */
    private void checkInputAndSearch() {
        FlightDynamicRequest request = new FlightDynamicRequest();
        // Today's date from the device clock, as yyyy-MM-dd; it is used both for the fly date and
        // for the attentionDate extra.
        String attentionDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    	request.setSearchType(searchType);
    	
    	switch (searchType) {
    	case FLIGHT_SEARCH: {// 按航班
            String flightNumber = etFlightNumber.getText().toString();
            // An empty box stops the search with a message and starts no screen.
            if (TextUtils.isEmpty(flightNumber)) {
            	showMsg(R.string.please_input_flight_number_to_query);
            	return;
            }
    		request.setFlightNO(flightNumber);
    		
    		// one date per comma-separated flight number
    		StringBuilder sb = new StringBuilder();
    		sb.append(attentionDate);
    		// For input A,B,C there are two commas, so the loop appends two more copies and the
    		// fly date becomes D,D,D, with D being today. The scan runs from the end, but only the
    		// number of commas matters.
    		for (int i = flightNumber.length() - 1; i >= 0; i--) {
    			
    			if (flightNumber.charAt(i) == ',') {
    				sb.append(",").append(attentionDate);
    			}
    			
    		}
    		
    		request.setFlyDate(sb.toString());
    		break;
    	}
    	case AIRLINE_SEARCH: {
            // Both cities are required, and only their codes go into the request, not their names.
            if (null == startCity) {
            	showMsg(R.string.please_input_city_start);
            	return;
            }
            if (null == endCity) {
            	showMsg(R.string.please_input_city_end);
            	return;
            }
            
    		String codeStart = startCity.getCityCode();
    		String codeEnd = endCity.getCityCode();
    		request.setStartCity(codeStart);
    		request.setEndCity(codeEnd);
    		break;
    	}
    	// With any other searchType, neither branch fills the request, and the search still
    	// launches with only the type set.
    	default:
    		break;
    	}
    	
        Intent intent = new Intent(this, DynamicSearchListActivity.class);
        intent.putExtra("flightDynamicRequest", request);
        intent.putExtra("attentionDate", attentionDate);//关注日期
        startActivity(intent);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The number is saved on pause rather than on search, so a number that was typed but never
    	// searched survives leaving the screen.
    	flightNumber = etFlightNumber.getText().toString();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUESTCODE_SELECT_CITY:
                // On cancel the old cities stay. Both cities are replaced together, and either one
                // becomes null if its extra is missing from the result.
                if (resultCode == RESULT_OK) {
                	// 城市信息
                	startCity = (CitySelected) data.getSerializableExtra("beginCityInfo");
                    endCity = (CitySelected) data.getSerializableExtra("arriveCityInfo");
                    setCityInfoToView();
                }
                break;
            default:
            	super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    private void setCityInfoToView() {
    	// A null city sets the button text to null, which shows it blank.
    	btnCityStart.setText(startCity != null ? startCity.getCityName() : null);
        btnCityEnd.setText(endCity != null ? endCity.getCityName() : null);
    }
    
    
    
}
