/*
 * Hosts the app's main tabbed screen. A TabHost holds one child activity per tab, while a custom
 * LinearLayout row of inflated indicator views, also kept in mTabViews, serves as the visible tab
 * bar. onCreate builds the tabs and then picks the starting tab from the intent, falling back to
 * flight query; indicator clicks, onNewIntent and results from the login and home screens reach
 * the same selection path. Each switch goes through selectTab, which matches indicator tags
 * against the TabHost tag, so both must use the same id string. The member center tab needs a
 * login: without one, the login screen opens instead, and a RESULT_OK from it switches to that
 * tab.
 */
package com.evdazo.flight.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.oblenix.util.LogUtil;
import com.oblenix.util.ViewUtil;
import com.evdazo.flight.App;
import com.evdazo.flight.R;
import com.evdazo.flight.util.DynamicManager;
import com.evdazo.flight.util.Manager;
import com.evdazo.flight.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主页面
 */
public class MainActivity extends TabActivity {
	
	/**
	 * 选择指定的标签页, value - String类型, 属性值必须为TAB_ABOUT、TAB_ZERO_CARD、TAB_FLIGHT_NEWS、TAB_FLIGHT_QUERY、TAB_MEMBER_CENTER 
	 */
	public static final String TAB = "tab";

	/**
	 * 刷新数据, value - 不设置
	 */
	public static final String REFRESH = "refresh";
	
	/**
	 * 关于我们标签ID
	 */
	public static final String TAB_ABOUT =  "about";

	/**
	 * 0利卡页面标签ID
	 */
	public static final String TAB_ZERO_CARD = "zero_card";

	/**
	 * 航班动态页面标签ID
	 */
	public static final String TAB_FLIGHT_NEWS = "flight_news";

	/**
	 * 机票查询页面标签ID
	 */
	public static final String TAB_FLIGHT_QUERY = "flight_query";
	
	/**
	 * 会员中心页面标签ID
	 */
	public static final String TAB_MEMBER_CENTER = "member_center";

	/**
	 * 标签容器视图
	 */
	private LinearLayout mTabLayout;
	
	/**
	 * 标签视图列表
	 */
	private List<View> mTabViews = new ArrayList<View>();
	
	/**
	 * 登录页面请求码
	 */
	private final int REQUEST_CODE_LOGIN = 0;
	
	/**
	 * 首页请求码
	 */
	private final int REQUEST_CODE_HOME = 1;
	
	// 生命周期
	
	/**
	 * 创建页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d(getClass(), "onCreate");
		super.onCreate(savedInstanceState);
		// Registers this activity in the app-wide list; onDestroy removes it, so the two calls
		// must stay paired.
		App.getCurrentApp().getActivities().add(this);
		
		// When the app is not active the activity finishes without building any UI; onStart
		// repeats this check for when the activity comes back to the foreground.
		if(!App.getCurrentApp().isActive()) {
			finish();
		} else {
			setContentView(R.layout.activity_main);
			mTabLayout = (LinearLayout)findViewById(R.id.tab_layout);
			// setTabs must run after mTabLayout is looked up, because addTab adds indicator views
			// and separators to it.
			setTabs();
			String tab = getIntent().getStringExtra(TAB);
			if(TextUtils.isEmpty(tab)) {
				tab = TAB_FLIGHT_QUERY;
			}
			// Opening member center without a login leaves flight query selected underneath and
			// opens login; onActivityResult then switches tabs if login succeeds.
			if(TAB_MEMBER_CENTER.equals(tab) && !Manager.hasLogin()) {
				tab = TAB_FLIGHT_QUERY;
				openLogin();
			}
			selectTab(tab);
		}
	}
	
	/**
	 * 设置标签
	 */
	private void setTabs() {
		// Call order sets both the TabHost tab order and the left-to-right order of the custom
		// indicators.
		addTab(TAB_FLIGHT_QUERY, "机票查询", R.drawable.tab_0, FlightQueryActivity.class);
		addTab(TAB_FLIGHT_NEWS, "航班动态", R.drawable.tab_1, DynamicFoucsListActivity.class);
		addTab(TAB_MEMBER_CENTER, "会员中心", R.drawable.tab_2, MemberCenterActivity.class);
		addTab(TAB_ZERO_CARD, "0利卡", R.drawable.tab_3, PromotionCardActivity.class);
		addTab(TAB_ABOUT, "关于我们", R.drawable.tab_4, AboutActivity.class);
	}
	
