/*
 * Supplies list rows for choosing a text background style, where each row fills its container with
 * the item's background colour and shows the item's text in the item's text colour. A row view is
 * inflated and scaled only when the list has none to recycle, and its two child views are cached
 * in a holder kept as the view's tag. getView then only rebinds data for the given position.
 */
package com.gallara.jishitieclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.model.FontBackGround;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 设置文字背景色适配器
 * */
public class FontBackGroundAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's list reference; a null list makes getCount throw a
	 * NullPointerException.
	 */
	private ArrayList<FontBackGround> FontBackGrounds = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public FontBackGroundAdapter(Context context,ArrayList<FontBackGround> FontBackGrounds){
		this.context = context;
		this.FontBackGrounds = FontBackGrounds;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return FontBackGrounds.size();
	}

	@Override
	public Object getItem(int position) {
		return FontBackGrounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fontbackgrounditem, null);
			holder = new ViewHolder();
			holder.llfontbackgroundrl = (RelativeLayout) convertView.findViewById(R.id.llfontbackgroundrl);
			holder.llfontbackgroundtv = (TextView) convertView.findViewById(R.id.llfontbackgroundtv);
			// Scaling runs only on a freshly inflated row, so recycled rows are not scaled a
			// second time.
			AutoUtils.auto(convertView);  
			// The holder stored in the tag lets the recycled branch skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FontBackGround fontBackGround = FontBackGrounds.get(position);
		// Color.parseColor takes forms such as "#FF0000" (opaque red) or "#80FF0000"; any
		// unparsable string throws IllegalArgumentException, so every item needs valid colour
		// strings.
		holder.llfontbackgroundrl.setBackgroundColor(Color.parseColor(fontBackGround.getBackgroundcolor()));
		holder.llfontbackgroundtv.setText(fontBackGround.getText());
		holder.llfontbackgroundtv.setTextColor(Color.parseColor(fontBackGround.getTextcolor()));
		return convertView;
	}
	
	class ViewHolder {
		
		
		public RelativeLayout llfontbackgroundrl;
		public TextView llfontbackgroundtv;
		
		
	}

}
