/*
 * Lists house names from a list of string maps, and each row has a delete control whose clicks go
 * to the ListItemClickHelp callback passed in. The adapter keeps the caller's list by reference,
 * so the caller's changes show once the list view is refreshed.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

public class AddHouseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private LinkedList<Map<String, String>> listStr = new LinkedList<>();
	private ListItemClickHelp callback;

	public AddHouseAdapter(Context context,
			LinkedList<Map<String, String>> listStr, ListItemClickHelp callback) {
		this.context = context;
		// Replaces the field's empty list, and getCount and getView expect the passed list to be
		// non-null.
		this.listStr = listStr;
		inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_d_take_item, null);
			vh = new ViewHolder();
			vh.tvHouseName = (TextView) convertView
					.findViewById(R.id.tv_item_house_name);
			vh.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_item_delete);
			vh.llItemDelete = (LinearLayout) convertView
					.findViewById(R.id.ll_item_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		
		// 加上删除监听
				final View view = convertView;
				final int p = position;
				final int viewID = vh.ivDelete.getId();
				vh.llItemDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, p, viewID);
					}
				});

				// A null entry shows the --.-- placeholder instead of a house name.
				if (listStr.get(position) != null) {
					vh.tvHouseName.setText(listStr.get(position).get("HouseName"));
				} else {
					vh.tvHouseName.setText("--.--");
				}
		return convertView;
	}

	class ViewHolder {
		TextView tvHouseName;
		ImageView ivDelete;
		LinearLayout llItemDelete;
	}
}
