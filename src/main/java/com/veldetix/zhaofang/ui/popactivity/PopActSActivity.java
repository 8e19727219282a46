package com.veldetix.zhaofang.ui.popactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 管理列表的筛选弹窗，按btnID显示：0状态（House_Status），1分类（二手房/租赁），2公开方式。
 * 点选后以btnID为返回码带回Name和Value，"不限"的Value为空；点窗外或返回则不带数据。
 */
public class PopActSActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 调用方的按钮编号，也是返回码
	protected int btnID;

	private TextView tvTitle;
	private ListView lvPopact;

	// 当前显示的选项
	protected LinkedList<Map<String, String>> mLinkedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popact);
		// 点窗外关闭
		setFinishOnTouchOutside(true);
		btnID = getIntent().getIntExtra("btnID", 0);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_popact_title);
		lvPopact = (ListView) findViewById(R.id.lv_popact);
		lvPopact.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		switch (btnID) {
		case 0:
			showList("状态", getOptions("合作中", "1", "已成交", "3", "已完成", "4"));
			break;
		case 1:
			showList("分类", getTypeOptions());
			break;
		default:
			showList("公开方式", getOptions(HousData.getPubList()));
			break;
		}
	}

	// 显示一组选项
	protected void showList(String title, LinkedList<Map<String, String>> list) {
		tvTitle.setText(title);
		mLinkedList = list;
		lvPopact.setAdapter(new CustomAdapter(this, list, R.layout.activity_app_popwin_item, new String[] { "Name" },
				new int[] { R.id.tv_item_txt }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("Name", mLinkedList.get(position).get("Name"));
		data.putExtra("Value", mLinkedList.get(position).get("Value"));
		setResult(btnID, data);
		finish();
	}

	// 房源/客源分类：1二手房，3租赁
	protected static LinkedList<Map<String, String>> getTypeOptions() {
		return getOptions("二手房", "1", "租赁", "3");
	}

	// "不限"（值为空）在前，后接成对的名称和值
	protected static LinkedList<Map<String, String>> getOptions(String... nameValues) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		list.add(getOption("不限", ""));
		for (int i = 0; i < nameValues.length; i += 2) {
			list.add(getOption(nameValues[i], nameValues[i + 1]));
		}
		return list;
	}

	// 代码表前加"不限"
	protected static LinkedList<Map<String, String>> getOptions(List<Map<String, String>> codes) {
		LinkedList<Map<String, String>> list = getOptions();
		list.addAll(codes);
		return list;
	}

	protected static Map<String, String> getOption(String name, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Name", name);
		map.put("Value", value);
		return map;
	}
}
