package com.veldetix.zhaofang.ui.tab;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.MyFindHouseActivity;
import com.veldetix.zhaofang.ui.b.HousingCooperaActivity;
import com.veldetix.zhaofang.ui.c.TourismCooperaActivity;
import com.veldetix.zhaofang.ui.d.FirstPageActivity;

/**
 * 主界面(启动页)：首页、房源大厅、客源大厅、我的 四个标签页
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity {
	private static TabHost tabHost;
	private static TextView tvMsgCount;//"我的"标签上的未读消息数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		tabHost = getTabHost();
		addTab("D_ACTIVITY", R.string.tab_home, FirstPageActivity.class);
		addTab("B_ACTIVITY", R.string.tab_house, HousingCooperaActivity.class);
		addTab("C_ACTIVITY", R.string.tab_client, TourismCooperaActivity.class);
		tvMsgCount = (TextView) addTab("A_ACTIVITY", R.string.tab_mine, MyFindHouseActivity.class).findViewById(R.id.tv_tab_count);
	}

	//添加标签，返回标签视图
	private View addTab(String tag, int name, Class<?> cls) {
		View view = getLayoutInflater().inflate(R.layout.item_tab_indicator, null);
		((TextView) view.findViewById(R.id.tv_tab_name)).setText(name);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(view).setContent(new Intent(this, cls)));
		return view;
	}

	//切换到指定标签页
	public static void showTag(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}

	//设置"我的"标签上的消息数，为0时隐藏
	public static void showMsgCount(int count) {
		tvMsgCount.setText(String.valueOf(count));
		tvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	//返回键交给当前标签页处理(各标签页双击退出)
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getCurrentActivity().dispatchKeyEvent(event);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
