/*
 * Lets the user search for a housing community by name and returns the chosen one to the caller.
 * On open, one request is sent with the current location, if it is known, to list nearby
 * communities. Each text change clears the list, puts the typed text first as a free-form entry,
 * and sends a keyword request whose results are appended after it. requestSeq makes sure only the
 * newest request's response fills the list. Tapping a row sends its fields back with result code
 * num.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHouseActivity extends BaseActivity implements XSListView.IXListViewListener {

	private TextView tvTitle;
	private Button btnBack;
	/**
	 * The result code is read from the "num" extra, defaulting to 0. It is used for every
	 * setResult call, so the caller can tell which field the chosen result is for.
	 */
	private int num;
	private EditText edtBuildName;
	
	private XSListView xlvHouse;
	
	private SimpleAdapter simpleAdapter;
	private String APIHouseNameData = "agent.community.list";
	private SharedPreferences mSharedPreferences;
	
	/**
	 * 返回的数据列表
	 */
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String,String>>();
	
	private String hua = "";
	
	private String firString = "";
	
	/**
	 * Raised once per request. A response is used only if its captured number still equals this
	 * value.
	 */
	private int requestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house);
		// findViewById runs before initData, because the first request reads edtBuildName's text.
		findViewById();
		initData();
		initView();
	}

	private void initInput() {
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		
		// Waits 500 ms before asking for the soft keyboard. The one-shot Timer cancels itself
		// after it runs.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtBuildName, 0);
				timer.cancel();
			}
		}, 500);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 拿到页面标识
		hua = getIntent().getStringExtra("HUA");
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		num = (getIntent() != null) ? getIntent().getIntExtra("num", 0) : 0;
		if(houseList.size() > 0) {
			houseList.clear();
		}
		// "1" marks the first request, which adds the location point. Text changes set "2", so
		// keyword searches are sent without it.
		firString = "1";
		httpClientHouseData();
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		xlvHouse = (XSListView) findViewById(R.id.xlv_house);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索楼盘名称");
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
				onBackPressed();
			}
		});
		
		edtBuildName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("onTextChanged", edtBuildName.getText().toString());
				if(edtBuildName.getText().toString() != null) {
					
					if(houseList.size() > 0) {
						houseList.clear();
					}
					
					// 第一项赋值
					Map<String, String> map = new HashMap<String, String>();
					map.put("ID", "");
					map.put("Name", edtBuildName.getText().toString());	
					map.put("Range", "");
					map.put("Region", "");
					map.put("RangeName", "");
					map.put("RegionName", "");
					map.put("Addr", "--");
					map.put("Age", "");
					map.put("BDPoint", "");
					// The placeholder is added only for non-blank text. Clearing the field
					// therefore leaves the list empty until the response arrives.
					if(edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim())) {
						houseList.add(map);
					}
					
					simpleAdapter.notifyDataSetChanged();
					
					firString = "2";
					
					// One request is sent per text change. Earlier requests that are still pending
					// are not cancelled, but their results are dropped through requestSeq.
					httpClientHouseData();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("afterTextChanged", edtBuildName.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.i("beforeTextChanged", edtBuildName.getText().toString());
			}
		});
		initInput();
		
		// The adapter is bound to houseList itself, so changes to that list show up after
		// notifyDataSetChanged. The placeholder row has no DistName key.
		simpleAdapter = new SimpleAdapter(SelectHouseActivity.this,
                houseList/*listems数据源*/, R.layout.activity_b_select_item/*ListItem的XML实现*/,
                new String[] {"Name", "Addr", "DistName"},
                new int[] {R.id.tv_item_txt, R.id.tv_item_addr, R.id.tv_item_distance});
		xlvHouse.setAdapter(simpleAdapter);
		
	}

	public void httpClientHouseData() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map=new TreeMap<String, String>(new Comparator<String>() { 
       	 	public int compare(String obj1, String obj2) { 
       	 		return -obj2.compareTo(obj1); 
       	 	} 
       	});
		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// Unlike the friends list, cityid comes from the application's current city.
		map.put("cityid", ZFApplication.getInstance().cityId);
		if(!"".equals(mSharedPreferences.getString("uid", "")) && mSharedPreferences.getString("uid", "") != null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}		
		// An empty field still sends key "", so the key parameter always takes part in the
		// signature.
		if(edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());
		}else {
			map.put("key", "");
		}
		map.put("limit", "15");
		if("1".equals(firString)) {
			// The point is formatted "longitude,latitude". Without both values, only a toast is
			// shown, and the request is sent without a point.
			if(ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null) {
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
			}else {
				showToast("无法获取地理位置,不能使用推荐附近楼盘");
			}
		}
		String paramsString = "";
		
		Set<String> keySet=map.keySet();
		Iterator<String> iter=keySet.iterator();
		while(iter.hasNext()){
		String key=iter.next();
		System.out.println(key+":"+map.get(key));
		paramsString += map.get(key);
		params.put(key, map.get(key));
		}
		
		// Same signing scheme as the friends list: the values in ascending key order, then the
		// secret, hashed with SHA-256.
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		// Example: typing "a" and then "ab" sends requests 1 and 2. If request 1 answers after
		// request 2 was sent, its items are dropped.
		final int seq = ++requestSeq;
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				Log.i("楼盘联想", response.toString());
				// The HUD is dismissed even for a stale response. Only the list update is skipped.
				if (seq != requestSeq) {
					return;
				}
				try {
					if (response.getBoolean("issucc")) {
						
						ArrayList<Map<String, String>> mapListChange = ParseJsonUtils.jsonToList(response.getString("items").toString());
						// Results are appended after the placeholder row, which stays first.
						for(Map<String, String> map : mapListChange) {
							houseList.add(map);
						}
						Log.i("联箱词汇", houseList.size() + "");
						simpleAdapter.notifyDataSetChanged();
					}else{
					   showToast(response.getString("msg").toString());
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
			// Position 1 maps to houseList index 0, so the placeholder, when present, is the first
			// selectable item.
			int itemIndex = arg2 - 1;
			
			// Clears the application-wide strMark before returning a selection.
			ZFApplication.getInstance().strMark = "";
			Intent it = new Intent();
			it.putExtra("ID", houseList.get(itemIndex).get("ID"));
			it.putExtra("Name", houseList.get(itemIndex).get("Name"));
			it.putExtra("Range", houseList.get(itemIndex).get("Range"));
			it.putExtra("Region", houseList.get(itemIndex).get("Region"));
			it.putExtra("RangeName", houseList.get(itemIndex).get("RangeName"));
			it.putExtra("RegionName", houseList.get(itemIndex).get("RegionName"));
			it.putExtra("Addr", houseList.get(itemIndex).get("Addr"));
			it.putExtra("Age", houseList.get(itemIndex).get("Age"));
			it.putExtra("BDPoint", houseList.get(itemIndex).get("BDPoint"));
			setResult(num, it);
			onBackPressed();
		}

	}

	/**
	 * Both pull gestures are disabled in findViewById, so these callbacks do nothing.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
	
	/**
	 * 监听Back键按下事件,设置空的返回结果,事件继续交给父类处理.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Intent it;

		// Sets an empty ID and Name with code num before the superclass handles the key. The back
		// button sends the same empty result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// return 时候传参
			it = new Intent();
			it.putExtra("ID", "");
			it.putExtra("Name", "");
			
			setResult(num, it);
		}
		return super.onKeyDown(keyCode, event);
	}
}
