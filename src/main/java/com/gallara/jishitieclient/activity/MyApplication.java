/*
 * Configures the AutoLayout scaling library from the device's size once, when the app process
 * starts and before any activity is created.
 */
package com.gallara.jishitieclient.activity;

import android.app.Application;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		AutoLayoutConifg config = AutoLayoutConifg.getInstance();
		config.useDeviceSize();
		config.init(this);
	}
}
