package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我应标的房源（agent.join.list的行，房源在"house"中）。按钮经页面（ListItemClickHelp）回报，which为按钮id：
 * 合作中可写带看日志btn_d_c，结束后可评价btn_d_e，投诉btn_complaints总在；未结束的行tag为"yes"（投诉菜单多出关闭/退出）。
 */
public class HouseYBAdapter extends HousingManagerAdapter {

	// 参与状态名称，下标+1为状态值（也是状态筛选的值）
	public static final String[] JOIN_STATES = { "等待应答", "合作中", "已淘汰", "已结束" };

	/**
	 * 参与状态：1等待应答，2合作中（Select_Status 2），3已淘汰（Select_Status 3），
	 * 4已结束（Participation_Status 3退出、5关闭、7别人成交，或进度到6）
	 */
	public static int getJoinState(Map<String, String> row) {
		String part = row.get("Participation_Status");
		if ("3".equals(row.get("Select_Status"))) {
			return 3;
		}
		if ("3".equals(part) || "5".equals(part) || "7".equals(part) || "6".equals(row.get("Participation_Progress"))) {
			return 4;
		}
		return "2".equals(row.get("Select_Status")) ? 2 : 1;
	}

	// 行内房源或客源的键
	protected String listingKey = "house";

	public HouseYBAdapter(Context context, LinkedList<Map<String, String>> linkedList) {
		super(context, linkedList, (ListItemClickHelp) context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		int state = getJoinState(mLinkedList.get(position));
		item.setTag(state <= 2 ? "yes" : null);
		return item;
	}

	@Override
	protected Map<String, String> getListing(Map<String, String> row) {
		return ParseJsonUtils.jsonToMap(row.get(listingKey));
	}

	@Override
	protected String getState(Map<String, String> row) {
		return JOIN_STATES[getJoinState(row) - 1];
	}

	@Override
	protected boolean isShown(int id, Map<String, String> row) {
		int state = getJoinState(row);
		return id == R.id.btn_complaints || (id == R.id.btn_d_c && state == 2) || (id == R.id.btn_d_e && state == 4);
	}
}
