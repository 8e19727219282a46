package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.a.HousingDetailsActivity;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我的合作房源的参与人（agent.coop.joins的行）：进度沿用HouseJoinsAdapter，下方为参与人姓名和操作按钮。
 * 等待应答的参与人可同意或淘汰，经页面的httpClientTYOrTT(result, ID)提交：result "1"同意，"2"淘汰。
 */
public class HousingDetailsAdapter extends HouseJoinsAdapter {

	// 操作按钮
	private static final int[] BUTTONS = { R.id.btn_agree, R.id.btn_eliminate, R.id.btn_addlog, R.id.btn_recordCJ,
			R.id.btn_recordFY, R.id.btn_assess, R.id.btn_complaints };

	protected Context activity;
	protected LinkedList<Map<String, String>> joins;
	private LayoutInflater inflater;

	public HousingDetailsAdapter(Context context, LinkedList<Map<String, String>> linkedList, String houseStatus) {
		super(context, linkedList, houseStatus);
		activity = context;
		joins = linkedList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LinearLayout item = convertView != null ? (LinearLayout) convertView
				: (LinearLayout) inflater.inflate(R.layout.activity_a_join_item, null);
		// 进度画在操作栏之上，复用时交回父类
		View progress = super.getView(position, item.getChildCount() > 1 ? item.getChildAt(0) : null, parent);
		if (item.getChildCount() == 1) {
			item.addView(progress, 0);
		}
		Map<String, String> row = joins.get(position);
		((TextView) item.findViewById(R.id.tv_join_name)).setText(ParseJsonUtils.jsonToMap(row.get("ParticipationerName")).get("Name"));
		int state = HouseYBAdapter.getJoinState(row);
		// 合作中的参与人，投诉菜单多出"关闭参与"
		item.setTag(state == 2 ? "yes" : null);
		for (final int id : BUTTONS) {
			View btn = item.findViewById(id);
			btn.setVisibility(isShown(id, state) ? View.VISIBLE : View.GONE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAction(item, parent, position, id);
				}
			});
		}
		return item;
	}

	// 等待应答时可同意或淘汰
	protected boolean isShown(int id, int state) {
		return state == 1 && (id == R.id.btn_agree || id == R.id.btn_eliminate);
	}

	// 同意或淘汰
	protected void onAction(View item, ViewGroup parent, int position, int which) {
		((HousingDetailsActivity) activity).httpClientTYOrTT(which == R.id.btn_agree ? "1" : "2", joins.get(position).get("ID"));
	}
}
