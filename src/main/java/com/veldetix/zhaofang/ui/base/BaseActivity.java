package com.veldetix.zhaofang.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.veldetix.zhaofang.R;

/**
 * 所有页面的父类：返回按钮、提示、页面跳转和软键盘控制
 */
public abstract class BaseActivity extends Activity {

	protected final String TAG = getClass().getSimpleName();
	protected Handler mHandler = new Handler();

	//绑定控件
	protected abstract void findViewById();

	//初始化页面
	protected abstract void initView();

	//初始化返回按钮事件：布局中的btn_back关闭当前页面
	protected void initBtnBack(final Activity activity) {
		View back = activity.findViewById(R.id.btn_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	//不带参数时也传一个空Bundle，接收页面读取getExtras()不会为空
	protected void openActivity(Class<?> cls) {
		openActivity(cls, new Bundle());
	}

	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	//点击输入框以外的地方时隐藏软键盘
	protected void setOnTouchListener(final EditText[] editTexts) {
		View root = getWindow().getDecorView();
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				for (EditText et : editTexts) {
					if (et != null && et.isFocused()) {
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						et.clearFocus();
					}
				}
				return false;
			}
		});
	}
}
