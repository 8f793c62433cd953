package com.gallara.jishitieclient.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The side panel that holds the list of tags waiting for the teacher. A tap on its handle slides
 * the panel shut, so that only the handle shows, and open again.
 */
public class BidirSlidingLayout extends RelativeLayout {

	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEvent(final View handle) {
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = getTranslationX() == 0;
				setTranslationX(open ? getWidth() - handle.getWidth() : 0);
			}
		});
	}
}
