/*
 * Shows the flight search results for one route and date, with weather for both cities above the
 * list. onCreate reads the search from the Intent, finds the views, then starts three async
 * requests: departure weather, arrival weather and the flight search. Each weather reply fills its
 * own list and redraws both weather panels through setWeatherInfo. The flight reply fills
 * flightSearchReplayData, which the adapter shares, so the sort methods reorder that list in place
 * and notifyDataSetChanged redraws it. Moving the date by a day, or picking a new one, updates
 * flightDate and runs the search again.
 */
package com.evdazo.flight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblenix.util.LogUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.adapter.FlightsExpandListAdapter;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.http.CommonSvcManager;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.CityWeatherQueryRequest;
import com.evdazo.flight.model.CityWeatherQueryResponse;
import com.evdazo.flight.model.FlightSearchRequest;
import com.evdazo.flight.model.FlightSearchResponse;
import com.evdazo.flight.util.ComparatorAsc;
import com.evdazo.flight.util.ComparatorDes;
import com.evdazo.flight.util.ComparatorTimeAsc;
import com.evdazo.flight.util.ComparatorTimeDes;
import com.evdazo.flight.util.calendar.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FlightListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FlightListActivity.class.getSimpleName();
    /**
     * Request codes checked in onActivityResult; the first two forward a successful result to the
     * adapter, the third carries a new date from DatePickerActivity.
     */
    private static final int REQUEST_LOGIN_REGISTER = 1;
    private static final int REQUEST_ONEKEY_ORDER = 2;
    private static final int REQUEST_DATEPICKER_DATE = 3;

    /**
     * Values stored in mark (which key is sorted) and sort (which direction); the two pairs share
     * the values 0 and 1.
     */
    private static final int PRICE_SORT = 0;
    private static final int TIEM_SORT = 1;
    private static final int ASC_SORT = 0;
    private static final int DES_SORT = 1;

    /**
     * Shared by the previous-day and next-day buttons; each click resets it from the text on
     * screen before adding or subtracting a day.
     */
    private Calendar calendar = Calendar.getInstance();
    private int mark = PRICE_SORT;// 判断是在哪个条件进行排序的，默认为0，0为价格，1为时间
    private int sort = ASC_SORT;// 默认为0，0为升序，1为降序

    private RelativeLayout priceLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout beginWeatherLayout;
    private RelativeLayout arriveWeatherLayout;

    private ExpandableListView exListView;
    private ImageView priceIcon;
    private ImageView dateIcon;

    private TextView priceText;
    private TextView dateText;
    private TextView timeText;
    private TextView lengthFlight;

    private TextView beginCityName;
    private TextView arriveCityName;
    private TextView weatherBegin;
    private TextView weatherTemperBegin;
    private ImageView beginWeaIcon;
    private TextView weatherArrive;
    private TextView weatherTemperArrive;
    private ImageView arriveWeaIcon;
    private RelativeLayout weatherLayout;

    CityWeatherQueryResponse cityWeatherQueryResponse;

    ImageLoader imageLoader;

    DisplayImageOptions options;

    /**
     * 传递数据
     */
    private CitySelected departurCity;
    /**
     * reachCity and cabinType come from the Intent and stay fixed; only flightDate changes while
     * this screen is open.
     */
    private CitySelected reachCity;
    private int cabinType;

    /**
     * Date as yyyy-MM-dd text; sent in the search request and compared with the date part of each
     * weather entry.
     */
    private String flightDate;
    private String cityNameBegin;
    private String cityNameArrive;

    /**
     * The adapter holds this same list object, so sorting it in place reorders what is shown. It
     * stays null until the first successful search.
     */
    private List<FlightSearchResponse.DeomestcFlight> flightSearchReplayData;
    /**
     * Filled by getCityWeather and kept when the date changes, so setWeatherInfo can match the new
     * date without a new weather request.
     */
    private List<CityWeatherQueryResponse.WeatherInfo> weatherBeginlist = new ArrayList<CityWeatherQueryResponse.WeatherInfo>();
    private List<CityWeatherQueryResponse.WeatherInfo> weatherArrivelist = new ArrayList<CityWeatherQueryResponse.WeatherInfo>();

    private FlightsExpandListAdapter adapter;
    private FlightSearchResponse flightSearchResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 添加布局文件
        setContentView(R.layout.activity_flightlist);
        // setContentView comes first so that initControls, called below, can find its views.
        super.onCreate(savedInstanceState);
        nvSetTitle(R.string.search_result);

        // Order matters: initControls sets cityNameBegin and cityNameArrive, which the two weather
        // requests need.
        initIntentData();
        initControls();
        showControls();
        getCityWeather(cityNameBegin, true);
        getCityWeather(cityNameArrive, false);

        setOnClickListener();

        getFlightListData();
    }

    /**
     * 添加遮罩层
     */
    private View maskView;

    /**
     * The inflated prompt covers layout_parent. Its touch listener returns true, so it takes every
     * touch until the first ACTION_DOWN removes it.
     */
    private void addMask() {
        RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.layout_parent);
        maskView = LayoutInflater.from(this).inflate(R.layout.dialog_onkey_prompt, layoutParent, false);
        maskView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    removeMaskView();
                }
                return true;
            }
        });
        layoutParent.addView(maskView);
    }

    /**
     * 删除遮罩层
     */
    private void removeMaskView() {
        // The null check makes removal safe to repeat, because several touch events can arrive
        // before the view is gone.
        if (maskView != null) {
            RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.layout_parent);
            layoutParent.removeView(maskView);
            maskView = null;
        }
    }

    /**
     * Clears the stored prompt flag, so later searches that check getSearchPrompt do not show the
     * overlay again.
     */
    private void setOnKeyOrderPrompt() {

        addMask();
        App.getPreferenceManager().setSearchPrompt(false);
    }

    /**
     * Missing extras give null cities and cabin type 0.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        flightDate = intent.getStringExtra("choose_date");
        departurCity = (CitySelected) intent.getSerializableExtra("departure_city");
        reachCity = (CitySelected) intent.getSerializableExtra("reach_city");
        cabinType = intent.getIntExtra("cabin_type", 0);
    }

    /**
     * Uses the same keys that initIntentData reads, so a restarted screen gets the current
     * flightDate, which may have moved from the date first passed in.
     */
    private void fillNewIntent(Intent intent) {
        intent.putExtra("choose_date", flightDate);//选择的时间的日期
        intent.putExtra("departure_city", departurCity);//出发地
        intent.putExtra("reach_city", reachCity);//目的地
        intent.putExtra("cabin_type", cabinType);//舱位类型
    }

    private void showControls() {
        dateText.setText(flightDate);
    }

    /**
     * 填充天气数据
     */
    private void setWeatherInfo(){
        // Each flag records whether any entry in its list matched flightDate. They decide below
        // which panels to hide.
        boolean flagBegin = false;  //出发地天气情况 默认没有
        boolean flagArrive = false; //目的地天气情况 默认没有

        //出发地天气数据填充
        for(int i=0;i<weatherBeginlist.size();i++){
            //日期格式为 yyyy-MM-dd HH:mm:ss，取日期部分比较
            String stringBegin = weatherBeginlist.get(i).getDate();
            // Takes the text before the first space as the date. A date string with no space is
            // compared whole.
            String[] dateBegin = stringBegin.split(" ");
            // Every entry is checked and none stops the loop, so when two entries share the date,
            // the last one wins.
            if(flightDate.equals(dateBegin[0])){
                beginWeatherLayout.setVisibility(View.VISIBLE);
                weatherBegin.setText(weatherBeginlist.get(i).getWeather());
                // A minimum of 18 and a maximum of 25 show as "18-25℃".
                weatherTemperBegin.setText(new StringBuilder().append(weatherBeginlist.get(i).getTemperatureMin()).append("-")
                        .append(weatherBeginlist.get(i).getTemperatureMax()).append("℃").toString());
                imageLoader.displayImage(weatherBeginlist.get(i).getImageUrl(),beginWeaIcon,options);
                beginWeatherLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.VISIBLE);
                flagBegin = true;   // 如果找到了对应的出发地天气信息 值置为true
            }
        }

        //目的地天气数据填充
        for(int i=0;i<weatherArrivelist.size();i++){
            //日期格式为 yyyy-MM-dd HH:mm:ss，取日期部分比较
            String stringArrive = weatherArrivelist.get(i).getDate();
            String[] dateArrive = stringArrive.split(" ");
            if(flightDate.equals(dateArrive[0])){
                arriveWeatherLayout.setVisibility(View.VISIBLE);
                weatherArrive.setText(weatherArrivelist.get(i).getWeather());
                weatherTemperArrive.setText(new StringBuilder().append(weatherArrivelist.get(i).getTemperatureMin()).append("-")
                        .append(weatherArrivelist.get(i).getTemperatureMax()).append("℃").toString());
                imageLoader.displayImage(weatherArrivelist.get(i).getImageUrl(), arriveWeaIcon, options);
                arriveWeatherLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.VISIBLE);
                flagArrive = true;  // 如果找到了对应的目的地地天气信息 值置为true
            }
        }

        // INVISIBLE keeps the panel's space, so the other city's panel stays in place.
        if(!flagBegin){ //如果没有找到对应的出发地天气信息 不显示图片
            beginWeatherLayout.setVisibility(View.INVISIBLE);
        }
        if(!flagArrive){//如果没有找到对应的目的地地天气信息 不显示图片
            arriveWeatherLayout.setVisibility(View.INVISIBLE);
        }
        /**
         两个都没有找到对应天气信息 隐藏天气布局
         */
        if(!flagBegin && !flagArrive){
            weatherLayout.setVisibility(View.GONE);
        }
    }

    private void initControls() {
        // Uses the platform-wide ImageLoader instance; displayImage calls in setWeatherInfo depend
        // on it.
        imageLoader = ImageLoader.getInstance();
        //出发地点
        CitySelected departurCity = (CitySelected) getIntent().getSerializableExtra("departure_city");
        //目的地点
        CitySelected reachCity = (CitySelected) getIntent().getSerializableExtra("reach_city");
        //天气总布局
        weatherLayout = (RelativeLayout) findViewById(R.id.weather_layout);
        //出发地名
        cityNameBegin = departurCity.getCityName();
        //目的地
        cityNameArrive = reachCity.getCityName();

        dateIcon = (ImageView) this.findViewById(R.id.date_icon);
        dateText = (TextView) this.findViewById(R.id.date_text);
        dateLayout = (RelativeLayout) this.findViewById(R.id.date_layout);
        timeText = (TextView) this.findViewById(R.id.time_text);
        lengthFlight = (TextView) this.findViewById(R.id.lenght_flight);
        priceIcon = (ImageView) this.findViewById(R.id.price_icon);
        priceLayout = (RelativeLayout) this.findViewById(R.id.price_layout);
        priceText = (TextView) this.findViewById(R.id.price_text);
        exListView = (ExpandableListView) this.findViewById(R.id.flight_list);

        // 天气控件
        beginWeatherLayout = (RelativeLayout) this.findViewById(R.id.weather_begin_layout);
        beginWeaIcon = (ImageView) this.findViewById(R.id.begin_weather_icon);
        weatherBegin = (TextView) this.findViewById(R.id.weather_text);
        weatherTemperBegin = (TextView)this.findViewById(R.id.weather_temper);

        arriveWeatherLayout = (RelativeLayout) this.findViewById(R.id.weather_arrive_layout);
        arriveWeaIcon = (ImageView) this.findViewById(R.id.arrive_weather_icon);
        weatherArrive = (TextView) this.findViewById(R.id.arrive_weather_text);
        weatherTemperArrive = (TextView)this.findViewById(R.id.arrive_weather_temper);

        // Passing null removes the default expand arrow from each group row.
        exListView.setGroupIndicator(null);
    }

    /**
     * Builds the request from the current fields, so each call searches whatever date is shown
     * now. The reply replaces the list and the adapter.
     */
    private void getFlightListData() {
        FlightSearchRequest req = new FlightSearchRequest();
        req.setCabinType(cabinType);
        req.setDate(flightDate);
        req.setFrom(departurCity.getCityCode());
        req.setTo(reachCity.getCityCode());
        AirticketManager.FlightSearch(req, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // showLoading and hideLoading bracket the request; onFinish runs whether the
                // request succeeds or fails.
                showLoading(R.string.loading);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                LogUtil.i(TAG, response);

                try {
                    // If parsing throws, or an empty body parses to null, a message is shown and the
                    // current list is left as it was.
                    flightSearchResponse = JSON.parseObject(response, FlightSearchResponse.class);
                } catch (Exception e) {
                    showMsg(R.string.data_format_illegal);
                    return;
                }
                if (flightSearchResponse == null) {
                    showMsg(R.string.data_format_illegal);
                    return;
                }

                // Turns a missing list into an empty one, so the size() calls below cannot fail on
                // null.
                if (flightSearchResponse.getFlightSearchReplayData() == null) {
                    flightSearchResponse.setFlightSearchReplayData(new ArrayList<FlightSearchResponse.DeomestcFlight>());
                }

                if (flightSearchResponse.isSuccess()) {
                    // Header text is the prefix string, the flight count, then the suffix string;
                    // zero flights also shows a message.
                    lengthFlight.setText(new StringBuilder()
                            .append(getString(R.string.search_all_result))
                            .append(flightSearchResponse.getFlightSearchReplayData().size())
                            .append(getString(R.string.flight_lenght)).toString());
                    // 搜索航班无结果时给出提示
                    if (flightSearchResponse.getFlightSearchReplayData().size() == 0) {
                        showMsg(R.string.no_find_flightinfo);
                    }
                    flightSearchReplayData = flightSearchResponse.getFlightSearchReplayData();
                    // A new adapter is built for every reply, and it wraps the same list that the
                    // sort methods reorder.
                    adapter = new FlightsExpandListAdapter(exListView, FlightListActivity.this,
                            flightSearchReplayData, departurCity, reachCity);
                    // Sorts before setAdapter by the key and direction the header shows (mark and
                    // sort): cheapest first at the start, the user's choice after a date change.
                    if (mark == TIEM_SORT) {
                        if (sort == ASC_SORT) sortTimeAsc(); else sortTimeDes();
                    } else {
                        if (sort == ASC_SORT) sortPriceAsc(); else sortPriceDes();
                    }
                    exListView.setAdapter(adapter);

                    // 显示用户提示
                    if (App.getPreferenceManager().getSearchPrompt(true) && !isDestroyed) {
                        setOnKeyOrderPrompt();
                    }
                } else {
                    // A reply that is not a success shows the server's notice and closes the
                    // screen.
                    showMsg(flightSearchResponse.getNotice());
                    finish();
                }
                // Expanding a group asks the adapter for that flight's cabin data, so cabins are
                // only loaded for groups the user opens.
                exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        adapter.getFlightCabinData(groupPosition);
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showMsg(R.string.loading_server_failure);
                finish();
            }
        });

    }

    // 根据城市请求天气预报
    public void getCityWeather(String cityName, final boolean isDepartureCity) {
        CityWeatherQueryRequest weatherRequest = new CityWeatherQueryRequest();
        weatherRequest.setCityName(cityName);
        CommonSvcManager.CityWeatherQuery(weatherRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                try {
                    CityWeatherQueryResponse cityWeatherQueryResponse = JSON.parseObject(response, CityWeatherQueryResponse.class);
                    // A null or empty forecast returns early, leaving the earlier list and panels
                    // as they were.
                    if (cityWeatherQueryResponse.getWeathers() == null || cityWeatherQueryResponse.getWeathers().size() == 0) {
                        return;
                    }
                    if (isDepartureCity) { // 出发地天气信息
                        weatherBeginlist.clear();
                        weatherBeginlist.addAll(cityWeatherQueryResponse.getWeathers());
                    } else {   // 目的地天气信息
                        weatherArrivelist.clear();
                        weatherArrivelist.addAll(cityWeatherQueryResponse.getWeathers());
                    }
                    // Redraws both panels, so whichever reply comes second still shows both
                    // cities' weather.
                    setWeatherInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    // 按价格降序排序
    public void sortPriceDes() {
        // All four sort methods sort the shared list in place, and each skips the sort if no
        // search has succeeded yet. The caller must call notifyDataSetChanged afterwards.
        if (flightSearchReplayData != null) {
            ComparatorDes comp = new ComparatorDes();
            Collections.sort(flightSearchReplayData, comp);
        }
    }

    // 按价格升序排序
    public void sortPriceAsc() {
        if (flightSearchReplayData != null) {
            ComparatorAsc comp = new ComparatorAsc();
            Collections.sort(flightSearchReplayData, comp);
        }
    }

    // 按时间降序排序
    public void sortTimeDes() {
        if (flightSearchReplayData != null) {
            ComparatorTimeDes comp = new ComparatorTimeDes();
            Collections.sort(flightSearchReplayData, comp);
        }
    }

    // 按时间升序排序
    public void sortTimeAsc() {
        if (flightSearchReplayData != null) {
            ComparatorTimeAsc comp = new ComparatorTimeAsc();
            Collections.sort(flightSearchReplayData, comp);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnClickListener() {
        // The date text opens the picker, the arrows shift by one day, and the two layouts choose
        // the sort key.
        findViewById(R.id.pre_date).setOnClickListener(this);
        findViewById(R.id.next_date).setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        dateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The previous-day and next-day cases parse and format with this pattern, so dateText must
        // hold yyyy-MM-dd text.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        int id = v.getId();

        Intent intent;
        switch (id){
            case R.id.date_text:    //选择时间按钮
                intent = new Intent(FlightListActivity.this,DatePickerActivity.class);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                try {
                    // If the text cannot be parsed, date keeps the current time set just above.
                    date = sdf.parse(dateText.getText().toString());
                }catch (ParseException e){
                    e.printStackTrace();
                }
                // The picker receives the date in its own year-month-day pattern, and its answer
                // returns through REQUEST_DATEPICKER_DATE.
                intent.putExtra("date", DateTimeUtil.getTimeString("yyyy年MM月dd日", (date)));
                startActivityForResult(intent,REQUEST_DATEPICKER_DATE);
                break;
            case R.id.pre_date:     //调整时间按钮
                try {
                    // If parsing fails, the calendar keeps its earlier time and the day is not
                    // moved, so the text is rewritten from that earlier value.
                    calendar.setTime(formate.parse(dateText.getText().toString()));
                    // Calendar.add carries across month and year ends, so the last day of a month
                    // goes forward to the first of the next.
                    calendar.add(Calendar.DATE, -1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateText.setText(formate.format(calendar.getTime()));
                flightDate = dateText.getText().toString();
                // A new flight search starts. setWeatherInfo then runs at once against the weather
                // lists already loaded, because weather is not requested again.
                getFlightListData();
                setWeatherInfo();
                break;
            case R.id.next_date:    //调整时间按钮
                try {
                    calendar.setTime(formate.parse(dateText.getText().toString()));
                    calendar.add(Calendar.DATE, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateText.setText(formate.format(calendar.getTime()));
                flightDate = dateText.getText().toString();
                getFlightListData();
                setWeatherInfo();
                break;
            case R.id.date_layout:   //时间按钮
                // Collapses every group before reordering, so open cabin rows do not stay attached
                // to positions that now hold other flights.
                for (int i = 0; flightSearchReplayData != null && i < flightSearchReplayData.size(); i++) {
                    exListView.collapseGroup(i);
                }
                priceText.setTextColor(this.getResources().getColor(R.color.tab_color));
                timeText.setTextColor(this.getResources().getColor(R.color.sort_yellow_color));
                priceLayout.setBackgroundResource(R.drawable.box_bg_a);
                dateLayout.setBackgroundResource(R.drawable.box_bg_b);
                // Tapping time again flips the direction: ascending becomes descending, and
                // descending goes back to ascending.
                if (mark == TIEM_SORT) {
                    if (sort == ASC_SORT) {
                        dateIcon.setImageResource(R.drawable.price_asc);
                        sortTimeDes();
                        sort = DES_SORT;
                    } else {
                        dateIcon.setImageResource(R.drawable.price_asc_icon);
                        sortTimeAsc();
                        sort = ASC_SORT;
                    }
                } else {
                    // Moving from price to time always starts with ascending time, and the price
                    // icon is reset.
                    mark = TIEM_SORT;
                    sort = ASC_SORT;
                    sortTimeAsc();
                    dateIcon.setImageResource(R.drawable.price_asc_icon);
                    priceIcon.setImageResource(R.drawable.date_des);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.price_layout: // 价格按钮
                for (int i = 0; flightSearchReplayData != null && i < flightSearchReplayData.size(); i++) {
                    exListView.collapseGroup(i);
                }
                timeText.setTextColor(this.getResources().getColor(R.color.tab_color));
                priceText.setTextColor(this.getResources().getColor(R.color.sort_yellow_color));
                dateIcon.setImageResource(R.drawable.date_des);
                priceLayout.setBackgroundResource(R.drawable.box_bg_b);
                dateLayout.setBackgroundResource(R.drawable.box_bg_a);
                // Mirrors the time case. A second tap on price flips the direction, and coming
                // from time starts cheapest first.
                if (mark == PRICE_SORT) {
                    if (sort == ASC_SORT) {
                        priceIcon.setImageResource(R.drawable.price_asc);
                        sortPriceDes();
                        sort = DES_SORT;
                    } else {
                        priceIcon.setImageResource(R.drawable.price_asc_icon);
                        sortPriceAsc();
                        sort = ASC_SORT;
                    }
                } else {
                    mark = PRICE_SORT;
                    sort = ASC_SORT;
                    sortPriceAsc();
                    priceIcon.setImageResource(R.drawable.price_asc_icon);
                }
                // adapter is null before the first successful search; the list was not sorted then
                // either, since the sort methods skip a null list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the new Intent carries recreate true, a fresh instance is started with the current
        // search, and this one closes.
        if (intent != null && intent.getBooleanExtra("recreate", false)) {
            Intent newIntent = new Intent(this, FlightListActivity.class);
            fillNewIntent(newIntent);
            startActivity(newIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Both results are handed to the adapter, which resumes the order flow it began before
            // leaving this screen.
            case REQUEST_LOGIN_REGISTER:    // 登录和注册
                if (resultCode == RESULT_OK) {
                    // 登录或注册成功，继续生成订单
                    adapter.createOrderIntent();
                }
                break;
            case REQUEST_ONEKEY_ORDER:  // 一键购票
                if (resultCode == RESULT_OK) {
                    adapter.onkeyOrderIntent();
                }
                break;
            case REQUEST_DATEPICKER_DATE:   //日期选择回来
                // The picked date replaces flightDate and dateText. The previous-day and next-day
                // buttons later parse that text with yyyy-MM-dd.
                if(resultCode == RESULT_OK && data != null){
                    String dateStr = data.getStringExtra("dateStr");
                    dateText.setText(dateStr);
                    flightDate = dateStr;
                    // Searches again for the new date and matches it against the weather lists
                    // already loaded.
                    getFlightListData();
                    setWeatherInfo();
                    LogUtil.d(TAG,"return-date="+dateStr);
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
