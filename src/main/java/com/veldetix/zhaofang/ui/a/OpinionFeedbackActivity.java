/*
 * Collects a feedback message and an optional phone number or email, checks them, and posts them
 * as a signed request. A click on the commit button runs verifyData, which returns an empty string
 * when the input passes or the first error message otherwise. Only on a pass is the contact stored
 * in UserData and submitOption called. submitOption builds the parameters in key order, derives a
 * SHA-256 sign from their values, and closes the screen when the JSON response reports success.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionFeedbackActivity extends BaseActivity {
	private SharedPreferences mSharedPreferences;

    private TextView tvTitle;//头部标题
	private EditText edtEmailNum,//邮箱或者电话
					 edtOpinion;//意见反馈信息
	private Button btnCommit;//意见反馈提交
	/**
	 * Sent as the apiname parameter, so it is part of the signed string.
	 */
	private String optionSubmitApi="comm.sendemail"; //提交反馈的api
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_userfeedback);

        initBtnBack(this);

        initData();
        findViewById();
        initView();
    }
	
	/**
	 * 页面数据初始化
	 */
	private void initData() {
		// The "USER" preferences supply uid and code, which decide whether user parameters are
		// added to the request.
		mSharedPreferences=getSharedPreferences("USER", Context.MODE_PRIVATE);
		
	}

	@Override
	protected void findViewById() {
		tvTitle=(TextView)findViewById(R.id.tv_set_title);
	    edtEmailNum=(EditText)findViewById(R.id.edt_emailandnum);
	    edtOpinion=(EditText)findViewById(R.id.edt_opinion);
	    btnCommit=(Button)findViewById(R.id.btn_com);

	}

    @Override
    protected void initView() {
        tvTitle.setText("用户反馈");

        btnCommit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				String msg=verifyData();
				if ("".equals(msg)) {				
				
					// The contact is saved into the UserData singleton before the request is sent,
					// so it stays saved even if the request later fails.
					UserData.getInstance().phone = edtEmailNum.getText().toString().trim();
					//提交意见反馈
					submitOption();
										
				}else {
					showToast(msg);
					
				}
				
				
			}
		});
    }
    
    /**

     * 提交意见反馈

     */

    protected void submitOption() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        //persistentCookieStore用于管理cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        //sign是参数转换为字符串后加密用的
        String signStr = "";

        //使用的map是treeMap，会按照key字母排序。升序。
        Map<String, String> treeMap = new TreeMap<String, String>(
                new Comparator<String>() {
                    // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys
                    // sort in plain ascending String order. With every key present, the order is
                    // apiname, app_key, cityid, code, context, contract, timestamp, title, uid,
                    // ukey.
                    public int compare(String obj1, String obj2) {
                        // 升序排序
                        return -obj2.compareTo(obj1);
                    }
                });

        treeMap.put("apiname", optionSubmitApi);
        //对应的value是System类的currentTimeMillis()方法返回的是自1970年1月1日午夜以来的毫秒数。
        treeMap.put("timestamp", System.currentTimeMillis() + "");
        treeMap.put("app_key", ConstantsConfig.APP_KEY);
        treeMap.put("cityid", "1");

        // User parameters are added only when a non-empty uid is stored. ukey and code both carry
        // the stored code value.
        if (!(null == mSharedPreferences.getString("uid", "") || "".equals(mSharedPreferences.getString("uid", "")))) {

            // 已登录时补充用户参数
            treeMap.put("uid", mSharedPreferences.getString("uid", ""));
            treeMap.put("ukey", mSharedPreferences.getString("code", ""));
            treeMap.put("code", mSharedPreferences.getString("code", ""));
        }

        treeMap.put("title", "意见反馈Android");
        treeMap.put("context", edtOpinion.getText().toString().trim());
        treeMap.put("contract", edtEmailNum.getText().toString().trim());

        // 遍历map中所有参数到params
        Iterator<String> iterator = treeMap.keySet().iterator();
        // Only values, not keys, are concatenated, in the sorted key order. For example, values
        // "x" and "y" under keys "b" and "a" give "yx". Adding, renaming or dropping a key
        // therefore changes the signed string.
        while (iterator.hasNext()) {
            String key = iterator.next();
            // 用户凭证不写入日志
            System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : treeMap.get(key)));

            //字符串拼接
            signStr += treeMap.get(key);
            params.put(key, treeMap.get(key));
        }

        // The secret is appended before hashing and is sent only inside the hash. "sign" is added
        // after the loop, so it is not part of the string it signs.
        signStr = SHA256Utils.sha256(signStr + ConstantsConfig.APP_SECRET);

        // 添加params参数。
        params.put("sign", signStr);

        // The persistent store keeps cookies from responses across requests and app restarts.
        clicent.setCookieStore(myCookieStore);

        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
    JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

        SimpleHUD.dismiss();

        showToast("网络连接失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
    JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        SimpleHUD.dismiss();

        System.out.println("意见返回数据:" + response);

        try {
            // 提交成功，关闭当前页面
            if (response.getBoolean("issucc") == true) {
                showToast("意见提交成功");

                finish();
            } else
                showToast(response.get("msg") + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    });

    }
    
	/**
	 * 合法性判断
	 * @return
	 */
	private String verifyData() {
		String strType="";
		// The contact field is optional. It is checked only when non-empty, and then it must pass
		// either the mobile check or the email check.
		if (edtEmailNum.getText().toString().trim().length()>0) {
            if (!RegexVerifyUtils.VildateMobile(edtEmailNum.getText().toString().trim())&&
                    !RegexVerifyUtils.VildateEmail(edtEmailNum.getText().toString().trim())){
                strType="请输入正确的手机号或email";
                }
            }
		// The opinion is checked only after the contact passes, so just the first error is
		// reported.
		if ("".equals(strType)) {
            if (edtOpinion.getText().toString().trim()==null||"".equals(edtOpinion.getText().toString().trim())) {
                strType="请输入您的宝贵意见";
            }else if (edtOpinion.getText().toString().trim()!=null&&!"".equals(edtOpinion.getText().toString().trim()))

            {
                // length() counts UTF-16 chars after trimming. Ten Chinese characters pass, while
                // "  abcdefghi  " trims to 9 chars and gets 请至少输入10个字.
                if (edtOpinion.getText().toString().trim().length()<10) {
                    strType="请至少输入10个字";
                }
            }
        }
		return strType;
		
	}
}
