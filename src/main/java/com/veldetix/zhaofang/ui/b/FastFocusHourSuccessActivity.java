/*
 * Closes the hour-cooperation publishing flow after a successful post. Every exit path (the back
 * button, both hall buttons and the hardware back key) finishes each activity registered in the
 * application-wide activityList, this screen included, and then empties the list. Only the
 * continue button goes on to open FastFocusHourOneActivity for a new listing.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

public class FastFocusHourSuccessActivity extends BaseActivity {
    private TextView tvTitle;

    private Button btnBack;
    private Button btnContinueHourhall;
    private Button btnBackHourhall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_focushour_success);
        // Registering here means the loops below finish this screen together with the earlier
        // steps of the flow.
        ZFApplication.getInstance().activityList.add(this);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBackHourhall = (Button) findViewById(R.id.btn_back_hourhall);
        btnContinueHourhall = (Button) findViewById(R.id.btn_continue_hourhall);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        btnBack.setOnClickListener(new View.OnClickListener() {//返回首页

            @Override
            public void onClick(View v) {
                // The list holds the earlier screens of the flow as well as this one, so a single
                // pass closes them all.
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                // Clearing after the loop, not inside it, avoids changing the list while it is
                // being iterated and leaves it empty for the next flow.
                ZFApplication.getInstance().activityList.clear();
            }
        });
        btnContinueHourhall.setOnClickListener(new View.OnClickListener() {//继续发布房源

            @Override
            public void onClick(View view) {
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                ZFApplication.getInstance().activityList.clear();
                // Started after the stack has been finished, so the new publishing screen is the
                // one left open.
                openActivity(FastFocusHourOneActivity.class);
            }
        });
        btnBackHourhall.setOnClickListener(new View.OnClickListener() {//返回小时团

            @Override
            public void onClick(View view) {
                for (Activity activity : ZFApplication.getInstance().activityList) {
                    activity.finish();
                }
                ZFApplication.getInstance().activityList.clear();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (Activity activity : ZFApplication.getInstance().activityList) {
                activity.finish();
            }
            ZFApplication.getInstance().activityList.clear();
            // Returning false lets the system also run its default back handling after the loop.
            // Every other key likewise returns false and is left to default handling.
            return false;
        }
        return false;
    }
}
