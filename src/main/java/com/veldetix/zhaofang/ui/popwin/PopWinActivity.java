/*
 * Shows a dimmed list of options chosen by the "num" extra and returns the tapped entry's name and
 * value to the launching screen. initData reads num, and initView switches on it to load a list of
 * maps from HousData and a title from the intent. It then binds that list to a CustomAdapter that
 * shows each map's "Name". onItemClick looks up the same list by position, puts "Name" and "Value"
 * into a result intent and uses num as the result code, so a caller with several pickers can tell
 * which one answered.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.LinkedList;
import java.util.Map;

/**
 * 弹窗选择列表Activity
 * 
 */
public class PopWinActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 列表
	private ListView lvPopwin;

	// 标题
	private TextView tvPopwinTitle;

	// 适配器
	private CustomAdapter customAdapter;

	// 传递参数
	private int num;
	
	// 房屋数据
	private LinkedList<Map<String, String>> mlLinkedList = new LinkedList<Map<String, String>>();

	// //////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popwin);

		// 1.初始化变量
		initData();
		// 2.初始化全局控件
		findViewById();
		// 3.初始化组件样式
		initView();

	}

	/**
	 * 初始化变量
	 */
	private void initData() {
		// 设置背景遮暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Half-strength dimming of the window behind, the same as the pop-up menus use.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		num = 0;

		if (getIntent() != null) {
			// num drives both which list is loaded and the result code; the default 0 matches no
			// case in initView.
			num = getIntent().getIntExtra("num", 0);
		}
	}

	/**
	 * 初始化全局的组件
	 */
	@Override
	protected void findViewById() {
		tvPopwinTitle = (TextView) findViewById(R.id.tv_popwin_title);
		lvPopwin = (ListView) findViewById(R.id.lv_popwin);
	}

	/**
	 * 初始化页面控件
	 */
	@Override
	protected void initView() {
		
		// 注册点击事件
		lvPopwin.setOnItemClickListener(this);
				
		// Any num without a case leaves mlLinkedList as the empty list it was created with, so no
		// rows show and the title keeps its layout text.
		switch (num) {
		// 区域(在寻找城市下的)
		case 101:
			// Case 101 loads business areas for "areaId"; when that extra is missing,
			// getStringExtra yields null, and that is what HousData receives.
			mlLinkedList = HousData.getBusinessAreaList(getIntent() != null ? getIntent().getStringExtra("areaId") : "");
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 户型
		case 12:
			// Cases 12, 17 and 171 build room types with getRoomTypeList, while 121 and 122 use
			// getRoomTypeList2. All of them pass the "no" int (0 if absent) and the "desc" string.
			mlLinkedList = HousData.getRoomTypeList((getIntent() != null ? getIntent().getIntExtra("no", 0) : 0),
					(getIntent() != null ? getIntent().getStringExtra("desc") : ""));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 121:
			mlLinkedList = HousData.getRoomTypeList2((getIntent() != null ? getIntent().getIntExtra("no", 0) : 0),
					(getIntent() != null ? getIntent().getStringExtra("desc") : ""));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 最高户型
		case 122:
			mlLinkedList = HousData.getRoomTypeList2((getIntent() != null ? getIntent().getIntExtra("no", 0) : 0),
			(getIntent() != null ? getIntent().getStringExtra("desc") : ""));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 最低户型
		case 17:
			mlLinkedList = HousData.getRoomTypeList((getIntent() != null ? getIntent().getIntExtra("no", 0) : 0),
			(getIntent() != null ? getIntent().getStringExtra("desc") : ""));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		case 171:
			mlLinkedList = HousData.getRoomTypeList((getIntent() != null ? getIntent().getIntExtra("no", 0) : 0),
					(getIntent() != null ? getIntent().getStringExtra("desc") : ""));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 房屋格局
		case 11:
			// Cases 11, 10 and 14 through 27 take a fixed list with no parameters; only the title
			// comes from the intent.
			mlLinkedList = HousData.getTypeList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 建筑年代
		case 13:
			// The fallback 1 applies only when there is no intent; an intent without "year" passes
			// 0.
			mlLinkedList = HousData.getYearList((getIntent() != null ? getIntent().getIntExtra("year", 0) : 1));
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 面积
		case 10:
			mlLinkedList = HousData.getAreaList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getStringExtra("title") : "--");
			break;
		// 装修类型
		case 14:
			mlLinkedList = HousData.getDecoList();
			// From here the title is read through getExtras(), which returns null when the intent
			// carries no extras, so these cases need at least the extras to be present.
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 朝向
		case 15:
			mlLinkedList = HousData.getDireList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 物业类型
		case 16:
			mlLinkedList = HousData.getPropList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 看房形式
		case 20:
			mlLinkedList = HousData.getTakeLookList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 入住
		case 21:
			mlLinkedList = HousData.getPartList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 分成1
		case 22:
			mlLinkedList = HousData.getDividList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 分成方式
		case 23:
			mlLinkedList = HousData.getDividWayList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 委托类型
		case 24:
			mlLinkedList = HousData.getPubList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 租金单位
		case 25:
			mlLinkedList = HousData.getRentUnit();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 租期
		case 26:
			mlLinkedList = HousData.getLeaseList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;
		// 投诉类型
		case 27:
			mlLinkedList = HousData.getComplaintTypeList();
			tvPopwinTitle.setText(getIntent() != null ? getIntent().getExtras().getString("title") : "--");
			break;

		}

		// Binds key "Name" of each map to tv_item_txt in activity_app_popwin_item, using the list
		// held in mlLinkedList at this point.
		customAdapter = new CustomAdapter(this, mlLinkedList, R.layout.activity_app_popwin_item, new String[] { "Name" },
				new int[] { R.id.tv_item_txt });
		lvPopwin.setAdapter(customAdapter);

	}

	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent it=new Intent();
        // position indexes mlLinkedList, which must stay the same list the adapter was built on;
        // otherwise the Name and Value returned would not match the tapped row.
        it.putExtra("Name",mlLinkedList.get(position).get("Name"));
        it.putExtra("Value",mlLinkedList.get(position).get("Value"));
        // The result code is num itself. For example, picking from the area list (num 101) returns
        // resultCode 101 with that row's Name and Value.
        setResult(num, it);
        
        // The result is set before leaving through onBackPressed, because the launching screen
        // reads it when this activity ends.
        onBackPressed();

	}
}
