/*
 * Shows a dimmed pop-up menu whose rows are chosen by intent extras, then sends a tap on to
 * another screen. onCreate runs initData, findViewById and initView in that order, because
 * initView uses the views that the lookup fills. The "menu_type" extra picks whether row B or row
 * C is the second option, and "menu_count" decides whether that second row shows at all. A tap on
 * A, B or C opens the next screen with a "jid" and closes this one; cancel, or a touch that no
 * view handles, just closes it.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.a.ComplaintAndReportActivity;
import com.veldetix.zhaofang.ui.a.OnGoingEvaluateActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 弹窗菜单Activity
 * 
 */
public class PopMenuActivity extends BaseActivity implements View.OnClickListener {

	private int btnID;
	
	// 菜单A
	private TextView tvMenuA;

	// 菜单B
	private TextView tvMenuB;

	// 菜单C
	private TextView tvMenuC;

	// 取消(E)
	private TextView tvCancel;

	// 菜单移动的TextView
	private TextView tvMove;

	// 分割线
	private View vLineA;
	private View vLineB;
	private View vLineC;

	// //////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popmenu);
		// 初始化变量
		initData();
		// 初始化全局的组件
		findViewById();
		// 初始化组件样式
		initView();
	}

	//设置窗体并获取参数
	private void initData() {
		// 设置背景遮暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// dimAmount 0.5 together with FLAG_DIM_BEHIND darkens whatever lies behind this window at
		// half strength.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		btnID = 0;

		if (getIntent() != null) {
			btnID = getIntent().getIntExtra("btnID", 0);
		}
	}

	/**
	 * 初始化全局的组件
	 */
	@Override
	protected void findViewById() {
		tvMenuA = (TextView) findViewById(R.id.tv_menu_a);
		tvMenuB = (TextView) findViewById(R.id.tv_menu_b);
		tvMenuC = (TextView) findViewById(R.id.tv_menu_c);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		vLineA = findViewById(R.id.v_line_a);
		vLineB = findViewById(R.id.v_line_b);
		vLineC = findViewById(R.id.v_line_c);
	}

	/**
	 * 初始化组件样式
	 */
	@Override
	protected void initView() {
		// 注册点击事件
		tvMenuA.setOnClickListener(this);
		tvMenuB.setOnClickListener(this);
		tvMenuC.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		// 菜单类型(0：默认 1：菜单左移)
		int menuType = 0;

		if (getIntent() != null) {
			menuType = getIntent().getIntExtra("menu_type", 0);
		}

		// For any menu_type other than 0 or 1, every row and divider keeps the visibility the
		// layout gives it.
		switch (menuType) {
		// 默认 2个菜单
		case 0:
			// 显示菜单
			tvMenuA.setVisibility(View.VISIBLE);
			// Type 0 hides row C so that B is the second option; type 1 below mirrors this, with C
			// in place of B and the B line hidden.
			tvMenuC.setVisibility(View.GONE);

			int menuCount = 2;
			if (getIntent() != null) {
				// When the extra is absent, the default 0 replaces the starting 2; 0 is not 1, so
				// row B still shows, as it does for 2 or any other count.
				menuCount = getIntent().getIntExtra("menu_count", 0);
			}

			// Only a count of exactly 1 hides the second row and its divider. For example,
			// menu_count 1 with type 0 leaves row A and cancel.
			if (1 == menuCount) {
				tvMenuB.setVisibility(View.GONE);
				vLineB.setVisibility(View.GONE);
			} else {
				tvMenuB.setVisibility(View.VISIBLE);
				vLineB.setVisibility(View.VISIBLE);
			}

			vLineA.setVisibility(View.VISIBLE);
			vLineC.setVisibility(View.GONE);

			break;
		// 菜单左移 2个菜单
		case 1:
			// 显示菜单
			tvMenuA.setVisibility(View.VISIBLE);
			tvMenuB.setVisibility(View.GONE);

			int menuCountS = 2;
			if (getIntent() != null) {
				menuCountS = getIntent().getIntExtra("menu_count", 0);
			}

			if (1 == menuCountS) {
				tvMenuC.setVisibility(View.GONE);
				vLineC.setVisibility(View.GONE);
			} else {
				tvMenuC.setVisibility(View.VISIBLE);
				vLineC.setVisibility(View.VISIBLE);
			}

			vLineA.setVisibility(View.VISIBLE);
			vLineB.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		
		// A missing or empty "jid" extra falls back to the application-wide strID, so every menu
		// target receives a jid.
		String jid = getIntent().getExtras().getString("jid");
		if (jid == null || "".equals(jid)) jid = ZFApplication.getInstance().strID;
		switch (v.getId()) {
		// 点击菜单A
		case R.id.tv_menu_a:
			Bundle ba = new Bundle();
			ba.putString("jid", jid);
			// finish() after openActivity takes the pop-up off the back stack, so going back from
			// the opened screen does not return to this menu.
			openActivity(ComplaintAndReportActivity.class, ba);
			finish();
			break;
		// 点击菜单B
		case R.id.tv_menu_b:
			Bundle bb = new Bundle();
			// Rows B and C open the same screen and differ only by "type": "closejoin" here and
			// "exit" for row C.
			bb.putString("type", "closejoin");
			bb.putString("jid", jid);
			openActivity(OnGoingEvaluateActivity.class, bb);
			finish();
			break;
		// 点击菜单C
		case R.id.tv_menu_c:
			Bundle bc = new Bundle();
			bc.putString("type", "exit");
			bc.putString("jid", jid);
			openActivity(OnGoingEvaluateActivity.class, bc);
			finish();
			break;
		// 点击取消
		case R.id.tv_cancel:
			finish();
			break;
		}
	}

	///////////////触屏操作//////////////////////////////////////
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, such as taps beside
		// the menu rows, so those close the menu; returning true marks the event as handled.
		finish();
		return true;
	}
}
