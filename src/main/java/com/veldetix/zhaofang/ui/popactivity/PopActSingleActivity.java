package com.veldetix.zhaofang.ui.popactivity;

import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;

import java.util.LinkedList;
import java.util.Map;

/**
 * 应标状态筛选弹窗（btnID 0，返回码0）：选项为参与状态（1等待应答，2合作中，3已淘汰，4已结束），
 * 标题带出调用方传来的条数TakeinCount
 */
public class PopActSingleActivity extends PopActSActivity {

	@Override
	protected void initView() {
		LinkedList<Map<String, String>> list = getOptions();
		for (int i = 0; i < HouseYBAdapter.JOIN_STATES.length; i++) {
			list.add(getOption(HouseYBAdapter.JOIN_STATES[i], String.valueOf(i + 1)));
		}
		String count = getIntent().getStringExtra("TakeinCount");
		showList(count != null ? "状态（共" + count + "）" : "状态", list);
	}
}
