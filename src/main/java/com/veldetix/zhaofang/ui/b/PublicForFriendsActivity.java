/*
 * Shows a paged list of the user's friends, lets the user tick some of them, and hands the ticked
 * IDs back to the calling screen. getFriendsList posts a signed request for one page, and its
 * callback appends the rows to mLinkedList, the list that CheckFriendsAdapter displays. page,
 * getDataType and count decide which page is fetched and whether the adapter is rebuilt or only
 * notified. Item clicks keep strID up to date, and the back button, the back key and the add area
 * all return strID with result code 202.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.veldetix.zhaofang.ui.adapter.CheckFriendsAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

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

/**
 * 联系人列表
 * @see {@link #onRestart()} 收到其他页面返回的信息重新刷新页面
 * @see {@link #onKeyDown(int, KeyEvent)} 监听物理按键返回的点击事件
 */
public class PublicForFriendsActivity extends BaseActivity implements View.OnClickListener, XSListView.IXListViewListener {

	private Button btn_back;
	private TextView txt_mytitle;			// 标题
	private TextView btn_finish;			// 完成
	private LinearLayout ll_addFriends;		// 添加好友
	private XSListView xlv_publicForFriends;	// 列表
	private CheckFriendsAdapter adapterCheckFriend;
	
	/**
	 * Sent as "apiname". pageSize is sent as "limit", so each request asks for up to 9 rows of the
	 * page held in page.
	 */
	private String apiFriendsList = "agent.friend.list";
	private int page = 0;
	private int pageSize = 9;
	
	/**
	 * The adapter reads this same list, so it must be cleared and changed in place, and the
	 * adapter notified afterwards.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String,String>>();
	/**
	 * "refresh" or "load": set by onRefresh and onLoadMore, and read in the success callback to
	 * decide whether an empty page means the end of the data.
	 */
	private String getDataType = "refresh";
	/**
	 * Set to 1 before a fresh load: the first successful response rebuilds the adapter, and later
	 * ones only notify it.
	 */
	private int count = 0;
	
	private SharedPreferences mSharedPreferences; 
	
