package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我的粉丝（agent.friend.list type=2的行）：行与好友行相同（对方为Focused、FocusedName、FocusedImage），不显示勾选框
 */
public class MyAttentionedFansAdapter extends CheckFriendsAdapter {

	public MyAttentionedFansAdapter(Context context, LinkedList<Map<String, String>> linkedList) {
		super(context, linkedList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		((ViewHolder) item.getTag()).cb_isCheck.setVisibility(View.GONE);
		return item;
	}
}
