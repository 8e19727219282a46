/*
 * Shows a paged list fetched from the server in an XListView, with pull-down refresh and pull-up
 * load-more. getFriendsList puts the request parameters in a key-sorted TreeMap, signs their
 * joined values with SHA-256 and posts them. Its callback parses the returned items and merges
 * them into mLinkedList, the same list the adapter draws. The fields page and getDataType are
 * shared by onRefresh, onLoadMore and the response handler: the two callbacks set them before each
 * request, and the handler moves page back when a load fails. The first request is sent from
 * initData during onCreate.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.MyAttentionedFansAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionedFans extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Filled in initData from the private "USER" preferences; getFriendsList reads the login
	 * fields uid and code from it each time it builds a request.
	 */
	public static SharedPreferences mSharedPreferences;
	private Button btn_back, btn_add;
	private XListView xlv_myFriends;
	private MyAttentionedFansAdapter adapter;
	/**
	 * page starts at 1 and is sent as "page"; pageSize goes out as "limit", so each request asks
	 * for at most 9 rows.
	 */
	private int page = 1, pageSize = 9;
	private String apiFriendsList = "agent.friend.list";
	/**
	 * Holds every row on screen; the adapter is built on this same list, so changes appear once
	 * notifyDataSetChanged is called.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Taken when a request is sent and restored when its response arrives: "refresh" puts the rows
	 * at the front, "load" appends them.
	 */
	private String getDataType = "refresh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_attention_friends);
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		getFriendsList();
	}

	@Override
	protected void findViewById() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		xlv_myFriends = (XListView) findViewById(R.id.xlv_myFriends);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		adapter = new MyAttentionedFansAdapter(MyAttentionedFans.this, mLinkedList);
		xlv_myFriends.setAdapter(adapter);

		xlv_myFriends.setPullLoadEnable(true);
		xlv_myFriends.setXListViewListener(this);
	}

	/**
	 * 好友列表
	 */
	private void getFriendsList() {
		AsyncHttpClient clicent = new AsyncHttpClient();// 实例化异步客户端
		// Copied now because another refresh or load may change getDataType before this response
		// arrives; the callbacks below use this copy.
		final String requestType = getDataType;
		RequestParams params = new RequestParams();// 设置请求参数
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// 保存cookie
		// 使用TreeMap将参数名按照字母顺序进行排列
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys come out in
			// plain ascending order, which fixes the order in which the values are joined for the
			// signature.
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		
		map.put("apiname", apiFriendsList);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Only a stored non-empty uid adds the login fields; ukey and code both carry the stored
		// "code" value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("type", "2");
		// The empty tag adds nothing to the signed string but is still sent as a parameter.
		map.put("tag", "");
		String paramsString = "";
		Set<String> keySet = map.keySet();
		// With a login the values join in key order apiname, app_key, cityid, code, limit, page,
		// tag, timestamp, type, uid, ukey; for page 1 that is "agent.friend.list", the app key,
		// "1", the code, "9", "1", "", the timestamp, "2", the uid and the code again, with no
		// separators.
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + map.get(key));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		// The signature is the SHA-256 of those joined values followed by the app secret, and it
		// is sent as "sign" beside the plain parameters.
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only a load request moves page back, and never below 1, so the next pull-up asks
				// for the same page again; a failed refresh leaves page at 1.
				if ("load".equals(requestType) && page > 1) {
					page--;
				}
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				System.out.println("好友列表返回数据:" + response);
				// arrayListTolinkedList reads the field, not requestType, so the field is set back
				// to this request's type before the rows are merged.
				getDataType = requestType;
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));

						// An empty page on a load turns pull-up off and shows a toast only when
						// rows are already on screen; an empty refresh changes nothing except the
						// redraw.
						if (tempArrayList.size() > 0) {
							// 将arrayList转化成linkedList
							arrayListTolinkedList(tempArrayList);
							xlv_myFriends.setPullLoadEnable(true);
						} else {
							if ("load".equals(getDataType)) {
								if (mLinkedList.size() > 0) {
									showToast("没有更多的数据");
								}
								xlv_myFriends.setPullLoadEnable(false);
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// When issucc is false the server's msg is shown and the list stays as it
						// was; a missing key throws JSONException, which is only printed.
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 将arrayList转化成linkedList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// index counts the rows inserted so far, so a refresh of [A, B] in front of an existing
		// [X] gives [A, B, X] rather than [B, A, X].
		int index = 0;
		for (Map<String, String> map : arrayList) {
			// With "refresh" the page goes to the front in server order; a null type appends;
			// any other value drops the rows.
			if (getDataType != null) {
				if ("refresh".equals(getDataType)) {
					mLinkedList.add(index++, map);
				} else if ("load".equals(getDataType)) {
					mLinkedList.add(map);
				}
			} else {
				mLinkedList.add(map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// btn_add also routes here and falls to default, so clicking it does nothing.
		default:
			break;
		}
	}

	/**
	 * 下拉刷新回调
	 */
	@Override
	public void onRefresh() {
		page = 1;
		if (mLinkedList.size() > 0) {
			// The list is emptied now and the adapter is told at once.
			mLinkedList.clear();
			adapter.notifyDataSetChanged();
		}
		// Set before the request starts; the request keeps its own copy.
		getDataType = "refresh";
		getFriendsList();
		// The header stops after a fixed one second, whether or not the response has come back.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 1000);

	}

	/**
	 * 加载更多回调
	 */
	@Override
	public void onLoadMore() {
		// page advances now and moves back if the request fails.
		page++;
		getDataType = "load";
		getFriendsList();
		// Load-more gets three seconds before onLoad stops the footer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the header and the footer animations, so either timer ends whichever one is
	 * running, and labels the refresh time "刚刚".
	 */
	private void onLoad() {
		xlv_myFriends.stopRefresh();
		xlv_myFriends.stopLoadMore();
		xlv_myFriends.setRefreshTime("刚刚");
	}
}
