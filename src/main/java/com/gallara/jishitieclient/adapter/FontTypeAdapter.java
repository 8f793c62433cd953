/*
 * Supplies list rows for choosing a text style, each showing the item's text in the item's
 * typeface. Like the size adapter, it reuses the background-style row layout and binds only the
 * label. Row views are inflated and scaled once, then recycled through a holder stored as the view
 * tag, and each bind resets both text and typeface.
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
import com.gallara.jishitieclient.model.FontType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 设置文字风格适配器
 * */
public class FontTypeAdapter extends BaseAdapter {

	/**
	 * The caller's list is used directly; a null list fails as soon as the list asks for the
	 * count.
	 */
	private ArrayList<FontType> FontTypes = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public FontTypeAdapter(Context context,ArrayList<FontType> FontTypes){
		this.context = context;
		this.FontTypes = FontTypes;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return FontTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return FontTypes.get(position);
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
			// Only new rows are scaled, so reused rows keep the sizes they were given on first
			// inflation.
			AutoUtils.auto(convertView);  
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FontType fontType = FontTypes.get(position);
		holder.llfontbackgroundtv.setText(fontType.getText());
		// The typeface is set on every bind, so a reused row never keeps the style of the item it
		// showed before.
		holder.llfontbackgroundtv.setTypeface(fontType.getTexttype());
		return convertView;
	}
	
	class ViewHolder {
		
		
		public RelativeLayout llfontbackgroundrl;
		public TextView llfontbackgroundtv;
		
		
	}
}
