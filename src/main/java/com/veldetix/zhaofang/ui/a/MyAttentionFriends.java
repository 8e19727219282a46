package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.AddFriendsAdapter;
import com.veldetix.zhaofang.ui.adapter.MyAttentionedFansAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友：好友列表（长按查看档案或删除）、查找经纪人并关注、进入我的粉丝
 */
public class MyAttentionFriends extends BaseActivity implements ListItemClickHelp {
	private TextView tvTitle;
	private EditText edtSearch;
	private Button btnSearch, btnFans;
	private ListView lvFriends, lvSearch;
	private SharedPreferences mSharedPreferences;
	private LinkedList<Map<String, String>> friendList = new LinkedList<Map<String, String>>();
	private LinkedList<Map<String, String>> searchList = new LinkedList<Map<String, String>>();
	private MyAttentionedFansAdapter friendsAdapter;
	private AddFriendsAdapter searchAdapter;
	private String apiFriendList = "agent.friend.list";
	private String apiSearch = "agent.friend.search";
	private String apiAdd = "agent.friend.add";
	private String apiDelete = "agent.friend.delete";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_my_attention_friends);
		ZFApplication.getInstance().activityList.add(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		initBtnBack(this);
		findViewById();
		initView();
		httpClient(apiFriendList, "type", "1");
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtSearch = (EditText) findViewById(R.id.edt_search);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnFans = (Button) findViewById(R.id.btn_fans);
		lvFriends = (ListView) findViewById(R.id.lv_friends);
		lvSearch = (ListView) findViewById(R.id.lv_search);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.my_friends));
		friendsAdapter = new MyAttentionedFansAdapter(this, friendList);
		lvFriends.setAdapter(friendsAdapter);
		searchAdapter = new AddFriendsAdapter(this, searchList, this);
		lvSearch.setAdapter(searchAdapter);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClient(apiSearch, "key", edtSearch.getText().toString().trim());
			}
		});
		btnFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(MyAttentionedFans.class);
			}
		});
		lvFriends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMenu(friendList.get(position).get("Focused"));
				return true;
			}
		});
	}

	/**
	 * 长按好友：查看诚信档案或删除好友
	 */
	private void showMenu(final String friendId) {
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(MyAttentionFriends.this);
		builder.setPositiveButton("删除好友", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				httpClient(apiDelete, "id", friendId);
			}
		});
		builder.setNeutralButton("查看档案", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("yourID", friendId);
				openActivity(YourHonestArchivesActivity.class, bundle);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 查找结果中的"添加关注"
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		if (which == R.id.ll_addFriends) {
			httpClient(apiAdd, "id", searchList.get(position).get("Yj_AgentID"));
		}
	}

	/**
	 * 好友接口：参数排序签名后提交，成功后按接口处理
	 */
	private void httpClient(final String apiName, String key, String value) {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 升序排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("uid", mSharedPreferences.getString("uid", ""));
		map.put("ukey", mSharedPreferences.getString("code", ""));
		map.put(key, value);
		// 查找时带上我的位置，用于距离
		if (apiSearch.equals(apiName) && ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null) {
			map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
		}
		String paramsString = "";
		for (String k : map.keySet()) {
			paramsString += map.get(k);
			params.put(k, map.get(k));
		}
		params.put("sign", SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET));
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				try {
					if (!response.getBoolean("issucc")) {
						showToast(response.get("msg").toString());
					} else if (apiFriendList.equals(apiName)) {
						friendList.clear();
						friendList.addAll(ParseJsonUtils.jsonToList(response.getString("items")));
						friendsAdapter.notifyDataSetChanged();
					} else if (apiSearch.equals(apiName)) {
						searchList.clear();
						searchList.addAll(ParseJsonUtils.jsonToList(response.getString("items")));
						searchAdapter.notifyDataSetChanged();
						lvSearch.setVisibility(View.VISIBLE);
						if (searchList.size() == 0) {
							showToast("没有找到经纪人");
						}
					} else {
						// 关注或删除后：刷新好友列表，关注后刷新查找结果（显示"已经关注"）
						showToast(response.get("msg").toString());
						if (apiAdd.equals(apiName)) {
							httpClient(apiSearch, "key", edtSearch.getText().toString().trim());
						}
						httpClient(apiFriendList, "type", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