	/**
	 * 添加标签
	 * @param id - 标签ID
	 * @param tabText - 标签文字
	 * @param drawableId - 图片资源
	 * @param c - 标签对应的页面
	 */
	private void addTab(String id, String tabText, int drawableId, Class<?> c) {
		TabHost th = getTabHost();
		th.addTab(th.newTabSpec(id)
				.setIndicator(tabText)
				.setContent(new Intent(this, c)));

		// Inflated with mTabLayout as parent but not attached, so its layout params come from the
		// row; it is added below, after any separator.
		View tabIndicatorView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabLayout, false);
		
		ImageView iconImageView = (ImageView)tabIndicatorView.findViewById(R.id.icon);
		iconImageView.setImageResource(drawableId);

		tabIndicatorView.setOnTouchListener(new TabViewTouchListener(tabIndicatorView));
		tabIndicatorView.setOnClickListener(new TabViewClickListener(id));
		// The tag holds the tab id; selectTab compares it with equals, and every indicator gets
		// one here, so the tag is never null.
		tabIndicatorView.setTag(id);

		// A separator goes only before the second and later indicators, so five tabs give four
		// 1-pixel lines: mTabLayout ends with nine children while mTabViews has five.
		if(mTabLayout.getChildCount() > 0) {
			// 标签之间的分隔线
			View line = new View(this);
			line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT));
			line.setBackgroundColor(0xffcac7b6);
			mTabLayout.addView(line);
		}
		
		mTabLayout.addView(tabIndicatorView);
		mTabViews.add(tabIndicatorView);
	}

	/**
	 * 选择标签
	 * @param tabId - 标签ID
	 */
	public void selectTab(String tabId) {
		LogUtil.d("select tab " + tabId);
		for(View tabView : mTabViews) {
			// Exactly one indicator is marked selected when tabId matches a tag; an unknown id
			// leaves all of them unselected.
			setViewSelected(tabView, tabView.getTag().equals(tabId));
		}
		getTabHost().setCurrentTabByTag(tabId);
	}

	/**
	 * 标签视图点击监听器
	 * 默认	点击->跳转页面
	 */
	private class TabViewClickListener implements View.OnClickListener {
		
		/**
		 * 标签ID
		 */
		private String tabId;
		
		public TabViewClickListener(String tabId) {
			this.tabId = tabId;
		}
		
		@Override
		public void onClick(View v) {
			
			// If there are no saved flight-status records, the dynamic search screen opens instead
			// and the current tab stays selected.
			if(TAB_FLIGHT_NEWS.equals(tabId)) {
				// 航班动态页面
				
				if(DynamicManager.read(MainActivity.this, false).size() == 0) {
					// 没有动态查询记录则直接打开航班查询页面
					Manager.openDynamicSearch(MainActivity.this, null, false);
				} else {
					selectTab(tabId);
				}
				
			} else if(TAB_MEMBER_CENTER.equals(tabId)) {
				// 会员中心页面
				
				// 如果没有登录则打开登录页面, 否则显示会员中心页面
				if(!Manager.hasLogin()) {
					openLogin();
				} else {
					selectTab(tabId);
				}
			} else {
				// 其他页面
				
				selectTab(tabId);
			}
			
		}

	}
	
	// 方法

	/**
	 * 标签视图触摸监听器
	 * 背景颜色, 按下 - pressed  正常 - normal 
	 */
	private class TabViewTouchListener implements View.OnTouchListener {
		
		/**
		 * 当前标签视图
		 */
		private View tabView;
		
		/**
		 * 触摸是否有效, 当触摸点移出标签视图范围时为false, 否则为true
		 */
		private boolean isTouchValid;
		
		/**
		 * The listener draws the pressed state itself and fires performClick, because onTouch
		 * returns true and so consumes every event on the indicator.
		 */
		public TabViewTouchListener(View tabView) {
			this.tabView = tabView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			float x, y;
			
			x = event.getX();
			y = event.getY();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouchValid = true;
				onTouchDown();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouchValid = false;
				onTouchInvalid();
				// A click fires only on ACTION_UP inside the view, never on cancel; for a
				// 120-pixel-wide tab, lifting at x=130 clears the press but does not click.
				if(event.getAction() == MotionEvent.ACTION_UP && isTouchInside(x, y)) {
					tabView.performClick();
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Leaving the bounds clears the pressed look once; moving back inside does not
				// restore it, but lifting inside still clicks because UP rechecks the position.
				if(isTouchValid && !isTouchInside(x, y)) {
					isTouchValid = false;
					onTouchInvalid();
				}
				break;
			}
			
			return true;
		}
		
		/**
		 * 有效触按下
		 */
		private void onTouchDown() {
			// 按下时改变背景颜色
			setViewPressed(tabView, true);
		}
		
		/**
		 * 触摸无效(按下后移动到范围外或按钮抬起时触发)
		 */
		private void onTouchInvalid() {
			// 背景颜色改回正常
			setViewPressed(tabView, false);
		}
		
		/**
		 * 触摸点是否在视图范围内
		 * @param x - 触摸点x坐标
		 * @param y - 触摸点y坐标
		 * @return
		 */
		private boolean isTouchInside(float x, float y) {
			// Coordinates are relative to the view and the edges count as inside, so x=0 and
			// x=width both pass.
			if(x < 0 || x > tabView.getWidth() || y < 0 || y > tabView.getHeight()) {
				return false;
			}
			return true;
		}
		
	}

	/**
	 * 设置指定控件是否为按下状态
	 * @param view - 指定的控件
	 * @param pressed - 是否为按下状态
	 */
	private void setViewPressed(View view, boolean pressed) {
		ViewUtil.setViewPressed(view, pressed);
	}
	
	/**
	 * 设置指定控件是否为选择状态
	 * @param view - 指定的控件
	 * @param selected - 是否为选中状态
	 */
	private void setViewSelected(View view, boolean selected) {
		ViewUtil.setViewSelected(view, selected);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {

		// Result of the login screen opened by openLogin.
		case REQUEST_CODE_LOGIN:
			
			// 登录页面结束, 根据返回码处理
			if(resultCode == RESULT_OK) {
				// 登录成功, 切换到会员中心页面
				selectTab(TAB_MEMBER_CENTER);
			}
			break;
			
		// Result of the home screen opened from onBackPressed, which returns the tab to show.
		case REQUEST_CODE_HOME:
			
			// 回到首页
			if(resultCode == RESULT_OK) {
				// 回到首页且指定切换到指定页面
				String tab = data.getStringExtra(TAB);
				selectTab(tab);
			}
			break;
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
	}
	
	/**
	 * 销毁页面
	 */
	@Override
	protected void onDestroy() {
		LogUtil.d(getClass(), "onDestroy");
		App.getCurrentApp().getActivities().remove(this);
		// Calls FlightNewsActivity.clearQueryInfo, a static call, when the main page goes away.
		FlightNewsActivity.clearQueryInfo();
		super.onDestroy();
	}

	/**
	 * 处理新的intent(程序已经在运行的情况下打开)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Acts only when the new intent carries TAB; unlike onCreate, there is no default tab and
		// no flight-query fallback before login.
		if(intent.hasExtra(TAB)) {
			// 切换到指定页面
			String tab = intent.getStringExtra(TAB);
			if(TAB_MEMBER_CENTER.equals(tab) && !Manager.hasLogin()) {
				// 如果没有登录则打开登录页面
				openLogin();
			} else {
				selectTab(tab);
			}
		}
	}
	
	/**
	 * 打开登录页面
	 */
	private void openLogin() {
		Manager.openLogin(this, REQUEST_CODE_LOGIN, false);
	}
	
	/**
	 * 返回按键回调(返回到首页)
	 */
	@Override
	public void onBackPressed() {
		// Back does not finish this page; it opens home for a result and plays the transition.
		HomeActivity.startHome(this, false, REQUEST_CODE_HOME);
		Util.activityHomeAnimation(this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the page closes if the app became inactive
		// while it was hidden.
		if(!App.getCurrentApp().isActive()) {
			finish();
		}
	}

}
