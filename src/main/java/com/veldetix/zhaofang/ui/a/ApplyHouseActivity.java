package com.veldetix.zhaofang.ui.a;

import com.veldetix.zhaofang.ui.adapter.HousingManagerAdapter;

import java.util.LinkedList;
import java.util.Map;

/**
 * 房源待办列表(应标请求、需评价、带看日志、需分佣)：同合作客源的待办页，列我的房源
 */
public class ApplyHouseActivity extends ApplyClientActivity {

	//房源的接口与分类参数
	{
		apiNameClienting = "agent.coop.house.list";
		classKey = "cooptype";
	}

	@Override
	protected HousingManagerAdapter newAdapter(LinkedList<Map<String, String>> list) {
		return new HousingManagerAdapter(this, list, this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(tvTitle.getText().toString().replace("客源", "房源"));
	}

	//行点击打开房源详情
	@Override
	protected void openActivity(Class<?> cls) {
		super.openActivity(cls == ClientingDetailsActivity.class ? HousingDetailsActivity.class : cls);
	}
}
