/*
 * Lays out the tool menu as a ring. addMenuItems inflates one item per icon, each bound to its own
 * index, then appends one centre image last, so the last child is always the centre. onMeasure
 * lets every child take its natural size; onLayout spreads all but the last child evenly on a
 * circle and centres the last. changeCenter needs addMenuItems to have run first, since only that
 * creates the centre view.
 */
package com.gallara.jishitieclient.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.jishitieclient.R;

/**
 * The board's tool menu: one item (icon and text) per tool, laid out on a circle around a centre
 * image that shows the active tool. A tap on item i reports i, the index into the arrays given to
 * addMenuItems.
 */
public class PaintToolMenuLayout extends ViewGroup {

	public interface OnMenuItemClickListener {
		void itemClick(int index);
	}

	private OnMenuItemClickListener listener;
	private ImageView center;

	public PaintToolMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * imgs must be non-empty, because imgs[0] seeds the centre, and texts must be at least as long
	 * as imgs. Eight icons give nine children.
	 */
	public void addMenuItems(String[] texts, int[] imgs) {
		// A second call replaces the menu rather than adding to it, which keeps the centre as the
		// last child.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < imgs.length; i++) {
			// The listener captures this copy, so each item reports its own index and not the loop
			// variable's final value.
			final int index = i;
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(imgs[i]);
			((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(index);
					}
				}
			});
			addView(item);
		}
		View centerView = inflater.inflate(R.layout.menu_center_imageview, this, false);
		center = (ImageView) centerView.findViewById(R.id.id_circle_menu_item_center);
		// The centre starts on the first tool's icon until changeCenter swaps it.
		center.setImageResource(imgs[0]);
		addView(centerView);
	}

	public void changeCenter(int drawable) {
		center.setImageResource(drawable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// UNSPECIFIED lets each child report the size it wants; onLayout places children by those
		// measured sizes.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		// All children but the last are ring items; the last is the centre.
		int items = getChildCount() - 1;
		// Runs one step past the ring items so the centre, at index items, is laid out too.
		for (int i = 0; i <= items; i++) {
			View child = getChildAt(i);
			int x = cx;
			int y = cy;
			if (i < items) {
				// items go round from the top, clockwise
				double angle = 2 * Math.PI * i / items - Math.PI / 2;
				// The radius is pulled in by half the child's larger side so the child stays
				// inside the view. A 600×600 view with a 100×80 item gives 300 − 50 = 250. With
				// eight items, item 0 (angle −π/2) sits 250 above the centre and item 2 (angle 0)
				// sits 250 to its right.
				int radius = Math.min(cx, cy) - Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()) / 2;
				x += (int) (radius * Math.cos(angle));
				y += (int) (radius * Math.sin(angle));
			}
			// Integer halves round down, so an odd size loses a pixel: a 101-wide child is laid
			// out 100 wide.
			child.layout(x - child.getMeasuredWidth() / 2, y - child.getMeasuredHeight() / 2,
					x + child.getMeasuredWidth() / 2, y + child.getMeasuredHeight() / 2);
		}
	}
}
