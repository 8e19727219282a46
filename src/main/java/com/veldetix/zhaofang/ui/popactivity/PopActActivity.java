package com.veldetix.zhaofang.ui.popactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldetix.zhaofang.model.HousData;

import java.util.LinkedList;
import java.util.Map;

/**
 * 大厅的筛选弹窗，按btnID显示：0发布分类；1所在地区（区域，再选商圈）；2更多（条件，再选其值）。
 * 1、2选完第二级后以btnID为返回码带回Name、Value（第一级）和Name2、Value2（第二级）；第一级的"不限"直接带回。
 * "更多"的条件（Value）：coop.cooprate分成比例，min.cms保底佣金，house.propertytypename房屋类型，
 * coop.dividedway分成方式，room.leasetype租赁类型（仅当seltype为3租赁）。
 */
public class PopActActivity extends PopActSActivity {

	// 已选的第一级
	private Map<String, String> first;

	@Override
	protected void initView() {
		switch (btnID) {
		case 0:
			showList("发布分类", getTypeOptions());
			break;
		case 1:
			showList("所在地区", getOptions(HousData.getAreaList()));
			break;
		default:
			LinkedList<Map<String, String>> list = getOptions("分成比例", "coop.cooprate", "保底佣金", "min.cms",
					"房屋类型", "house.propertytypename", "分成方式", "coop.dividedway");
			if ("3".equals(getIntent().getStringExtra("seltype"))) {
				list.add(getOption("租赁类型", "room.leasetype"));
			}
			showList("更多", list);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, String> map = mLinkedList.get(position);
		if (btnID == 0 || (first == null && "".equals(map.get("Value")))) {
			super.onItemClick(parent, view, position, id);
		} else if (first == null) {
			first = map;
			showList(map.get("Name"), getSecondOptions(map.get("Value")));
		} else {
			Intent data = new Intent();
			data.putExtra("Name", first.get("Name"));
			data.putExtra("Value", first.get("Value"));
			data.putExtra("Name2", map.get("Name"));
			data.putExtra("Value2", map.get("Value"));
			setResult(btnID, data);
			finish();
		}
	}

	// 第二级：区域下的商圈，或"更多"某条件的取值
	private LinkedList<Map<String, String>> getSecondOptions(String value) {
		if (btnID == 1) {
			return getOptions(HousData.getBusinessAreaList(value));
		} else if ("coop.cooprate".equals(value)) {
			return getOptions(HousData.getDividList());
		} else if ("min.cms".equals(value)) {
			return getOptions("1000元以下", "1", "1000-3000元", "2", "3000-5000元", "3", "5000元以上", "4");
		} else if ("house.propertytypename".equals(value)) {
			return getOptions(HousData.getTypeList());
		} else if ("coop.dividedway".equals(value)) {
			return getOptions(HousData.getDividWayList());
		}
		return getOptions(HousData.getLeaseList());
	}
}
