package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the AutoLayout library (not served by any registry): holds the design size
 * (1920 x 1080) and this screen's size, from which AutoUtils scales design pixels.
 */
public class AutoLayoutConifg {
	private static final AutoLayoutConifg instance = new AutoLayoutConifg();
	private final int designWidth = 1920;
	private final int designHeight = 1080;
	private int screenWidth = designWidth;
	private int screenHeight = designHeight;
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

	public int getDesignWidth() {
		return designWidth;
	}

	public int getDesignHeight() {
		return designHeight;
	}
}
