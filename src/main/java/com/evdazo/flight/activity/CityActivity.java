/*
 * Lets the user pick a departure and an arrival city for a flight and returns both to the caller
 * as CitySelected extras with RESULT_OK. onCreate finds the views, attaches listeners, shows a
 * fixed hot-city list and builds 26 empty letter buckets A to Z. It then starts a background
 * thread that fills the buckets from CityManager.getCityList() and posts MSG_GOT_CITIES to
 * mHandler, which hides the loading dialog, redraws the current letter tab and reloads the
 * starting cities from the intent. mFocusCity decides which end a tapped city fills: a departure
 * pick moves focus to arrival, and an arrival pick that differs from the departure closes the
 * screen.
 */
package com.evdazo.flight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.oblenix.util.LogUtil;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.model.CitySelected;
import com.evdazo.flight.model.FlightCityInfo;
import com.evdazo.flight.util.CityManager;
import com.evdazo.flight.widget.BookMarkContainer;
import com.evdazo.flight.widget.BookMarkContainer.BookMark;
import com.evdazo.flight.widget.BookMarkContainer.Listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity implements OnClickListener
{
    public static class Item
    {
        private String header;

        private List<String> names;
    }

    /**
     * Values of mFocusCity and of the "focus" intent extra: 0 means the tapped city becomes the
     * departure, 1 the arrival.
     */
    public static final int FUCOS_CITY_BEGIN = 0;
    public static final int FUCOS_CITY_ARRIVE = 1;
    private TextView mArriveCityTextView;
    private TextView mBeginCityTextView;
    private BookMarkContainer mAllCityViewContainer;
    private BookMarkContainer mHotCityViewContainer;
    private int mFocusCity = FUCOS_CITY_BEGIN;
    private View mBeginCityLayout, mArriveCityLayout;
    private String mBeginCityName;
    private String mArriveCityName;
    private String mBeginCityCode;
    private String mArriveCityCode;
    // 热门城市
    private final String[] HOT_CITY_NAMES = new String[] { "北京", "上海", "广州",
            "深圳", "成都", "杭州", "武汉", "西安", "重庆", "青岛", "长沙", "南京", "厦门",
            "昆明", "大连", "天津" };
    /**
     * Paired by index with HOT_CITY_NAMES in initHotCities, so both arrays must keep the same
     * length and order.
     */
    private final String[] HOT_CITY_CODES = new String[] { "BJS", "SHH", "CAN",
            "SZX", "CTU", "HGH", "WUH", "XIY", "CKG", "TAO", "CSX", "NKG",
            "XMN", "KMG", "DLC", "TSN" };
    /**
     * Hot city name to code lookup, filled by initHotCities and read when a hot city is tapped.
     */
    private Map<String, String> mHotCityMap = new HashMap<String, String>();
    /**
     * Holds 26 letter buckets once initBookMarkers runs and is null before then; showTab treats
     * null as an empty list.
     */
    private List<BookMark> sCityAllBookMarks;

    /**
     * Must equal half the length of mTabRanges, since showTab reads the pair at tabIndex*2 and
     * tabIndex*2+1.
     */
    private final int TAB_SIZE = 5;
    private int mTabIndex = 0;
    private final Button[] mTabButtons = new Button[TAB_SIZE];
    // 每个tab的首尾字母，两两一组
    private final char[] mTabRanges = new char[] { 'A', 'E', 'F', 'J', 'K',
            'O', 'P', 'T', 'U', 'Z' };

    private final int MSG_GOT_CITIES = 0;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity, and
     * handleMessage does its view work there rather than on the loader thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GOT_CITIES:// 获取城市成功
                    hideLoading();
                    // 选择tab
                    showTab(mTabIndex);
                    // 设置行程
                    setCityFromIntentData();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    };

    public String[] getHOT_CITY_NAMES() {
        return HOT_CITY_NAMES;
    }

    public String[] getHOT_CITY_CODES() {
        return HOT_CITY_CODES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city);
        super.onCreate(savedInstanceState);
        nvSetTitle(R.string.city_list); // 设置标题
        initHotCities();
        findViews();
        onListener();
        showHotCities();
        // This runs before initBookMarkers, so sCityAllBookMarks is still null and the full-city
        // list starts out empty.
        showTab(0);
        // The buckets must exist before getFlightCitys starts its thread, because
        // putCityToRightBookMarker only adds to buckets that are already there.
        initBookMarkers();
        getFlightCitys(this);
        setCityFromIntentData();
    }

    /**
     * A missing name or code extra leaves that field null and its TextView empty. A missing focus
     * defaults to 0, the departure. Any value other than 0 or 1 selects neither layout, and
     * selectCityName then ignores taps.
     */
    private void setCityFromIntentData() {
        Intent intent = getIntent();
        mBeginCityName = intent.getStringExtra("begin_city_name");
        mBeginCityCode = intent.getStringExtra("begin_city_code");
        mArriveCityName = intent.getStringExtra("arrive_city_name");
        mArriveCityCode = intent.getStringExtra("arrive_city_code");
        mBeginCityTextView.setText(mBeginCityName);
        mArriveCityTextView.setText(mArriveCityName);
        int focus=intent.getIntExtra("focus", 0);

        setFocusPostion(focus);
    }

    /**
     * All hot cities go into one bookmark labelled "A"; findViews turns off mark display, so the
     * label is never shown.
     */
    private void showHotCities() {
        List<BookMark> marks = new ArrayList<BookMarkContainer.BookMark>();

        BookMark mark = new BookMark();
        mark.setMark("A");
        mark.setItems(Arrays.asList(HOT_CITY_NAMES));

        marks.add(mark);

        mHotCityViewContainer.setBookMarks(marks);

    }

    /**
     * Highlights only the chosen tab button, then passes the container every bucket whose first
     * letter lies in that tab's range. For example, tab 2 reads 'K' and 'O' and shows buckets K
     * through O, including buckets that have no cities.
     */
    private void showTab(int tabIndex) {
        for (int i = mTabButtons.length - 1; i >= 0; i--) {
            mTabButtons[i].setSelected(i == tabIndex);
        }
        if (sCityAllBookMarks != null) {
            LogUtil.i("所有城市标记", sCityAllBookMarks.toString());
            List<BookMark> marks = new ArrayList<BookMark>();

            char startLetter = mTabRanges[tabIndex * 2];

            char endLetter = mTabRanges[tabIndex * 2 + 1];
            for (BookMark bookMark : sCityAllBookMarks) {
                char c = bookMark.getMark().charAt(0);
                if (c >= startLetter && c <= endLetter) {
                    marks.add(bookMark);
                }
            }
            LogUtil.e("对应城市：", marks.toString());
            mAllCityViewContainer.setBookMarks(marks);
        } else {
            mAllCityViewContainer.setBookMarks(null);
        }
    }

    private void initHotCities() {
        for (int i = 0; i < HOT_CITY_NAMES.length; i++) {
            mHotCityMap.put(HOT_CITY_NAMES[i], HOT_CITY_CODES[i]);
        }
    }

    private void initBookMarkers() {
        sCityAllBookMarks = new ArrayList<BookMarkContainer.BookMark>();
        for (char c = 'A'; c <= 'Z'; c++) {
            sCityAllBookMarks.add(new BookMark(String.valueOf(c),
                    new ArrayList<String>()));
        }
        LogUtil.w("初始化，城市字母A-Z,item == null");
    }

    /**
     * Matches the city's start letter against the bucket letters ignoring case, so "b" goes to B.
     * A letter outside A to Z matches no bucket and the city is left out. A city that appears
     * twice in the list is added twice.
     */
    private void putCityToRightBookMarker(FlightCityInfo flightCity) {
        for (BookMark bookMark : sCityAllBookMarks) {
            if (bookMark.getMark()
                    .equalsIgnoreCase(flightCity.getCityStartLetter())) {
                bookMark.getItems().add(flightCity.getCityName());
                break;
            }
        }
    }

    private void findViews() {
        mHotCityViewContainer = (BookMarkContainer) findViewById(R.id.hot_city_bookMarkContainer);
        // 去掉A
        mHotCityViewContainer.setShowMark(false);

        mBeginCityTextView = (TextView) findViewById(R.id.begin_city_textView);
        mArriveCityTextView = (TextView) findViewById(R.id.arrive_city_textView);
        mBeginCityLayout = findViewById(R.id.begin_city_layout);
        mArriveCityLayout = findViewById(R.id.arrive_city_layout);
        mTabButtons[0] = (Button) findViewById(R.id.all_city_tab0);
        mTabButtons[1] = (Button) findViewById(R.id.all_city_tab1);
        mTabButtons[2] = (Button) findViewById(R.id.all_city_tab2);
        mTabButtons[3] = (Button) findViewById(R.id.all_city_tab3);
        mTabButtons[4] = (Button) findViewById(R.id.all_city_tab4);
        mAllCityViewContainer = (BookMarkContainer) findViewById(R.id.all_city_bookMarkContainer);
    }

    /**
     * Every click, including all five tabs, OK, the two city layouts and the hot-city title, goes
     * to this activity's onClick.
     */
    void onListener() {
        OnClickListener clickListener = this;
        mTabButtons[0].setOnClickListener(clickListener);
        mTabButtons[1].setOnClickListener(clickListener);
        mTabButtons[2].setOnClickListener(clickListener);
        mTabButtons[3].setOnClickListener(clickListener);
        mTabButtons[4].setOnClickListener(clickListener);
        mBeginCityLayout.setOnClickListener(clickListener);
        mArriveCityLayout.setOnClickListener(clickListener);
        findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        findViewById(R.id.hot_city_title_layout).setOnClickListener(
                clickListener);
        mHotCityViewContainer.setListener(new Listener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onItemClickListener(String item) {
                // Hot-city codes come from the local mHotCityMap, not from CityManager.
                selectCityName(item, mHotCityMap.get(item), true);
            }
        });
        mAllCityViewContainer.setListener(new Listener() {

            @Override
            public void onScrollUp() {
                // Scrolling the full list upward collapses the hot-city block to give the list
                // more room.
                hideHotCityLayout();
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onItemClickListener(String item) {
                // Codes for cities from the full list are looked up through CityManager by name.
                selectCityName(item, CityManager.findCityCodeByName(item), true);

                hideHotCityLayout();
            }
        });
    }

    /**
     * Stores the focus and highlights the matching city layout. Any other value stores the number
     * but leaves both highlights as they were.
     */
    private void setFocusPostion(int focusPosition) {
        mFocusCity = focusPosition;
        switch (mFocusCity) {
            case FUCOS_CITY_BEGIN:
                mBeginCityLayout.setSelected(true);
                mArriveCityLayout.setSelected(false);
                break;
            case FUCOS_CITY_ARRIVE:
                mBeginCityLayout.setSelected(false);
                mArriveCityLayout.setSelected(true);
                break;

            default:
                break;
        }

    }

    /**
     * An empty or null name does nothing. Filling the departure moves focus to arrival. Filling
     * the arrival finishes the screen at once through selectDone.
     */
    private void selectCityName(String cityName, String cityCode,
            boolean autoFinish) {
        LogUtil.d("selected:" + cityName);
        if (!TextUtils.isEmpty(cityName)) {
            switch (mFocusCity) {
                case FUCOS_CITY_BEGIN:
                    mBeginCityName = cityName;
                    mBeginCityCode = cityCode;
                    mBeginCityTextView.setText(cityName);
                    setFocusPostion(FUCOS_CITY_ARRIVE);
                    break;
                case FUCOS_CITY_ARRIVE:
                    // Same-city detection compares codes, not names. If the departure is BJS and
                    // 北京 (BJS) is tapped for arrival, a warning appears and nothing changes. A
                    // null departure code lets any arrival through.
                    if (mBeginCityCode != null && mBeginCityCode.equals(cityCode)) {
                        showMsg(R.string.you_have_selected_same_city_warn);
                    } else {
                        mArriveCityName = cityName;
                        mArriveCityCode = cityCode;
                        mArriveCityTextView.setText(cityName);
                        selectDone();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showHotCityLayout() {
        mHotCityViewContainer.setVisibility(View.VISIBLE);
    }

    private void hideHotCityLayout() {
        mHotCityViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_ok:
                // OK checks only that both names are non-empty; codes may still be null when the
                // result is sent.
                if (TextUtils.isEmpty(mBeginCityName)) {
                    showMsg(R.string.please_select_city_start);
                } else if (TextUtils.isEmpty(mArriveCityName)) {
                    showMsg(R.string.please_select_city_end);

                } else {
                    selectDone();
                }
                break;
            case R.id.begin_city_layout:
                setFocusPostion(FUCOS_CITY_BEGIN);
                break;
            case R.id.arrive_city_layout:
                setFocusPostion(FUCOS_CITY_ARRIVE);
                break;
            case R.id.hot_city_title_layout:
                // The hot-city title toggles the block between VISIBLE and GONE.
                if (mHotCityViewContainer.getVisibility() == View.VISIBLE) {
                    hideHotCityLayout();
                } else {
                    showHotCityLayout();
                }
                break;
            case R.id.all_city_tab0:
                // mTabIndex is stored as well as shown, so the handler redraws the same tab once
                // loading ends.
                mTabIndex = 0;
                showTab(mTabIndex);
                hideHotCityLayout();
                break;
            case R.id.all_city_tab1:
                mTabIndex = 1;
                showTab(mTabIndex);
                hideHotCityLayout();
                break;
            case R.id.all_city_tab2:
                mTabIndex = 2;
                showTab(mTabIndex);
                hideHotCityLayout();
                break;
            case R.id.all_city_tab3:
                mTabIndex = 3;
                showTab(mTabIndex);
                hideHotCityLayout();
                break;
            case R.id.all_city_tab4:
                mTabIndex = 4;
                showTab(mTabIndex);
                hideHotCityLayout();
                break;
            default:
                break;

        }
    }

    /**
     * Returns the two choices under "beginCityInfo" and "arriveCityInfo" and closes the activity.
     */
    private void selectDone() {
        Intent intent = new Intent();
        intent.putExtra("beginCityInfo", new CitySelected(mBeginCityName,
                mBeginCityCode));
        intent.putExtra("arriveCityInfo", new CitySelected(mArriveCityName,
                mArriveCityCode));
        LogUtil.d("mBeginCityName:" + mBeginCityName);
        LogUtil.d("mBeginCityCode:" + mBeginCityCode);
        LogUtil.d("mArriveCityName:" + mArriveCityName);
        LogUtil.d("mArriveCityCode:" + mArriveCityCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows a loading dialog that the handler hides once the work is done. City lists are filled
     * in getCityList order on a plain background thread, and the handler is only notified after
     * the whole list has been sorted into buckets.
     */
    private void getFlightCitys(final Context context) {
        showLoading(R.string.logining);
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<FlightCityInfo> flightCityList = CityManager.getCityList();
                
                LogUtil.w("城市列表", " " + flightCityList.size());
                int size = flightCityList.size();
                for (int i = 0; i < size; i++) {
                    FlightCityInfo flightCity = flightCityList.get(i);
                    putCityToRightBookMarker(flightCity);
                }
                // 报告成功
                mHandler.sendEmptyMessage(MSG_GOT_CITIES);
            }
        }).start();
    }

}
