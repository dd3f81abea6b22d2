/*
 * Shows the home screen: a swipeable image pager filled from a server check-in call, plus five
 * buttons that lead to the app's tabs. onCreate reads the "is_home_page" extra into mIsHomePage.
 * When it is true, onCreate starts location, logs in again with saved credentials and preloads
 * city and flight data. The same flag later decides two things: whether check-in results update
 * partner preferences and show the update dialog, and whether gotoTab starts MainActivity or
 * returns the tab name to the caller. The page listener keeps the indicator dots and the
 * application's currentItem in step, and back must be pressed twice within two seconds to exit.
 */
package com.evdazo.flight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.oblenix.map.LocationManager;
import com.oblenix.map.MapUtil;
import com.oblenix.util.Device;
import com.oblenix.util.Engine;
import com.oblenix.util.InstallAppTask;
import com.oblenix.util.LogUtil;
import com.oblenix.util.VersionUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.Constants;
import com.evdazo.flight.PreferencesManager;
import com.evdazo.flight.R;
import com.evdazo.flight.dialog.MessageDialog;
import com.evdazo.flight.http.AirticketManager;
import com.evdazo.flight.http.CustomerManager;
import com.evdazo.flight.model.Customer;
import com.evdazo.flight.model.CustomerCheckInRequest;
import com.evdazo.flight.model.CustomerCheckInResponse;
import com.evdazo.flight.model.CustomerLoginRequest;
import com.evdazo.flight.model.CustomerLoginResponse;
import com.evdazo.flight.model.CustomerRegisterRequest;
import com.evdazo.flight.model.CustomerRegisterResponse;
import com.evdazo.flight.model.FlightDynamicResultModel;
import com.evdazo.flight.model.PayBrokerage;
import com.evdazo.flight.receiver.PushManager;
import com.evdazo.flight.util.CityManager;
import com.evdazo.flight.util.CustomerUtil;
import com.evdazo.flight.util.DynamicManager;
import com.evdazo.flight.util.Manager;
import com.evdazo.flight.util.Util;

import java.util.List;

