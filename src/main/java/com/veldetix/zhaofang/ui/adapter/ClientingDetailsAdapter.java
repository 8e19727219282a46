package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.ClientingDetailsActivity;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我的合作客源的参与人：同HousingDetailsAdapter。淘汰经页面的httpClientTYOrTT("2", ID)提交；
 * 其余按钮经页面（ListItemClickHelp）回报，which为按钮id：等待应答时同意btn_agree，合作中带看日志btn_addlog、
 * 录入成交btn_recordCJ，结束后评价btn_assess，分佣记录btn_recordFY和投诉btn_complaints（合作中或结束后）。
 */
public class ClientingDetailsAdapter extends HousingDetailsAdapter {

	public ClientingDetailsAdapter(Context context, LinkedList<Map<String, String>> linkedList, String clientStatus) {
		super(context, linkedList, clientStatus);
	}

	@Override
	protected boolean isShown(int id, int state) {
		if (id == R.id.btn_agree || id == R.id.btn_eliminate) {
			return state == 1;
		} else if (id == R.id.btn_assess) {
			return state == 4;
		} else if (id == R.id.btn_complaints || id == R.id.btn_recordFY) {
			return state == 2 || state == 4;
		}
		return state == 2;
	}

	@Override
	protected void onAction(View item, ViewGroup parent, int position, int which) {
		if (which == R.id.btn_eliminate) {
			((ClientingDetailsActivity) activity).httpClientTYOrTT("2", joins.get(position).get("ID"));
		} else {
			((ListItemClickHelp) activity).onClick(item, parent, position, which);
		}
	}
}