	// 记录选中好友的ID
	private String strID = "";
	
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_public_for_friends);
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// initData runs before the views are looked up, but it only starts an async request, and
		// the callback uses the adapter and list view once they exist.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		page = 1;
		getDataType = "refresh";
		mLinkedList.clear();
		count = 1;
		getFriendsList();
	}
	
	@Override
	
	protected void onRestart() {
		super.onRestart();
		page = 1;
		getDataType = "refresh";
		mLinkedList.clear();
		// The adapter is told the list is empty right away, so it doesn't show stale rows while
		// the new page 1 loads.
		adapterCheckFriend.notifyDataSetChanged();
		count = 1;
		getFriendsList();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_mytitle = (TextView) findViewById(R.id.txt_mytitle);
		btn_finish = (TextView) findViewById(R.id.btn_finish);
		ll_addFriends = (LinearLayout) findViewById(R.id.ll_addFriends);
		ll_addFriends.setOnClickListener(this);
		xlv_publicForFriends = (XSListView) findViewById(R.id.xlv_publicForFriends);
	}

	@Override
	protected void initView() {
		// 设置标题
		txt_mytitle.setText("可公开的好友");
		btn_back.setOnClickListener(this);
		
		adapterCheckFriend = new CheckFriendsAdapter(PublicForFriendsActivity.this, mLinkedList);
		xlv_publicForFriends.setAdapter(adapterCheckFriend);
		xlv_publicForFriends.setPullLoadEnable(true);
		xlv_publicForFriends.setXListViewListener(this);
		xlv_publicForFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private int checkNum = 0;	// 记录checkbox的个数

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				CheckFriendsAdapter.ViewHolder holder = (CheckFriendsAdapter.ViewHolder) arg1.getTag();
				holder.cb_isCheck.toggle();	// 先取反，状态就是最终的checkbox状态
				// List positions are one ahead of the data index, so position 1 maps to
				// mLinkedList index 0. The same offset is used for the Focused lookup below.
				CheckFriendsAdapter.getIsSelected().put(arg2 - 1, holder.cb_isCheck.isChecked());
				
				Log.i("listview::item::", ">" + (arg2 - 1) + "<");
				
				if(holder.cb_isCheck.isChecked() == true) {
					checkNum += 1;
					
					String focusedID = "";
					
					try {
						focusedID = mLinkedList.get(arg2 - 1).get("Focused");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// strID grows as ",id1,id2": each checked friend's Focused value is added with
					// a leading comma.
					strID += "," + focusedID;
				}else {
					checkNum -= 1;
					// Removes one ID by matching it with commas on both sides. For example, with
					// ",5,8", unticking 5 gives ",5,8," then ",8,", and the next line trims this
					// to ",8".
					strID = (strID + ",").replace("," + mLinkedList.get(arg2 - 1).get("Focused") + ",", ",");
					strID = strID.substring(0, strID.length() - 1);
				}
				
				
				Log.i("选中的" +  "checkbox" + "的个数: ", "已选中" + checkNum + "项");
				
				Log.i("选中的" +  "strID" + "的个数: ", "已选中" + strID + "项");
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		Intent it;
		
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回键
			it = new Intent();
			// Leaving with the back button always reports a count of "0", but it still passes the
			// current strID.
			it.putExtra("friendsLength", "0");
			it.putExtra("strID", strID);
			setResult(202, it);
			finish();
			break;
		
		case R.id.ll_addFriends:
			// 返回选中的好友
			ZFApplication.getInstance().someFriendIDs = "-1";
			
			// Because of the leading comma, ",5,8" splits into ["", "5", "8"], so the count sent
			// is 3 - 1 = 2.
			String[] arrStr = strID.split(",");
			
			it = new Intent();
			if(!"".equals(strID) && strID != null) {
				it.putExtra("friendsLength", (arrStr.length - 1) + "");
				it.putExtra("strID", strID);
			}else {
				it.putExtra("friendsLength", "0");
				it.putExtra("strID", strID);
			}
			setResult(202, it);
			finish();
			break;

		default:
			break;
		}
	}

	
	
	
	
	
	/**
	 * 获取好友列表
	 */
	private void getFriendsList() {
		SimpleHUD.showLoadingMessage(PublicForFriendsActivity.this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		// 按参数名asc排序
		Map<String, String> map=new TreeMap<String, String>(new Comparator<String>() { 
       	 	// Negating obj2.compareTo(obj1) gives obj1.compareTo(obj2), which is plain ascending
       	 	// key order. The signature below depends on this order.
       	 	public int compare(String obj1, String obj2) { 
       	 		return -obj2.compareTo(obj1); 
       	 	} 
       	});
		
		map.put("apiname", apiFriendsList);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		
		// The user fields are added only for a stored, non-empty uid. "code" is sent as both ukey
		// and code.
		if(!"".equals(mSharedPreferences.getString("uid", "")) && mSharedPreferences.getString("uid", "") != null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}	
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("type", "1");
		map.put("tag", "");
		
		String paramsString = "";
		
		Set<String> keySet=map.keySet();
		Iterator<String> iter=keySet.iterator();
		while(iter.hasNext()){
		String key=iter.next();
		System.out.println(key+":"+map.get(key));
		// Concatenates the values only, without the keys, in ascending key order. This string plus
		// APP_SECRET is hashed with SHA-256 to give the "sign" parameter.
		paramsString += map.get(key);
		params.put(key, map.get(key));
		}
		
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		
		params.put("sign", signString);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Undoes the increment made by onLoadMore, so the next load asks for the same page
				// again. Page 1 is never lowered.
				if (page > 1) page--;
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (page > 1) page--;
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				System.out.println("好友列表返回数据:" + response);
				try {
					if(response.getBoolean("issucc")) {
						
						// 将json字符串转换为 List Map的形式
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if(tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xlv_publicForFriends.setPullLoadEnable(true);
						}else {
							// An empty page only matters on a load: it shows the end-of-data
							// message and disables pull-to-load. After an empty refresh, the list
							// simply stays empty.
							if("load".equals(getDataType)) {
								showToast("没有更多的数据");
								xlv_publicForFriends.setPullLoadEnable(false);
							}
						}
						// On the first successful response after a reset, a new adapter is
						// attached over mLinkedList. After that, only the existing adapter is
						// notified.
						if(count == 1) {
							adapterCheckFriend = new CheckFriendsAdapter(PublicForFriendsActivity.this, mLinkedList);
							xlv_publicForFriends.setAdapter(adapterCheckFriend);
						}else {
							adapterCheckFriend.notifyDataSetChanged();
						}
						count += 1;
					}else {
						// A server-reported failure rolls the page back just as a network failure
						// does.
						if (page > 1) page--;
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		Iterator<Map<String, String>> iterator = arrayList.iterator();  

        while (iterator.hasNext()) { 
        	Map<String, String> map = iterator.next();
            // All three branches append, so getDataType doesn't change the result: rows always end
            // up after the ones already loaded.
            if(getDataType != null) {
            	if("refresh".equals(getDataType)) {
            		// On refresh and on load, items are appended in server order.
            		mLinkedList.add(map);
            	}else if("load".equals(getDataType)) {
            		mLinkedList.add(map);
                }
            }else {
            	mLinkedList.add(map);
            }
        } 
	}
	
	

	

	@Override
	public void onRefresh() {
		page = 1;
		if(mLinkedList.size() > 0) {
			mLinkedList.clear();
			adapterCheckFriend.notifyDataSetChanged();
		}
		getDataType = "refresh";
		getFriendsList();
        // The refresh indicator is stopped after one second, whether or not the response has
        // arrived.
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request and lowered again if it fails.
		// The next load asks for the following page.
		++page;
		getDataType = "load";
		getFriendsList();
        // Load-more waits three seconds before stopping the indicators. This doesn't depend on the
        // request either.
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	private void onLoad() {
        xlv_publicForFriends.stopRefresh();
        xlv_publicForFriends.stopLoadMore();
        xlv_publicForFriends.setRefreshTime("刚刚");
	}
	
	/**
	 * 监听Back键按下事件,返回未选择的结果后关闭页面,事件继续交给父类处理.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Intent it;
		
		// Like the back button, the back key reports a count of "0" together with the current
		// strID, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			it = new Intent();
			it.putExtra("friendsLength", "0");
			it.putExtra("strID", strID);
			setResult(202, it);
			finish();
		}	
		return super.onKeyDown(keyCode, event);
	}

}
