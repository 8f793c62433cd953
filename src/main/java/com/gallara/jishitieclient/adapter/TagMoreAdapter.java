/*
 * Adapts a list of drawable resource ids. getItem returns the id itself and getItemId the
 * position. getView reuses a recycled cell when one is offered, inflating more_tag_item only
 * otherwise, then sets its image to the id at that position.
 */
package com.gallara.jishitieclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallara.jishitieclient.R;

import java.util.List;

/**
 * 贴纸选择适配器: one sticker image per cell, in list order.
 */
public class TagMoreAdapter extends BaseAdapter {

	private List<Integer> tagIds;
	private LayoutInflater inflater;

	public TagMoreAdapter(Context context, List<Integer> tagIds) {
		this.tagIds = tagIds;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return tagIds.size();
	}

	@Override
	public Object getItem(int position) {
		return tagIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No root is passed, so the cell's own layout parameters in the layout file are not
			// applied on inflation.
			convertView = inflater.inflate(R.layout.more_tag_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_tag)).setImageResource(tagIds.get(position));
		return convertView;
	}
}
