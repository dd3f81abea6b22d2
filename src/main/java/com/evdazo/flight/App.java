/*
 * Sets up process-wide state when the application starts: screen size, server endpoints, the saved
 * login and the image loader. The running instance is kept in a static field so that static
 * helpers such as getPreferenceManager can reach a Context. BaseActivity adds each screen to the
 * activities list and removes it again when the screen is destroyed.
 */
package com.evdazo.flight;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序入口：保存当前实例、打开的界面列表和运行状态，初始化图片加载、服务器地址和登录用户信息
 */
public class App extends Application {
	/**
	 * Assigned at the start of onCreate and null before it, so static accessors only work once the
	 * application has been created.
	 */
	private static App currentApp;

	private List<Activity> activities = new ArrayList<Activity>();

	private boolean active = false;

	// 首页轮播图上次显示的页码
	public int currentItem = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must stay first: Constants.initUserInfo below calls App.getPreferenceManager, which
		// reads currentApp.
		currentApp = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.screenWidth = dm.widthPixels;
		Constants.screenHeight = dm.heightPixels;
		// Endpoints are built before the user info is read and before any screen can send a
		// request.
		Constants.initServer(getString(R.string.api_server));
		Constants.initUserInfo();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static App getCurrentApp() {
		return currentApp;
	}

	public static PreferencesManager getPreferenceManager() {
		return PreferencesManager.getInstance(currentApp);
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
