/*
 * Shows one inbox message and lets the user swipe through the list held by
 * MessageAndComplaintActivity. onCreate restores or receives the message map, and bindData parses
 * its Parms field into ids. A tap on the content opens the screen those ids select. Opening or
 * swiping to an unread message posts a signed detail request to the common API. Touches on the
 * main layout go to a GestureDetector, whose onFling steps itemCount through the shared list and
 * rebinds the views.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情页面
 */
public class MessageDetailsActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

	private TextView tvTitle, tvInfoTitle, tvDatetime, tvMessageInfo;
	private LinearLayout llInfoContent, mainLayout;
	/** 存储数据 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Fields of the shown message as sent by the server, read by key: Title, Time, Content, Parms,
	 * Sender, Is_Read and Yj_Collect_MsgboxID. Swiping replaces it with another element of the
	 * shared list.
	 */
	public Map<String, String> tempMsgMap = new HashMap<String, String>();
	private String apiDetailBox = "agent.msg.inbox.detail";
	private String params = "";
	/**
	 * Parts of the Parms field, filled by bindData. firstId picks the target screen in
	 * skipRightActivity, and the others are passed on in its bundle.
	 */
	private String firstId = "", secondId = "", thirdId = "";
	// 手势检测器
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * Index of the shown message within MessageAndComplaintActivity.mLinkedList; onFling keeps it
	 * between 0 and the list size minus one.
	 */
	private int itemCount = 0;
	private String senderID = "";// 经纪人ID
	private String joinID="";//参与id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved copy is restored first so the message survives recreation; initData then prefers
		// a fresh map from the application if one is waiting.
		if (savedInstanceState != null) {
			tempMsgMap = (Map<String, String>) savedInstanceState
					.getSerializable("tempMsgMap");
		}
		setContentView(R.layout.activity_a_message_infopage);
		initBtnBack(this);
		// initData must run before initView, because bindData reads tempMsgMap and writes to the
		// views that findViewById fills in.
		initData();
		findViewById();
		initView();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copied into a HashMap so the bundle always gets a Serializable value, whatever Map type
		// was handed over.
		outState.putSerializable("tempMsgMap", new HashMap<String, String>(tempMsgMap));
	}

	private void initData() {

		// 数据存储
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The message map is taken from the application when set (else the saved one is kept) and
		// the shared field is cleared, so each hand-off is consumed once.
		if (ZFApplication.getInstance().tempMsgMap != null) {
			tempMsgMap = ZFApplication.getInstance().tempMsgMap;
		}
		ZFApplication.getInstance().tempMsgMap = null;
		senderID = tempMsgMap.get("Sender");

		try {
			// The list position arrives as a string extra; if it is not numeric the exception is
			// printed and itemCount stays 0.
			itemCount = Integer.parseInt(this.getIntent().getExtras()
					.getString("itemCount"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// 判断是否已读
		initHttpByIsRead();

	}

	private void initHttpByIsRead() {
		// 判断是否已读
		if ("false".equals(tempMsgMap.get("Is_Read"))) {

			// 请求更新已读状态
			httpMsgDetailBoxList();
		}
	}

	@Override
	protected void findViewById() {

		tvTitle = ((TextView) findViewById(R.id.tv_title));
		tvInfoTitle = ((TextView) findViewById(R.id.tv_info_title));
		tvDatetime = ((TextView) findViewById(R.id.tv_datetime));
		tvMessageInfo = ((TextView) findViewById(R.id.tv_message_info));
		llInfoContent = ((LinearLayout) findViewById(R.id.ll_info_content));
		mainLayout = ((LinearLayout) findViewById(R.id.ll_main));

	}

	@Override
	protected void initView() {

		tvTitle.setText(getResources().getString(R.string.message_details));
		Log.i("消息详情：：：", "" + tempMsgMap);
		// 注册手势
		mainLayout.setOnTouchListener(this);
		// 数据绑定
		bindData();

	}

	/** 数据绑定 */
	private void bindData() {
		senderID = tempMsgMap.get("Sender");
		// Cleared first so that, after a swipe, ids from the previous message don't remain when
		// the new Parms has fewer parts.
		firstId = secondId = thirdId = joinID = "";
		tvInfoTitle.setText(tempMsgMap.get("Title"));
		tvDatetime.setText(tempMsgMap.get("Time"));

		// If converting the HTML content throws, the exception is only printed and the view keeps
		// its previous text.
		try {

			tvMessageInfo.setText(Html.fromHtml(tempMsgMap.get("Content")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvMessageInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		tvMessageInfo.setTextColor(getResources().getColor(R.color.theme_color));

		// 消息对象数据分类处理
		params = tempMsgMap.get("Parms");
		// 含有"-"的index位置
		int indeOf = params.indexOf("-");
		// 分割字符
		String strArr[] = params.split(",");

		Log.i("<<消息对象返回数据 params：：", "" + params);
		Log.i("<<消息对象返回数据分享strArr：：", "" + strArr.toString());

		// Parms is comma separated and at most three parts are used. For example, "1-9,2,5" gives
		// firstId "1", secondId "9", thirdId "2" and joinID "5", while a first part without a dash
		// such as "10" sets only firstId. Parts after the third are ignored.
		for (int i = 0; i < strArr.length; i++) {
			Log.i("<< params：：", "" + strArr[i]);
			// 返回数据faceid-sourceid格式 如“1-9”
			if (i == 0) {
				indeOf = strArr[0].indexOf("-");
				if (indeOf < 0) {
					firstId = strArr[0];
				} else {
				// 事件ID
				firstId = strArr[0].substring(0, indeOf);
				// 合作/投诉/确权/委托ID
				secondId = strArr[0].substring(indeOf + 1, strArr[0].length());
				}
			} else if (i == 1) {
				// 合作类型
				thirdId = strArr[1];
			}else if (i == 2) {
				// 参与id
				joinID = strArr[2];
			}
		}

		Log.i("firstID：事件ID：", firstId);
		Log.i("secondID：合作/投诉ID：", "" + secondId);
		Log.i("thirdID：合作类型：", "" + thirdId);
		Log.i("joinID：参与id：", "" + joinID);
		
		
		llInfoContent.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_info_content:

			// Events 10, 11 and 12 open their target even without a join id. Every other event
			// needs a non-empty joinID, otherwise a toast says the data does not support jumping.
			if (Integer.parseInt(firstId) == 10 || // 正式会员审核成功
					Integer.parseInt(firstId) == 11 || // 正式会员审核失败
					Integer.parseInt(firstId) == 12) 
			{ // 投诉通知
					skipRightActivity();
				
			}else {
				if(joinID==null ||"".equals(joinID)) {
					showToast("原始数据不支持点击跳转");
				}else {
					skipRightActivity();
				}
			}
	
			break;
		default:
			break;
		}
	}

	public void skipRightActivity() {
		// All four ids travel in one bundle under fixed keys that the target screens read.
		Bundle bundle = new Bundle();
		bundle.putString("sourceId", secondId);
		bundle.putString("senderId", senderID);
		bundle.putString("HorCID", thirdId);
		//个人会员端分享追加参与id取值、封装
		bundle.putString("joinID", joinID);
		
		// Events 1, 7 and 8 go to HousAndClientProcessActivity, and events 2 to 6 and 9 go to
		// HousAndClientYBActivity, each only when thirdId is "1" or "2"; any other thirdId opens
		// nothing. Event 12 only shows a toast, and unknown events do nothing.
		switch (Integer.parseInt(firstId)) {
		case 1:// 房源被委托--委托意见

			if ("1".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);
			}
			break;
		case 2:// 客源主动被委托--委托意见

			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}
			break;
		case 3:// 客源跟进被委托--委托意见

			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}
			break;
		case 4:// 推荐--委托意见
			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}
			break;
		case 5:// 客户领用--委托意见

			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}
			break;
		case 6:// 带看--委托意见

			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}
			break;
		case 7:// 房源被推荐--委托意见
			if ("1".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);
			}
			break;
		case 8:// 房源带看--委托意见
			if ("1".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);

			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientProcessActivity.class, bundle);
			}
			break;
		case 9:// 客户领用--委托意见
			if ("1".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			} else if ("2".equals(thirdId)) {
				openActivity(HousAndClientYBActivity.class, bundle);
			}

			break;
		case 10:// 正式会员审核成功（代理人对正式会员消息）

			openActivity(CertificateSuccessYesActivity.class, bundle);

			break;
		case 11:// 正式会员审核失败（代理人对正式会员消息）

			openActivity(CertificateSuccessNoActivity.class, bundle);

			break;
		case 12:// 投诉用户（代理人对投诉消息）
			showToast("被投诉………");

			break;

		default:

			break;
		}

	}

	public void httpMsgDetailBoxList() {

		// The loading HUD stays up until one of the handler callbacks dismisses it.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		// 获取Cookies
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 按键升序排序,排序后遍历出数据(键为字符串)
		Map<String, String> sortedMap = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String o1, String o2) {
						return -o2.compareTo(o1);
					}
				});

		// After sorting, the keys run apiname, app_key, cityid, id, timestamp, uid, ukey, and the
		// signature depends on this order.
		sortedMap.put("apiname", apiDetailBox);
		sortedMap.put("timestamp", System.currentTimeMillis() + "");
		sortedMap.put("app_key", ConstantsConfig.APP_KEY);
		sortedMap.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey (taken from the stored "code") are sent only when a uid is stored;
		// otherwise both are left out of the request and of the signature.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			sortedMap.put("uid", mSharedPreferences.getString("uid", ""));
			sortedMap.put("ukey", mSharedPreferences.getString("code", ""));
		}
		sortedMap.put("id", tempMsgMap.get("Yj_Collect_MsgboxID"));

		String tempParams = "";// 存储多个键值对合并后的值
		Set<String> keySet = sortedMap.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 用户密钥不输出到日志
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : sortedMap.get(key)));
			// Only the values are joined, with no keys or separators: the API name, then the app
			// key, the city id, the message id and so on in key order.
			tempParams += sortedMap.get(key);
			params.put(key, sortedMap.get(key));
		}
		// The sign is the SHA-256 of the joined values plus the app secret; the secret itself is
		// never added as a parameter.
		String sign = SHA256Utils.sha256((tempParams + ConstantsConfig.APP_SECRET));
		params.put("sign", sign);

		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					// Both failure overloads do the same thing, dismissing the HUD and reporting a
					// connection failure, so either kind of error response reaches the user.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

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
						super.onSuccess(statusCode, headers, response);
						Log.i("消息详情返回数据", response.toString());
						SimpleHUD.dismiss();
						try {

							// A successful response needs no further handling; only an issucc of
							// false shows the server's msg.
							if (!response.getBoolean("issucc")) {// 判断是否成功
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onFling(MotionEvent e1,// 是first.down事件
			MotionEvent e2,// second.up
			float velocityX,// 距离/秒
			float velocityY) {

		// A horizontal move of more than FLING_MIN_DISTANCE counts as a fling, and a start x
		// greater than the end x is a left swipe to the next message. For example, with itemCount
		// 3 and 5 messages it moves to 4, and a further left swipe only reports the last message.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {// 左滑
			if (itemCount < MessageAndComplaintActivity.mLinkedList.size() - 1) {
				itemCount += 1;
				tempMsgMap = MessageAndComplaintActivity.mLinkedList
						.get(itemCount);
				initHttpByIsRead();
				bindData();
				showToast("下一条信息");
			} else {
				showToast("最后一条信息");
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {// 右滑
			// A right swipe steps back through the list the same way and stops at index 0 with a
			// toast.
			if (itemCount > 0) {
				itemCount -= 1;
				tempMsgMap = MessageAndComplaintActivity.mLinkedList
						.get(itemCount);
				initHttpByIsRead();
				bindData();
				showToast("上一条信息");
			} else {
				showToast("第一条信息");
			}
		}

		return false;
	}

	/**
	 * Minimum horizontal travel, in the pixel units of MotionEvent.getX, for a fling to change the
	 * message.
	 */
	private int FLING_MIN_DISTANCE = 110;

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG, "触发长按回调");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG, "按下回调");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "按住不松回调");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "触发抬起回调");
		return false;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Every event goes to the detector, and true is returned so the layout keeps receiving the
		// rest of the gesture, which onFling needs in order to fire.
		detector.onTouchEvent(event);

		return true;
	}

}
