/*
 * Supplies list rows for choosing a text size, each showing the item's text drawn at the item's
 * own size. It reuses the background-style row layout and its view ids, but only the label is
 * bound here, so the container keeps whatever the layout gives it. Rows are inflated and scaled
 * once and then recycled through a holder kept in the view's tag.
 */
package com.gallara.jishitieclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.jishitieclient.R;
import com.gallara.jishitieclient.model.FontSize;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 设置文字大小适配器
 * */
public class FontSizeAdapter extends BaseAdapter {

	/**
	 * Held as passed by the caller, so a null list fails on the first getCount call.
	 */
	private ArrayList<FontSize> FontSizes = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public FontSizeAdapter(Context context,ArrayList<FontSize> FontSizes){
		this.context = context;
		this.FontSizes = FontSizes;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return FontSizes.size();
	}

	@Override
	public Object getItem(int position) {
		return FontSizes.get(position);
	}

	@Override
	public long getItemId(int position) {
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
			// Scaling is done only for new rows; recycled rows already carry the adjusted sizes.
			AutoUtils.auto(convertView);  
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FontSize fontsize = FontSizes.get(position);
		holder.llfontbackgroundtv.setText(fontsize.getText());
		// TextView.setTextSize(float) reads the value in scaled pixels, so a size of 20 shows as
		// 20sp. Setting it on every bind keeps a recycled row from keeping the previous item's
		// size.
		holder.llfontbackgroundtv.setTextSize(fontsize.getTextsize());
		return convertView;
	}
	
	class ViewHolder {
		
		
		public RelativeLayout llfontbackgroundrl;
		public TextView llfontbackgroundtv;
		
		
	}
}
