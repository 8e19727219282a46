/*
 * Shows a landing page of four buttons for publishing second-hand or rental listings and client
 * requests in the hour-cooperation section. Each click reads the "USER" shared preferences at that
 * moment. An empty uid sends the user to LoginActivity, a stored authstatus of "2" opens the
 * matching publish screen, and any other value shows AlertApproveTips instead. The two client
 * buttons share CustomersSecondHandPublish and differ only by the clientLeasetype they write to
 * the application singleton before opening it.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.CustomersSecondHandPublish;

public class FastFocusHourActivity extends BaseActivity {
    private TextView tvTitle;

    private LinearLayout btnPostSecondhouse;//发布二手房
    private LinearLayout btnPostSecondClient;//二手房客源
    private LinearLayout btnPostRenthouse;//发布租赁房
    private LinearLayout btnPostRentClient;//租赁房客源
    /**
     * Opened once in initData, but the listeners read it on every click, so a login or status
     * change saved elsewhere is seen without recreating this screen.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_focushour_firstpage);
        // Registers this screen in the application-wide activity list, which
        // FastFocusHourSuccessActivity walks to finish the whole flow at once.
        ZFApplication.getInstance().activityList.add(this);
        initBtnBack(this);
        // Preferences are opened here, ahead of findViewById and initView, so they are set before
        // any listener can fire.
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnPostSecondhouse = (LinearLayout) findViewById(R.id.btn_postSecondhouse);//发布二手房
        btnPostSecondClient = (LinearLayout) findViewById(R.id.btn_PostSecondClient);//二手房客源
        btnPostRenthouse = (LinearLayout) findViewById(R.id.btn_postRenthouse);//发布租赁房
        btnPostRentClient = (LinearLayout) findViewById(R.id.btn_PostRentClient);//租赁房客源
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        // All four listeners repeat the same login-then-status gate and differ only in the screen
        // they open and the value they store.
        btnPostSecondhouse.setOnClickListener(new View.OnClickListener() {//发布二手房

            @Override
            public void onClick(View view) {
                // getString with a "" default turns a missing uid into an empty string, so both an
                // absent and a blank id count as logged out and go to login.
                if (mSharedPreferences.getString("uid","") ==null || "".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(LoginActivity.class);
                }else {
                    // Only the exact string "2" passes. A missing authstatus reads as "" and, like
                    // any other value, shows the approval tips dialog.
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(FastFocusHourOneActivity.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
        btnPostSecondClient.setOnClickListener(new View.OnClickListener() {//二手房客源
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid","") ==null || "".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(LoginActivity.class);
                }else {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // Written to the shared application instance before the screen starts, so
                        // CustomersSecondHandPublish can read it. The rental-client button below
                        // writes "3" to the same field for the same screen.
                        ZFApplication.getInstance().clientLeasetype = "1";// 二手房
                        openActivity(CustomersSecondHandPublish.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
        btnPostRenthouse.setOnClickListener(new View.OnClickListener() {//发布租赁房
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid","") ==null || "".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(LoginActivity.class);
                }else {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        openActivity(FastFocusLeaseHourOneActivity.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
        btnPostRentClient.setOnClickListener(new View.OnClickListener() {//租赁房客源
            @Override
            public void onClick(View view) {
                if (mSharedPreferences.getString("uid","") ==null || "".equals(mSharedPreferences.getString("uid",""))){
                    openActivity(LoginActivity.class);
                }else {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // Overwrites any value left by the second-hand client button, because the
                        // field keeps whichever value was set last.
                        ZFApplication.getInstance().clientLeasetype = "3";
                        openActivity(CustomersSecondHandPublish.class);
                    } else {
                        AlertApproveTips.isApprove(FastFocusHourActivity.this);
                    }
                }
            }
        });
    }

}
