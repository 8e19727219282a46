/*
 * Shows a paged list of entries fetched for the jid passed in the launching intent, and loads page
 * one as soon as the activity is created. Each page is fetched by httpClientLogList, which builds
 * a signed POST request. On success it appends the returned rows to mLinkedList, the same list the
 * adapter displays. Pull-to-refresh resets page to 1 and empties the list first, and load-more
 * advances page. A failed or rejected load steps page back, so the same page is asked for again.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.ui.adapter.AddTakeLookLogAdapter;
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
 * 添加带看日志列表
 * @Project:zhaofang
 * @File:AddTakeLookLogListActivity.java
 * @Package:com.veldetix.zhaofang.ui.a
 */
public class AddTakeLookLogListActivity extends BaseActivity implements
		XSListView.IXListViewListener{
	private SharedPreferences mSharedPreferences;
	private XSListView xListView;//带看日志列表
	private TextView tvTitleNames;
	private AddTakeLookLogAdapter addTakeLookLogAdapter;
	 //API name
    private String apiNameLog = "agent.coop.visit.list";   //合作客源带看日志
    
	/**
	 * The adapter is built on this same instance, so every add or clear here has to be followed by
	 * notifyDataSetChanged before the list view shows it.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();//数组列表
    /**
     * 1-based page number sent with the next request; onRefresh, onLoadMore and restorePage change
     * it.
     */
    private int page=1;
    /**
     * Sent as the limit parameter of every request.
     */
    private int pageSize = 9;  //每页大小
    /**
     * Stays empty unless the intent supplies a non-empty jid; it is sent either way.
     */
    private String strJid = "";
	@Override
	protected void onDestroy() {		
		super.onDestroy();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_takelook_log_list);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE); 
		// The launching intent must carry extras, since getExtras() is dereferenced with no null
		// check.
		if(getIntent().getExtras().getString("jid") != null && (!"".equals(getIntent().getExtras().getString("jid")))){
			strJid = getIntent().getExtras().getString("jid");
		}
        SimpleHUD.showLoadingMessage(AddTakeLookLogListActivity.this, "请稍后...", true);
		// The request starts before the views are found. This works because the response handler
		// runs later on the main thread, after onCreate has created the adapter.
		httpClientLogList();
	}
	@Override
	protected void findViewById() {
		xListView = (XSListView) findViewById(R.id.list_log);//带看日志列表
		tvTitleNames = (TextView)findViewById(R.id.tv_title_names);//标题		
	}
	@Override
	protected void initView() {
		tvTitleNames.setText("添加日志");
		bindListView();
	}	
	private void bindListView(){
        addTakeLookLogAdapter = new AddTakeLookLogAdapter(AddTakeLookLogListActivity.this, mLinkedList);
        xListView.setAdapter(addTakeLookLogAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Load-more starts enabled; onSuccess turns it off after an empty page and back on after a
        // non-empty one.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);	
	}
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
    @Override
    public void onRefresh() {
        page = 1;
        // Emptying the rows before the request makes the old rows vanish at once; onSuccess then
        // appends the fresh page-1 rows.
        if (mLinkedList.size() > 0) {
        	mLinkedList.clear();
        	addTakeLookLogAdapter.notifyDataSetChanged();
        }
        httpClientLogList();
        // The indicator stops after a fixed 1 second, not when the response arrives, so it can
        // close before the data does.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {               	
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // page moves ahead before the request is built, so the request carries the new number;
        // restorePage undoes this if that page fails.
        page = page+1;
        httpClientLogList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }	
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }	
	//带看日志列表数据
	public void httpClientLogList(){
        SimpleHUD.showLoadingMessage(AddTakeLookLogListActivity.this, "请稍后…", true);       
        AsyncHttpClient clicent =new AsyncHttpClient();
        // Captures the page this request is for, so the callbacks can compare it with page as it
        // stands when the response arrives.
        final int requestPage = page;
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(AddTakeLookLogListActivity.this);
        //建立treeMap进行排序
        Map<String, String> map = new TreeMap<String, String>(  
                new Comparator<String>() {  
                    public int compare(String obj1, String obj2) {  
                        // 升序排序  
                        return -obj2.compareTo(obj1);  
                    }  
                });  
        // The comparator negates the swapped comparison, so keys sort in ascending String order:
        // apiname, app_key, cityid, jid, limit, page, timestamp, then uid and ukey when present.
        // That order fixes how the values are joined for the signature.
        map.put("apiname", apiNameLog);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are sent only when a non-empty uid is stored; ukey takes the stored code
        // value.
        if(mSharedPreferences.getString("uid", "")!= null && (!"".equals(mSharedPreferences.getString("uid", "")))){
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("jid", strJid);
        map.put("page", page+"");
        map.put("limit", pageSize+"");
        
        //treeMap数据遍历到字符串中
        String paramsString = "";
        Set<String> keySet = map.keySet();  
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {  
            String key = iter.next();
            // 不输出用户密钥
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key))); 
            // Only the values are joined, with no keys and no separators.
            paramsString += map.get(key); 
            params.put(key, map.get(key));
        }
        //sign加密
        String signString = SHA256Utils.sha256((paramsString+ConstantsConfig.APP_SECRET));
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {   
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                restorePage(requestPage);
                showToast("网络连接失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SimpleHUD.dismiss();
                restorePage(requestPage);
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("日志返回数据:" + response); 
                SimpleHUD.dismiss();
                // A response for a page above the current one is dropped. For example, page 3
                // arriving after a refresh has reset page to 1 cannot append to the new list.
                if (requestPage > page) {
                    return;
                }
                try {
                	if (response.getBoolean("issucc")){
            	    	ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
            	    	if (tempArrayList.size() > 0){
                  		  arrayListTolinkedList(tempArrayList);
                  		  xListView.setPullLoadEnable(true);
                  		  Log.i("列表", tempArrayList.size()	+ "");
            	    	}else{
            	    		// An empty page shows the no-more-data toast only when rows are
            	    		// already listed, then disables load-more. An empty first page just
            	    		// leaves the list empty.
            	    		if (mLinkedList.size() > 0){
            	    			showToast("没有更多的数据");
            	    		}            	    		
            	    		xListView.setPullLoadEnable(false);
            	    	}
        	        addTakeLookLogAdapter.notifyDataSetChanged(); 
            		}
            	else{
            		// issucc false rolls the page back the same way a network failure does, then
            		// shows the server's msg.
            		restorePage(requestPage);
            		showToast(response.get("msg").toString());
            	}            	
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}
    

    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList){
      System.out.println("<---ListSize--->" + arrayList.size());
      for (java.util.Map<String,String> map: arrayList) {
    	  mLinkedList.add(map);
      }
    }    

    /**
     * Steps page back by one only if it still equals the failed request's page and that page is
     * above 1. For example, a failed page 3 sets page to 2, while a failure after a refresh has
     * reset page to 1 changes nothing.
     */
    private void restorePage(int requestPage){
      if (requestPage > 1 && page == requestPage) {
    	  page = requestPage - 1;
      }
    }

}
