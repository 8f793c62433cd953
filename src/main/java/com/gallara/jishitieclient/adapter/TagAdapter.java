/*
 * Lists decals that are waiting on review, each row showing the decal's bitmap, a status label
 * chosen from its state, and a check button. A tap on that button hands the row's decal to the
 * CheckButtonListener passed in by the caller. A null list becomes an empty one, so an adapter
 * built without data shows no rows instead of failing. Rows are inflated once and recycled through
 * a holder kept in the view tag.
 */
package com.gallara.jishitieclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.model.Decal;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

	private List<Decal> insertingDecalList;
	private CheckButtonListener listener;
	private Context context;
	private LayoutInflater inflater;

	public TagAdapter(Context context, List<Decal> insertingDecalList, CheckButtonListener listener) {
		this.context = context;
		// A null list is swapped for an empty ArrayList, so getCount returns 0 rather than
		// throwing.
		if (insertingDecalList != null) {
			this.insertingDecalList = insertingDecalList;
		} else {
			this.insertingDecalList = new ArrayList<Decal>();
		}
		this.inflater = LayoutInflater.from(context);
		// A null listener leaves the field null, and the click handler below calls it without any
		// check, so a listener is needed whenever the buttons can be tapped.
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public int getCount() {
		return this.insertingDecalList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.insertingDecalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checking_tag_item, null);
			holder = new ViewHolder();
			holder.checkButton = (ImageButton) convertView.findViewById(R.id.checkButton);
			holder.tagStatue = (TextView) convertView.findViewById(R.id.tagState);
			holder.tag = (ImageView) convertView.findViewById(R.id.myTag);
			AutoUtils.auto(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Decal decal = insertingDecalList.get(position);
		holder.tag.setImageBitmap(decal.getNewBackgound());
		// State 0 shows "being reviewed"; any other state value, not only 1, shows "review not
		// passed".
		if (decal.getState() == 0) {
			holder.tagStatue.setText("正在审核");
		} else {
			holder.tagStatue.setText("审核未通过");
		}
		// A fresh click listener is attached on every bind, so a recycled button always reports
		// the decal now at this position. Without it, a button would report the decal captured
		// when the row was first shown.
		holder.checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.checkTag(decal);
			}
		});
		return convertView;
	}

	class ViewHolder {

		public ImageButton checkButton;
		public TextView tagStatue;
		public ImageView tag;
	}

	/**
	 * Implemented by the owner of the list to act on the decal whose check button was tapped.
	 */
	public interface CheckButtonListener {
		public void checkTag(Decal decal);
	}
}
