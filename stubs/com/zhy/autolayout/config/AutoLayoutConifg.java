package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the AutoLayout library (not served by any registry): holds the design size
 * (1920 x 1080) and this screen's size, from which AutoUtils scales design pixels.
 */
public class AutoLayoutConifg {
	public static final int DESIGN_WIDTH = 1920;
	public static final int DESIGN_HEIGHT = 1080;
	private static final AutoLayoutConifg instance = new AutoLayoutConifg();
	private int screenWidth = DESIGN_WIDTH;
	private int screenHeight = DESIGN_HEIGHT;
	private boolean useDeviceSize;

	public static AutoLayoutConifg getInstance() {
		return instance;
	}

	/** Scales to the whole display, not only the part the system bars leave. */
	public AutoLayoutConifg useDeviceSize() {
		useDeviceSize = true;
		return this;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (useDeviceSize) {
			context.getSystemService(android.view.WindowManager.class).getDefaultDisplay().getRealMetrics(dm);
		}
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
