package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.LinkedList;
import java.util.Map;

/**
 * 客源大厅列表：按调用方给的键和控件id逐个填写文字。第0个键为Need_Type（1二手房，3租赁），
 * 其控件显示类型图标；第12、13个键（最低价、最高价）合写在第12个控件并带单位；
 * 键之后多出的两个控件显示类型名称和更新日期（UpdateTime的日期部分）。
 */
public class ClientAdapter extends BaseAdapter {

	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater mInflater;
	private int layoutId;
	private String[] strData;
	private int[] viewId;

	public ClientAdapter(Context context, LinkedList<Map<String, String>> lList, int layId, String[] sData, int[] vId) {
		this.mInflater = LayoutInflater.from(context);
		this.mLinkedList = lList;
		this.layoutId = layId;
		this.strData = sData;
		this.viewId = vId;
	}

	@Override
	public int getCount() {
		return mLinkedList == null ? 0 : mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
		}
		Map<String, String> map = mLinkedList.get(position);
		for (int i = 1; i < strData.length; i++) {
			View view = convertView.findViewById(viewId[i]);
			if (view instanceof TextView) {
				((TextView) view).setText(map.get(strData[i]));
			}
		}
		// 类型：图标、名称与价格单位
		boolean lease = "3".equals(map.get(strData[0]));
		((ImageView) convertView.findViewById(viewId[0])).setImageResource(lease ? R.drawable.c_item_lease : R.drawable.c_item_second);
		((TextView) convertView.findViewById(viewId[strData.length])).setText(lease ? "租房" : "二手房");
		((TextView) convertView.findViewById(viewId[12])).setText(map.get(strData[12]) + "-" + map.get(strData[13]) + (lease ? "元/月" : "万元"));
		String time = map.get("UpdateTime");
		((TextView) convertView.findViewById(viewId[strData.length + 1])).setText(time != null ? time.split(" ")[0] : "");
		return convertView;
	}
}
