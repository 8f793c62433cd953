package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * Stand-in for the AutoLayout library: turns sizes given in design pixels into this screen's
 * pixels (screen size over design size).
 */
public class AutoUtils {

	public static int getPercentWidthSize(int val) {
		return val * AutoLayoutConifg.getInstance().getScreenWidth() / AutoLayoutConifg.DESIGN_WIDTH;
	}

	public static int getPercentHeightSize(int val) {
		return val * AutoLayoutConifg.getInstance().getScreenHeight() / AutoLayoutConifg.DESIGN_HEIGHT;
	}

	/** Scales the px sizes and paddings of a view and its children. */
	public static void auto(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = getPercentWidthSize(lp.width);
			}
			if (lp.height > 0) {
				lp.height = getPercentHeightSize(lp.height);
			}
		}
		view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
				getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				auto(group.getChildAt(i));
			}
		}
	}
}
