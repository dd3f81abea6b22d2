/*
 * Builds the About screen. After inflating its layout, it fills a column of MyRelativeLayout rows
 * with text, icons and arrows, shows the version name and hotline number, and feeds a three-item
 * GridView of recommended apps. onCreate runs initWidget to look up every view, read the version
 * name and register click listeners, then runs showViewContent to fill those views, so the second
 * step depends on fields the first assigns. All clicks arrive at one onClick, which switches on
 * the view id to open another screen, share the same formatted text to Sina Weibo, Tencent Weibo
 * or WeChat, or open the dialer.
 */
package com.evdazo.flight.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.flight.BaseActivity;
import com.evdazo.flight.R;
import com.evdazo.flight.util.AppManagerUtil;
import com.evdazo.flight.util.sinaweibo.SinaWeiboManager;
import com.evdazo.flight.util.tencentweibo.ShareTencentWeiboActivity;
import com.evdazo.flight.util.weixin.WeiXinManager;
import com.evdazo.flight.widget.MyRelativeLayout;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements OnClickListener {
	/**
	 * Used only as the log tag in onDestroy.
	 */
	private static String TAG = AboutActivity.class.getSimpleName();
	// 当前的版本名称
	private String mVersionName;

	private MyRelativeLayout myRelativeLayout_company;// 认识我们
	private MyRelativeLayout myRelativeLayout_weibo;// 关注官方微博
	private MyRelativeLayout myRelativeLayout_tencentweibo;// 关注官方腾讯微博
	private MyRelativeLayout myRelativeLayout_weixin;// 关注官方微信
	private MyRelativeLayout myRelativeLayout_suggest;// 意见反馈
	private MyRelativeLayout myRelativeLayout_service;// 服务等级
	/**
	 * Sub-rows under the service row. Of the three, only the third gets a click listener, and it
	 * opens AssistantActivity.
	 */
	private MyRelativeLayout myRelativeLayout_service_first;
	private MyRelativeLayout myRelativeLayout_service_second;
	private MyRelativeLayout myRelativeLayout_service_third;
	private MyRelativeLayout myRelativeLayout_partner;// 合作伙伴
	private GridView gv_app;// 应用推荐
	private View dialView;// 打开系统拨号

	private TextView mTextView_version;// 版本
	private TextView mTextView_number;// 热线电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when BaseActivity's
		// onCreate runs; the nv navigation calls come after it.
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
		nvSetTitle(R.string.name_with_us);
		nvShowRightButton(false);
		// initWidget must come before showViewContent, which dereferences the fields and the
		// version name that initWidget assigns; reversing the two would throw a
		// NullPointerException.
		initWidget();
		showViewContent();
	}

	/**
	 * Each row gets its label, icon and arrow. The boolean passed to setShowImage is true for the
	 * top-level rows and false for the three service sub-rows. The arrow appears on exactly the
	 * rows that initWidget wires to onClick.
	 */
	private void showViewContent() {
		myRelativeLayout_company.setShowContent(getString(R.string.company_name_introduce));
		myRelativeLayout_company.setShowImage(R.drawable.icon_company_introduce, true);
		myRelativeLayout_company.setShowArrow(true);

		myRelativeLayout_weibo.setShowContent(getString(R.string.shared_weibo));
		myRelativeLayout_weibo.setShowImage(R.drawable.icon_xinlang, true);
		myRelativeLayout_weibo.setShowArrow(true);

		myRelativeLayout_tencentweibo.setShowContent(getString(R.string.shared_tencentweibo));
		myRelativeLayout_tencentweibo.setShowImage(R.drawable.icon_focus, true);
		myRelativeLayout_tencentweibo.setShowArrow(true);

		myRelativeLayout_weixin.setShowContent(getString(R.string.shared_weixin));
		myRelativeLayout_weixin.setShowImage(R.drawable.icon_weixin, true);
		myRelativeLayout_weixin.setShowArrow(true);

		myRelativeLayout_suggest.setShowContent(getString(R.string.suggest_back));
		myRelativeLayout_suggest.setShowImage(R.drawable.icon_suggest, true);
		myRelativeLayout_suggest.setShowArrow(true);

		myRelativeLayout_service.setShowContent(getString(R.string.service_rank));
		myRelativeLayout_service.setShowImage(R.drawable.icon_service, true);
		myRelativeLayout_service.setShowArrow(false);

		myRelativeLayout_service_first.setShowContent(getString(R.string.service_text_first));
		myRelativeLayout_service_first.setShowArrow(false);
		myRelativeLayout_service_first.setShowImage(R.drawable.icon_service, false);

		myRelativeLayout_service_second.setShowContent(getString(R.string.service_text_second));
		myRelativeLayout_service_second.setShowArrow(false);
		myRelativeLayout_service_second.setShowImage(R.drawable.icon_service, false);

		myRelativeLayout_service_third.setShowContent(getString(R.string.service_text_third));
		myRelativeLayout_service_third.setShowArrow(true);
		myRelativeLayout_service_third.setShowImage(R.drawable.icon_service, false);

		myRelativeLayout_partner.setShowContent(getString(R.string.cooperative_partner));
		myRelativeLayout_partner.setShowImage(R.drawable.icon_partner, true);
		myRelativeLayout_partner.setShowArrow(false);

		// Fills the placeholder in R.string.version with mVersionName, which initWidget reads from
		// AppManagerUtil.
		mTextView_version.setText(getString(R.string.version, mVersionName));
		// Shows the same resource that the dial row passes to openSystemDialPage in onClick, so
		// one edit to it updates both places.
		mTextView_number.setText(R.string.constants_customer_service_phone);
	}

	private void initWidget() {
		mVersionName = AppManagerUtil.getLocalVersionName(this);

		// 顶部导航栏
		TextView textView_title = (TextView) findViewById(R.id.navigation_title_textView);
		textView_title.setText(getString(R.string.name_with_us));

		myRelativeLayout_company = (MyRelativeLayout) findViewById(R.id.about_company_introduce);
		myRelativeLayout_weibo = (MyRelativeLayout) findViewById(R.id.about_focus_weibo);
		myRelativeLayout_tencentweibo = (MyRelativeLayout) findViewById(R.id.about_focus_tencentweibo);
		myRelativeLayout_suggest = (MyRelativeLayout) findViewById(R.id.about_sugggest);
		myRelativeLayout_weixin = (MyRelativeLayout) findViewById(R.id.about_focus_weixin);
		myRelativeLayout_service = (MyRelativeLayout) findViewById(R.id.about_service);
		myRelativeLayout_service_first = (MyRelativeLayout) findViewById(R.id.about_service_first);
		myRelativeLayout_service_second = (MyRelativeLayout) findViewById(R.id.about_service_second);
		myRelativeLayout_service_third = (MyRelativeLayout) findViewById(R.id.about_service_third);
		myRelativeLayout_partner = (MyRelativeLayout) findViewById(R.id.about_partner);
		// 应用推荐
		gv_app = (GridView) findViewById(R.id.gv_app);
		MyAppAdapter adapter = new MyAppAdapter();
		gv_app.setAdapter(adapter);
		// 打开系统拨号
		dialView = findViewById(R.id.about_lin_dial_phone);
		// 版本
		mTextView_version = (TextView) findViewById(R.id.tv_version);
		// 热线电话
		mTextView_number = (TextView) findViewById(R.id.tv_phone_number);
		// Only seven views get this listener, matching the seven cases in onClick. The service
		// row, its first two sub-rows and the partner row stay unclickable.
		dialView.setOnClickListener(this);
		myRelativeLayout_company.setOnClickListener(this);
		myRelativeLayout_weibo.setOnClickListener(this);
		myRelativeLayout_tencentweibo.setOnClickListener(this);
		myRelativeLayout_weixin.setOnClickListener(this);
		myRelativeLayout_suggest.setOnClickListener(this);
		myRelativeLayout_service_third.setOnClickListener(this);
	}

	/**
	 * Fixed three-entry adapter. position indexes both images and names, so getCount and the two
	 * arrays must keep the same length, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private class MyAppAdapter extends BaseAdapter {

		private ImageView iv_logo;
		private TextView tv_name;
		private int images[] = { R.drawable.logo_9588, R.drawable.logo_travelsky, R.drawable.logo_best_tone };
		private String names[] = { "9588旅行网", "中国航信", "号码百事通" };

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int arg0) {
			// Hands back the position itself, and getItemId is 0 for every row. This activity sets
			// no item click listener, so its own code reads neither value.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is offered. The icon and the label are then set
			// on every call, so a recycled cell never keeps the previous item's content.
			if (convertView == null) {
				convertView = View.inflate(AboutActivity.this, R.layout.myapp_item, null);
			}
			// iv_logo and tv_name are adapter fields overwritten on each call rather than holders
			// stored per cell, so both findViewById lookups run on every bind.
			iv_logo = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			tv_name = (TextView) convertView.findViewById(R.id.tv_app_name);
			iv_logo.setImageResource(images[position]);
			tv_name.setText(names[position]);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// These ids must match the views registered in initWidget. A view without a listener never
		// reaches this switch, and an unmatched id does nothing.
		int id = v.getId();
		switch (id) {
		case R.id.about_company_introduce:// 认识我们
			start2Activity(CompanyIntroduceActivity.class);
			break;
		case R.id.about_focus_weibo:// 关注官方微博
			SinaWeiboManager swm = new SinaWeiboManager(null);
			// All three share cases format R.string.shared_app_conetnt with the same site address,
			// so changing the shared text means editing each call.
			swm.share2Weibo(this, getString(R.string.shared_app_conetnt, "http://www.company.example"));
			break;
		case R.id.about_focus_tencentweibo:// 关注官方腾讯微博
			ShareTencentWeiboActivity.shareMsg(AboutActivity.this,
					getString(R.string.shared_app_conetnt, "http://www.company.example"), 0);
			break;
		case R.id.about_focus_weixin:// 关注官方微信
			WeiXinManager wxm = new WeiXinManager();
			// The launcher icon is decoded again on every tap and handed to the WeChat share as
			// its image.
			Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			wxm.share2Weixin(AboutActivity.this, getString(R.string.app_name), getString(
					R.string.shared_app_conetnt, "http://www.company.example"), "http://www.company.example", img,
					WeiXinManager.ShareType.LINK, false);
			break;
		case R.id.about_sugggest:// 意见反馈
			start2Activity(SuggestBackActivity.class);
			break;
		case R.id.about_service_third:// 出行小助手
			start2Activity(AssistantActivity.class);
			break;
		case R.id.about_lin_dial_phone:// 热线电话
			openSystemDialPage(this, getString(R.string.constants_customer_service_phone));
			break;
		}

	}

	/**
	 * Starts the target through an explicit intent with no extras or flags. It is public, though
	 * only onClick in this file calls it.
	 */
	public void start2Activity(Class<?> baseActivityClass) {
		Intent intent = new Intent(AboutActivity.this, baseActivityClass);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
	}
}
