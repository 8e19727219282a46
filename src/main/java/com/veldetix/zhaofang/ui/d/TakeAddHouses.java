package com.veldetix.zhaofang.ui.d;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.adapter.AddHouseAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 带客看房：选出要带客户看的楼盘，可删除；长按查看（房源大厅按楼盘查找）或删除
 */
public class TakeAddHouses extends BaseActivity implements ListItemClickHelp {
	private TextView tvTitle;
	private ListView lvHouses;
	private Button btnAddHouse;
	private AddHouseAdapter addHouseAdapter;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private static final int PW_NUM = 200;//选择楼盘

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_take_add_houses);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvHouses = (ListView) findViewById(R.id.lv_houses);
		btnAddHouse = (Button) findViewById(R.id.btn_add_house);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.take_add_houses));
		addHouseAdapter = new AddHouseAdapter(this, mLinkedList, this);
		lvHouses.setAdapter(addHouseAdapter);
		btnAddHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TakeAddHouses.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
		});
		lvHouses.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMenu(position);
				return true;
			}
		});
	}

	/**
	 * 选中的楼盘加入列表（取消时 Name 为空）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PW_NUM && data != null && !"".equals(data.getStringExtra("Name"))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ID", data.getStringExtra("ID"));
			map.put("HouseName", data.getStringExtra("Name"));
			mLinkedList.add(map);
			addHouseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 行上的删除
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		if (which == R.id.iv_item_delete) {
			mLinkedList.remove(position);
			addHouseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 长按楼盘：删除，或到房源大厅查看该楼盘的合作房源
	 */
	private void showMenu(final int position) {
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(TakeAddHouses.this);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mLinkedList.remove(position);
				addHouseAdapter.notifyDataSetChanged();
			}
		});
		builder.setNeutralButton("查看房源", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 房源大厅读取 strMark 为 "BHouse" 时的楼盘名作为搜索词
				ZFApplication app = ZFApplication.getInstance();
				app.strkey = mLinkedList.get(position).get("HouseName");
				app.strHouseName = mLinkedList.get(position).get("HouseName");
				app.strMark = "BHouse";
				MainTabActivity.showTag("B_ACTIVITY");
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
