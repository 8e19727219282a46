/*
 * Closing screen of certification, which keeps no data of its own. Both buttons and the back key
 * end the flow the same way: every activity in the shared activityList, this one included, is
 * finished and the list is cleared.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class RegisterCertificateSuccessActivity extends BaseActivity{

	private TextView tvTitle;
	private Button btnNext,btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_success);
		ZFApplication.getInstance().activityList.add(this);            //添加Activity(页面)到集合
		
		initBtnBack(this);       //初始化返回按钮事件(父类)
		initData();              //初始化数据
		findViewById();          //绑定控件
		initView();              //初始化页面
	}
	
	//初始化数据
	private void initData(){
		
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnNext = (Button) findViewById(R.id.btn_next);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		
		//返回首页按钮点击事件
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tracked activity is finished, and then the list is emptied so that it keeps
				// no references to finished screens.
				for (Activity activity:ZFApplication.getInstance().activityList){                  
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();       
			}
		});
		
		//下一步按钮点击事件
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Behaves exactly like the back-home button.
				for (Activity activity:ZFApplication.getInstance().activityList){                  
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();       
			}
		});
	}
	
	//设置返回键时的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the whole tracked flow rather than only this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){        //如果按下的是键盘上的返回键
			for (Activity activity:ZFApplication.getInstance().activityList){                  
				activity.finish();
			}
			ZFApplication.getInstance().activityList.clear();
			
			// Returns false for every key, back included, so this method reports no key as
			// handled.
			return false;
		}
		return false;
	}
}