/**
 * Registered as the click listener for all five home buttons; onClick dispatches on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Passed to Manager.openLogin; onActivityResult turns a RESULT_OK for this code into the
	 * member_center tab.
	 */
	private final int REQUEST_CODE_LOGIN = 0;
	/**
	 * onActivityResult turns a RESULT_OK for this code into the flight_news tab.
	 */
	private final int REQUEST_CODE_SEARCH = 1;

	private ViewPager mViewPager;

	private LinearLayout viewGroup;
	/**
	 * One indicator dot per home image, indexed by pager position; rebuilt by setDots and
	 * recoloured in onPageSelected.
	 */
	private ImageView[] imageViews;
	private ImageView dotImage;
	private View dot0, dot1;

	private Button mBookingBtn;
	private Button mZeroCardBtn;
	private Button mTrendBtn;
	private Button mMemberCenterBtn;
	private Button mAboutBtn;

	private Toast mQuitTipToast;
	/**
	 * Time of the previous back press in milliseconds; starting at 0 means the first press is
	 * always far outside the two-second window.
	 */
	private long mLastClickBackTime = 0;

	/**
	 * Last parsed check-in response; setDataResult writes it and the onSuccess handler reads it
	 * immediately afterwards.
	 */
	private CustomerCheckInResponse customerCheckInResponse;

	/**
	 * Images from the check-in response; stays null when the response carries none.
	 */
	private List<CustomerCheckInResponse.TurnImagesInfo> mHomeImages;
	/**
	 * Defaults to true and is overwritten in onCreate from the intent extra, which also defaults
	 * to true.
	 */
	private boolean mIsHomePage = true;

	/**
	 * @param isHomePage 是否需要前往主页
	 * @param requestCode 如有值，以startActivityForResult方式启动
	 */
	public static void startHome(Activity context, boolean isHomePage, Integer requestCode) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("is_home_page", isHomePage);
		// Without a request code the activity is simply started; with one, the caller receives the
		// chosen tab name through the result that gotoTab sets.
		if (requestCode == null) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// initView must run before checkIn, because the check-in success handler installs the
		// adapter on mViewPager.
		initView();
		mIsHomePage = getIntent().getBooleanExtra("is_home_page", true);
		LogUtil.e(TAG, "mmIsHomePage=" + mIsHomePage);
		if (mIsHomePage) {
			MapUtil.locate(this, null);// 开始定位
			LogUtil.d("location is " + LocationManager.getInstance(this).getLocation(true));
			LogUtil.d("address is " + LocationManager.getInstance(this).getAddress());
			LogUtil.d("province is " + LocationManager.getInstance(this).getProvince());
			LogUtil.d("city is " + LocationManager.getInstance(this).getCity());
			autoLogin();
			AirticketManager.initFlightCity();
			CityManager.initData();
			DynamicManager.removeTimeOutFlights(this);
		}

		// Check-in runs in both modes so the image pager is always filled; only partner and
		// version handling is limited to home mode.
		checkIn();
		App.getCurrentApp().setActive(true);
		new PushManager(this).initAlarm();// 开启系统通知
		MTAinit();
	}

	private void MTAinit() {
		// Statistics start only for this company id; debug output and automatic exception capture
		// follow DEVELOPER_MODE.
		if (Constants.API_COMPANYID == 18644) {
			StatConfig.setDebugEnable(Constants.DEVELOPER_MODE);
			StatConfig.setAutoExceptionCaught(Constants.DEVELOPER_MODE);
			StatConfig
					.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.6.2");
		}
	}

	/**
	 * Registers the device id; on success it saves the customer, stores its id, clears the
	 * quick-register flag and refreshes Constants' user info. A parse error only prints the stack
	 * trace.
	 */
	private void quickRegister() {
		CustomerRegisterRequest request = new CustomerRegisterRequest();
		request.setDeviceId(Device.getUniqueIdentifier(this));
		request.setOrganizationId(3125);
		CustomerManager.CustomerRegister(request, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				CustomerRegisterResponse customerRegisterResponse;
				try {
					customerRegisterResponse = JSON.parseObject(response, CustomerRegisterResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// All three checks are needed before getCustomer can be dereferenced.
				if (customerRegisterResponse != null && customerRegisterResponse.isSuccess() && customerRegisterResponse.getCustomer() != null) {
					CustomerUtil.save(HomeActivity.this, customerRegisterResponse.getCustomer());
					App.getPreferenceManager().setCustomerId(customerRegisterResponse.getCustomer().getCustomerId());
					App.getPreferenceManager().setQuickRegister(false);
					Constants.initUserInfo();
				}
			}
		});
	}

	/**
	 * Runs only when Manager.hasLogin reports a login. It resends the saved mobile and password,
	 * and only an explicit failure response clears the stored login info.
	 */
	private void autoLogin() {
		if (Manager.hasLogin()) {
			CustomerLoginRequest request = new CustomerLoginRequest();
			String mobile = App.getPreferenceManager().getCustomerMobile("");
			String password = App.getPreferenceManager().getCustomerPassword("");
			// Missing saved credentials skip the request entirely, so the stored login is kept.
			if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)){
				return;
			}
			request.setMobile(mobile);
			request.setPassword(password);
			CustomerManager.CustomerLogin(request, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String response) {
					super.onSuccess(statusCode, response);
					CustomerLoginResponse customerLoginResponse;
					try {
						customerLoginResponse = JSON
								.parseObject(response,CustomerLoginResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// A null parse result is treated like success, so stored user info is cleared
					// only when the server answers with a failure.
					if (customerLoginResponse == null || customerLoginResponse.isSuccess()) {
						// do nothing
					} else {
						// 清空用户信息
						MemberCenterActivity.clearLoginUserInfo(HomeActivity.this);
					}
				}
			});
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mBookingBtn = (Button) findViewById(R.id.booking_btn);
		mZeroCardBtn = (Button) findViewById(R.id.zero_card_btn);
		mTrendBtn = (Button) findViewById(R.id.trend_btn);
		mMemberCenterBtn = (Button) findViewById(R.id.member_center_btn);
		mAboutBtn = (Button) findViewById(R.id.about_us_btn);
		// Sizes are given for a 640-pixel-wide reference screen. For example, a width of 1080
		// gives scale 1.6875, so a 245 button becomes 413 px. When the width is not known (0 or
		// less), the layout's own sizes stay.
		if (Constants.screenWidth > 0) {
			float scale = Constants.screenWidth / 640f;
			setBtnSize(scale);
			setDividerSize(scale);
		}
		setListener();
	}

	/**
	 * Adds one 20x20 dot per image, with the first one selected, and an invisible 5x5 spacer
	 * between neighbours but not after the last; for 3 images the group gets dot, spacer, dot,
	 * spacer, dot.
	 */
	private void setDots(int size) {
		imageViews = new ImageView[size];
		viewGroup = (LinearLayout) findViewById(R.id.viewgroup);
		for (int i = 0; i < size; i++) {
			dotImage = new ImageView(this);
			dotImage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageViews[i] = dotImage;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_selected);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_unselected);
			}
			viewGroup.addView(imageViews[i]);
			TextView tv = new TextView(this);
			tv.setVisibility(View.INVISIBLE);
			tv.setLayoutParams(new ViewGroup.LayoutParams(5, 5));
			if (i != size - 1) {
				viewGroup.addView(tv);
			}
		}
	}

	/**
	 * Sends device, client and location details. Customer level and id are added only when a saved
	 * customer exists.
	 */
	private void checkIn() {
		CustomerCheckInRequest request = new CustomerCheckInRequest();
		Customer customer = CustomerUtil.getSavedCustomer(this);
		if (customer != null) {
			request.setCustomerlevel(customer.getCustomerLevel());
			request.setCustomerid(Constants.customerId);
		}
		request.setDevicetype((short) 0);
		request.setDeviceid(Device.getUniqueIdentifier(this));
		request.setVersion(Engine.getVersionName(this));
		request.setLogintype((short) 1);
		request.setSource((short) 3);
		request.setLoginip(Device.getLocalIpAddress());
		BDLocation bdLocation = LocationManager.getInstance(this).getLocation(false);
		request.setBaidulatitude(bdLocation.getLatitude());
		request.setBaidulongitude(bdLocation.getLongitude());
		request.setOperatesystem(Build.VERSION.RELEASE);
		request.setScreenx(Constants.screenWidth);
		request.setScreeny(Constants.screenHeight);
		request.setUa(Device.getUa());
		CustomerManager.CustomerCheckIn(request, new AsyncHttpResponseHandler() {

			@Override
			public void onCache(String content) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.e(TAG, content);
			}

			@Override
			public void onFinish() {
			}

			// setDataResult must run first so customerCheckInResponse is current before the
			// home-mode check reads it.
			@Override
			public void onSuccess(int staute, String reponse) {
				super.onSuccess(staute, reponse);
				LogUtil.e("onSuccess");
				setDataResult(reponse);
				if (mIsHomePage && customerCheckInResponse != null) {
					handleCheckInResponse(customerCheckInResponse);
				}
			}
		});
	}

	/**
	 * Parses the response, builds the dots, installs a new adapter and restores the last page. Any
	 * exception, including a null parse result failing at getTurnImages, is caught and printed,
	 * and the pager is left unchanged.
	 */
	public void setDataResult(String reponse) {
		try {
			customerCheckInResponse = JSON
					.parseObject(reponse,CustomerCheckInResponse.class);
			mHomeImages = customerCheckInResponse.getTurnImages();
			if (mHomeImages != null) {
				setDots(mHomeImages.size());
			}
			// The adapter is built even when mHomeImages is null; its getCount then returns 0.
			MyHomeImagesPagerAdapter adapter = new MyHomeImagesPagerAdapter(mHomeImages);
			mViewPager.setAdapter(adapter);
			// App.currentItem is written by onPageSelected, so a new instance of this screen
			// reopens the carousel at the image last shown.
			mViewPager.setCurrentItem(((App) getApplication()).currentItem, true);	//此处要把上次页面设置到当前页面
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the partner's delivery fee, id and name into preferences, along with the payment
	 * brokerage values when present. It then runs the version check with the first activity in the
	 * app's list as context, and skips it when that list is empty.
	 */
	private void handleCheckInResponse(final CustomerCheckInResponse response) {
		PreferencesManager pref = App.getPreferenceManager();
		final CustomerCheckInResponse.PartnerInfo parterInfo = response.getPartner();
		if (parterInfo != null) {
			pref.setPartnerInfoExpressDeliveryFee(parterInfo.getExpressDeliveryFee());
			pref.setPartnerInfoPartnerId(parterInfo.getPartnerId());
			pref.setPartnerInfoPartnerName(parterInfo.getPartnerName());

			PayBrokerage payBrokerage = parterInfo.getPayBrokerage();
			if (payBrokerage != null) {
				pref.setPayBrokerageAliPayClient(payBrokerage.getAliPayClient());
				pref.setPayBrokerageAliPayWap(payBrokerage.getAliPayWap());
				pref.setPayBrokerageCreditCard(payBrokerage.getCreditCard());
				pref.setPayBrokerageCreditCard_CMB(payBrokerage.getCreditCard_CMB());
			}
		}
		if (App.getCurrentApp().getActivities().size() > 0) {
			checkVersionInfo(App.getCurrentApp().getActivities().get(0), response);
		}
	}

	/**
	 * Returns without a dialog when there is no version info, when VersionUtil.isNewVersion is
	 * false, or when this version was ignored and is optional. For example, if "2.1" was ignored,
	 * an optional 2.1 shows nothing, but a mandatory 2.1 still shows the dialog.
	 */
	private static void checkVersionInfo(final Context context, final CustomerCheckInResponse response) {
		CustomerCheckInResponse.ClientVersion versionInfo = response.getClientVersion();
		if (versionInfo == null) {
			return;
		}
		final String newVersion = versionInfo.getCurrentVersion();
		String currentVersion = Engine.getVersionName(context);
		final String clientUrl = versionInfo.getClientUrl();
		final String updateContent = versionInfo.getUpdateContent();
		if (newVersion == null || !VersionUtil.isNewVersion(newVersion, currentVersion)) {
			return;
		}

		String ignoredVersion = App.getPreferenceManager().getVersionIngnoredVersionName(null);
		if (newVersion.equals(ignoredVersion) && !versionInfo.isMustBeUpdate()) {
			return;
		}
		/* 显示更新 */
		if (versionInfo.isMustBeUpdate()) {
			// Mandatory update: cancelling the dialog kills the process, and the install task is
			// given true.
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle(R.string.app_update);
			dialog.setMessage(updateContent);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			dialog.setPositiveButton(R.string.upgrade, new MessageDialog.Listener() {

				@Override
				public void onClickListener(MessageDialog dialog) {
					new InstallAppTask(context, context.getString(R.string.app_update), clientUrl, true)
							.execute(new Void[] {});
				}
			});
			dialog.show();

		} else {
			// Optional update: upgrade runs the install task with false, "later" does nothing so
			// the dialog returns at the next check-in, and "ignore" stores the version name to
			// silence it until another version arrives.
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle(R.string.app_update);
			dialog.setMessage(updateContent);
			dialog.setPositiveButton(R.string.upgrade, new MessageDialog.Listener() {
				@Override
				public void onClickListener(MessageDialog dialog) {
					new InstallAppTask(context, context.getString(R.string.app_update), clientUrl, false)
							.execute(new Void[] {});
				}
			});
			dialog.setNeutralButton(R.string.upgrade_no, new MessageDialog.Listener() {

				@Override
				public void onClickListener(MessageDialog dialog) {
				}
			});
			dialog.setNegativeButton(R.string.ignore_version, new MessageDialog.Listener() {
				@Override
				public void onClickListener(MessageDialog dialog) {
					App.getPreferenceManager().setVersionIngnoredVersionName(newVersion);
				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Scales the reference divider sizes of 16, 12 and 10 by the same factor as the buttons; the
	 * dimension passed as 0 is set to 0.
	 */
	private void setDividerSize(float scale) {
		// left
		setViewSize(findViewById(R.id.divider_l), 0, (int) (16 * scale));
		// center
		setViewSize(findViewById(R.id.divider_m), (int) (12 * scale), 0);
		// right
		int heighR = (int) (10 * scale);
		setViewSize(findViewById(R.id.divider_r1), 0, heighR);
		setViewSize(findViewById(R.id.divider_r2), 0, heighR);
	}

	private void setListener() {
		mBookingBtn.setOnClickListener(this);
		mZeroCardBtn.setOnClickListener(this);
		mTrendBtn.setOnClickListener(this);
		mMemberCenterBtn.setOnClickListener(this);
		mAboutBtn.setOnClickListener(this);
		// onPageSelected marks the dot of the new page, clears the others and stores the index in
		// App.currentItem for the next visit.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				if (mHomeImages.size() != 0) {
					for (int i = 0; i < mHomeImages.size(); i++) {
						// The selected dot is re-marked on every pass, but only the other indices
						// are cleared, so exactly the selected dot ends up highlighted.
						imageViews[arg0].setBackgroundResource(R.drawable.dot_selected);
						if (arg0 != i) {
							imageViews[i].setBackgroundResource(R.drawable.dot_unselected);
						}
					}
				}
				((App) HomeActivity.this.getApplication()).currentItem = arg0;
			}
		});

		Log.e(TAG, "currentItem=" + ((App) getApplication()).currentItem);
	}

	/**
	 * The two left buttons are square, 245 reference pixels a side; the three right buttons are
	 * 245 wide and 162 high. At scale 1.5 this gives 367x367 and 367x243.
	 */
	private void setBtnSize(float scale) {
		// left
		int wl = (int) (245 * scale);
		int hl = wl;
		// right
		int wr = wl;
		int hr = (int) (162 * scale);
		setViewSize(mBookingBtn, wl, hl);
		setViewSize(mZeroCardBtn, wl, hl);
		setViewSize(mTrendBtn, wr, hr);
		setViewSize(mMemberCenterBtn, wr, hr);
		setViewSize(mAboutBtn, wr, hr);
	}

	/**
	 * Edits the view's existing layout params, so the view must already have params from layout
	 * inflation.
	 */
	private void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	// 滑动广告图Adapter
	private class MyHomeImagesPagerAdapter extends PagerAdapter {
		private List<CustomerCheckInResponse.TurnImagesInfo> homeImages;

		public MyHomeImagesPagerAdapter(List<CustomerCheckInResponse.TurnImagesInfo> homeImages) {
			super();
			this.homeImages = homeImages;
		}

		@Override
		public int getCount() {
			return homeImages != null ? homeImages.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, because instantiateItem returns the inflated
			// view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The position is captured so the click listener refers to this page's entry when it
			// fires later.
			final int index = position;
			View mView = View.inflate(getApplicationContext(), R.layout.home_images_layout, null);
			ImageView mImageView = (ImageView) mView.findViewById(R.id.imageview_home_images);

			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (homeImages != null && !TextUtils.isEmpty(homeImages.get(index).getLinkUrl())) {
						BrowserActivity.openUrl(HomeActivity.this, homeImages.get(index).getLinkUrl());
					}
				}
			});

			if (homeImages != null) {
				LogUtil.e(TAG, "imageUrl:" + homeImages.get(position).getImageUrl());
				ImageLoader.getInstance().displayImage(
						homeImages.get(position).getImageUrl(),
						mImageView,
						new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.home_bg)
								.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory().cacheOnDisc()
								.build());

			} else {
				switch (position) {
					case 0:
						mImageView.setBackgroundResource(R.drawable.home_bg);
						break;
					case 1:
						mImageView.setBackgroundResource(R.drawable.home_bg2);
						break;
					default:
						break;
				}
			}
			// The page must be added to the container here; destroyItem later removes the same
			// view.
			container.addView(mView);
			return mView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.booking_btn:
				gotoTab("flight_query");
				break;
			case R.id.zero_card_btn:
				gotoTab("zero_card");
				break;
			case R.id.trend_btn:
				try {
					List<FlightDynamicResultModel> model = DynamicManager.read(this, false);
					if (model != null && model.size() != 0) {
						gotoTab("flight_news");
					} else {
						Manager.openDynamicSearch(this, null, true);
						Util.activityHomeAnimation(this, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Manager.openDynamicSearch(this, null, true);
					Util.activityHomeAnimation(this, false);
				}

				break;
			case R.id.member_center_btn:
				if (Manager.hasLogin()) {
					gotoTab("member_center");
				} else {
					Manager.openLogin(this, REQUEST_CODE_LOGIN, true);
					Util.activityHomeAnimation(this, false);
				}
				break;
			case R.id.about_us_btn:
				gotoTab("about");
				break;

			default:
				break;
		}

	}

	/**
	 * In home mode this starts MainActivity with the tab extra; otherwise it hands the tab name
	 * back as RESULT_OK to a caller that used startHome with a request code. Both paths finish
	 * this screen and then apply the home transition animation.
	 */
	private void gotoTab(String tabName) {
		if (mIsHomePage) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", tabName);
			startActivity(intent);
		} else {
			setResult(Activity.RESULT_OK, new Intent().putExtra("tab", tabName));
		}
		finish();
		Util.activityHomeAnimation(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_LOGIN:
				if (resultCode == RESULT_OK) {// 登录成功
					gotoTab("member_center");
				}
				break;
			case REQUEST_CODE_SEARCH:
				if (resultCode == RESULT_OK) {// 查询动态成功
					gotoTab("flight_news");
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}

	}

	/**
	 * 双击退出函数
	 */
	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. For example, presses at 10000 and 11500 are 1500
		// apart and exit; a second press at 12500 instead shows the tip again and becomes the new
		// reference time.
		long curTime = System.currentTimeMillis();
		if (curTime - mLastClickBackTime < 2000) {
			// 退出应用
			App.getCurrentApp().setActive(false);
			for (Activity activity : App.getCurrentApp().getActivities()) {
				if (activity != this) {
					activity.finish();
				}
			}
			super.onBackPressed();
		} else {
			mLastClickBackTime = curTime;
			mQuitTipToast = Toast.makeText(this,
					getString(R.string.click_more_back_exit_tips, getString(R.string.app_name)),
					Toast.LENGTH_SHORT);
			mQuitTipToast.show();
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.e(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.e(TAG, "onNewIntent");

		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		// Cancels the exit tip so it does not stay on screen after the user leaves this activity.
		if (mQuitTipToast != null) {
			mQuitTipToast.cancel();
		}
		super.onStop();
	}
}
