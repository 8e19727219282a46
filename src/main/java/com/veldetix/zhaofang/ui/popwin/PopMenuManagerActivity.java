/*
 * Shows a dimmed owner menu whose rows can be hidden by boolean extras, and reports the chosen
 * action to the launching screen as a result code. onCreate sets the window dimming, looks up the
 * views, and then initView hides rows and registers the clicks. Each action row sets a result code
 * from 11 to 15 and finishes. Cancel, and touches that no view handles, finish without setting a
 * result, so the launching screen sees the default canceled result.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.HousingDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 弹窗菜单Activity(管理人专用)
 * 
 */
public class PopMenuManagerActivity extends BaseActivity implements
		View.OnClickListener {

	// 刷新
	private final static int REFRESH = 11;

	// 删除
	private final static int DELETE = 12;

	// 关闭
	private final static int CLOSE = 13;

	// 修改
	private final static int UPDATE = 14;

	// 合作
	private final static int COOP = 15;

	private TextView tvCancel;

	private TextView tvMenuA;

	private TextView tvMenuB;

	private TextView tvMenuC;

	private TextView tvMenuD;

	// 刷新
	private TextView tvRefresh;
	
	/**
	 * These row containers are what initView hides; the matching TextViews below are the ones that
	 * get the click listeners.
	 */
	private LinearLayout llMenuA;
	
	private LinearLayout llMenuB;
	
	private LinearLayout llMenuC;
	
	private LinearLayout llMenuD;
	
    private LinearLayout llRefresh;
	//////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager_popmenu);
		// 初始化变量
		initData();
		// 初始化全局的组件
		findViewById();
		// 初始化组件样式
		initView();
	}

	private void initData() {
		// 设置背景遮暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	/**
	 * 初始化全局的组件
	 */
	@Override
	protected void findViewById() {
		llRefresh = (LinearLayout) findViewById(R.id.ll_refresh);
		llMenuA = (LinearLayout) findViewById(R.id.ll_menu_a);
		llMenuB = (LinearLayout) findViewById(R.id.ll_menu_b);
		llMenuC = (LinearLayout) findViewById(R.id.ll_menu_c);
		llMenuD = (LinearLayout) findViewById(R.id.ll_menu_d);
		
		tvRefresh = (TextView) findViewById(R.id.tv_refresh);
		tvMenuA = (TextView) findViewById(R.id.tv_menu_a);
		tvMenuB = (TextView) findViewById(R.id.tv_menu_b);
		tvMenuC = (TextView) findViewById(R.id.tv_menu_c);
		tvMenuD = (TextView) findViewById(R.id.tv_menu_d);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
	}

	/**
	 * 初始化组件样式
	 */
	@Override
	protected void initView() {
		
		// 按传入参数隐藏菜单
		if (getIntent().getExtras().containsKey("Refresh")) {
			// getExtras() is used directly, so this screen expects to be started with extras. A
			// row is hidden only when its key is present and false; a missing key leaves the row
			// as the layout defines it. For example, Del=false hides llMenuA, while Del absent or
			// true keeps it.
			if (!getIntent().getExtras().getBoolean("Refresh")) {
				llRefresh.setVisibility(View.GONE);
			}
		}
		
		if (getIntent().getExtras().containsKey("Del")) {
			if (!getIntent().getExtras().getBoolean("Del")) {
				llMenuA.setVisibility(View.GONE);
			}
		}
		
		// The caller must pass this exact key as written here to control row B.
		if (getIntent().getExtras().containsKey("Colse")) {
			if (!getIntent().getExtras().getBoolean("Colse")) {
				llMenuB.setVisibility(View.GONE);
			}
		}
		
		if (getIntent().getExtras().containsKey("UpdateHouse")) {
			if (!getIntent().getExtras().getBoolean("UpdateHouse")) {
				llMenuC.setVisibility(View.GONE);
			}
		}
		
		if (getIntent().getExtras().containsKey("UpdatePlan")) {
			if (!getIntent().getExtras().getBoolean("UpdatePlan")) {
				llMenuD.setVisibility(View.GONE);
			}
		}
		
		if (getIntent().getExtras().containsKey("Cancel")) {
			if (!getIntent().getExtras().getBoolean("Cancel")) {
				// Cancel is hidden through its TextView, because it has no separate row container.
				tvCancel.setVisibility(View.GONE);
			}
		}
				
		// 注册点击事件
		tvMenuA.setOnClickListener(this);
		tvMenuB.setOnClickListener(this);
		tvMenuC.setOnClickListener(this);
		tvMenuD.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// Refresh is wired like the others, so each visible option, plus cancel, reaches onClick.
		tvRefresh.setOnClickListener(this); //刷新

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.tv_refresh:
			//刷新房源
			Intent itSta4 = new Intent(PopMenuManagerActivity.this,HousingDetailsActivity.class);                                                                                                  
			// REFRESH (11) becomes the result code. The intent only names HousingDetailsActivity
			// and carries no extras, so the launching screen tells the actions apart by the code
			// alone.
			setResult (REFRESH,itSta4);
			finish();
			break;
		// 点击菜单A
		case R.id.tv_menu_a:
			Intent itSta = new Intent(PopMenuManagerActivity.this,HousingDetailsActivity.class);
			// Row A returns DELETE (12), B returns CLOSE (13), C returns UPDATE (14) and D returns
			// COOP (15); the launching screen must compare against these same numbers.
			setResult(DELETE,itSta);   
			finish();
			break;
		// 点击菜单B
		case R.id.tv_menu_b:
			Intent itSta1 = new Intent(PopMenuManagerActivity.this,HousingDetailsActivity.class);
			setResult(CLOSE,itSta1);   
			finish();
			break;
		// 点击菜单C
		case R.id.tv_menu_c:
			Intent itSta2 = new Intent(PopMenuManagerActivity.this,HousingDetailsActivity.class);
			setResult(UPDATE,itSta2);   
			finish();
			break;
		case R.id.tv_menu_d:
			Intent itSta3 = new Intent(PopMenuManagerActivity.this,HousingDetailsActivity.class);
			setResult(COOP,itSta3);   
			finish();
			break;
		// 点击取消
		case R.id.tv_cancel:
			// No setResult here, so the launching screen receives the default canceled result.
			finish();
			break;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed, such as taps outside the option rows, close the menu
		// without a result.
		finish();
		return true;
	}
}
