/*
 * First step of member registration: the user enters a phone number, asks the server for an SMS
 * verification code and types it in. The get-code button checks the number, posts a signed request
 * through httpClientSMS and starts a 60-second TimeCount that keeps the button disabled while it
 * runs. The next button runs verifyData and, when it returns an empty string, stores the phone and
 * code in the UserData singleton before opening RegisterOneActivity.
 */
package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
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

public class RegisterActivity extends BaseActivity{

	private TextView tvTitle;
	private EditText edtPhonenum,edtCode;
	private Button btnCodeGet,btnNext;
	
	/**
	 * Created once in initData, before any click can start it, and cancelled in onDestroy.
	 */
	private TimeCount time;       //启动定时器发送验证码时间
	
	/**
	 * Sent as the apiname parameter, so it is also part of the signed string.
	 */
	private String apiSMS = "comm.sendcode";         //短信发送验证码API
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register);
		// Joins the shared activityList so that later screens of the flow can finish it together
		// with the others.
		ZFApplication.getInstance().activityList.add(this);            //添加Activity(页面)到集合
		
		initBtnBack(this);       //初始化返回按钮事件(父类)
		// initData must run before initView wires the listeners, because the get-code listener
		// calls time.start().
		initData();              //初始化数据
		findViewById();          //绑定控件
		initView();              //初始化页面
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending onTick and onFinish calls that would otherwise keep updating
		// btnCodeGet after the screen is gone.
		time.cancel();           //停止验证码获取倒计时
		super.onDestroy();
	}

	//初始化数据
	private void initData(){
		// 60000 ms in total with a 1000 ms interval gives about one tick per second for a minute.
		time = new TimeCount(60000, 1000); // 构造CountDownTimer对象
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnCodeGet = (Button) findViewById(R.id.btn_code_get);
		btnNext = (Button) findViewById(R.id.btn_next);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.members_register));
		
		//设置页面上edittext的点击事件
		EditText[] et = {edtPhonenum,edtCode};
		setOnTouchListener(et);             //设置EditText的触摸事件
		
		//获取验证码按钮点击事件
		btnCodeGet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())){
					showToast("请输入正确的手机号码");
				}else{			
					httpClientSMS();              //接口请求发送短信验证码
					// The countdown starts as soon as the request is issued and runs whether the
					// request later succeeds or fails.
					time.start();                 //启动验证码获取倒计时
				}
			}
		});
		
		//下一步按钮点击事件
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// verifyData signals success with an empty string; any other value is the message
				// to show.
				String msg = verifyData();
				if("".equals(msg)){
					UserData.getInstance().phone = edtPhonenum.getText().toString().trim();
					UserData.getInstance().code = edtCode.getText().toString().trim();
					openActivity(RegisterOneActivity.class);             //启动填写注册信息页面
				}else{
					showToast(msg);
				}
			}
		});
	}
	
	// 获取验证码的60秒倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btnCodeGet.setText("重新获取");
			btnCodeGet.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is reset on every tick, so the button stays disabled for the whole
			// countdown.
			btnCodeGet.setClickable(false);
			// Integer division floors the remaining time: 59999 ms shows as "59秒".
			btnCodeGet.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	//校验填写的注册信息是否有误
	private String verifyData(){
		// Checks stop at the first failure: empty phone, then a phone rejected by
		// RegexVerifyUtils, then a code whose trimmed length is not 1 to 6; for example, 6
		// characters pass, while 0 or 7 give the error.
		String msg = "";
		if(edtPhonenum.getText().toString().trim().length() <= 0){
			msg = "请输入手机号码";
		}else if(!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())){
			msg = "请输入正确的手机号码";
		}else if(edtCode.getText().toString().trim().length() <= 0 || edtCode.getText().toString().trim().length() > 6){
			msg = "请输入正确的验证码";
		}
		return msg;
	}
	
	/********************************执行以下方法为接口数据请求***********************************/
	
	/*********************************点击短信发送验证码接口********************************/
	public void httpClientSMS(){
		// Shown as non-cancelable and dismissed in every response callback below.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);       //显示加载框
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		/*--------发送参数排序--------*/
		Map<String,String> sort = new TreeMap<String,String>(new Comparator<String>() {      //升序排序
			@Override
			public int compare(String arg0, String arg1) {
				// Negating the reversed comparison gives the same ascending order as natural
				// String order.
				return -arg1.compareTo(arg0);
			}
		});
		/*--------组织参数--------*/
		sort.put("apiname", apiSMS);                           //接口名称
		// A millisecond timestamp, so the signature differs from one request to the next.
		sort.put("timestamp", ""+System.currentTimeMillis());  //时间戳
		sort.put("app_key", ConstantsConfig.APP_KEY);          //app_key
		sort.put("cityid", "1");                               //城市ID
		// The empty value is still posted under its key, but it adds nothing to the signed string.
		sort.put("op", "");                                    //操作
		sort.put("type", "1");                                 //发送类型
		sort.put("to", edtPhonenum.getText().toString().trim()); //手机号码
		
		// Values, not keys, are joined in key order (apiname, app_key, cityid, op, timestamp, to,
		// type), giving apiSMS + APP_KEY + "1" + "" + timestamp + phone + "1".
		String str = "";
		Set st = sort.keySet();                       //将map集合所有的key放到set集合
		Iterator it = st.iterator();                  //将set集合变成一个迭代器，这样就可以用迭代器遍历set集合
		while (it.hasNext()) {                        //迭代器会依次遍历set集合中的元素
			String key = (String) it.next();          //迭代器会返回一个任意对象，进行强转成key所属的类型
			System.out.println(key + ":" + sort.get(key));
			str += sort.get(key);
			params.put(key, sort.get(key));           //传递参数
		}
		/*---------添加签名----------*/
		str+=ConstantsConfig.APP_SECRET;             //拼接APP_SECRET
		String sign=SHA256Utils.sha256(str);
		// sign is added after the loop, so it is not part of the string it was computed from.
		params.put("sign",sign);
		/*------发送--------*/
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API,params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// 短信发送验证码接口请求返回
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				System.out.println("返回数据:"+response);
				try {
					// The issucc flag decides the branch; msg carries the text in both branches,
					// and on success it is written into the code field.
					if (response.getBoolean("issucc")) {
						edtCode.setText(response.getString("msg"));         //测试使用
						
						showToast("短信已经发送,请查收");
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					// On a missing key or a wrong type, only the stack trace is printed; the HUD
					// was already dismissed and no toast appears.
					e.printStackTrace();
				}
			}
		});
	}
}
