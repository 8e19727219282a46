/*
 * Shows a paged, filterable list fetched with the agent.coop.client.list API; the showType intent
 * extra picks the title and the show parameter. httpClientHousingList signs and posts each request
 * and appends the returned rows to mLinkedList, which the adapter displays; while page is 1 the
 * rows replace the list instead. Three filter pickers open PopActSActivity, and onActivityResult
 * stores the chosen value and calls refreshData. requestSeq numbers each reload, so rows from a
 * response sent before a reload are discarded rather than mixed with the new ones.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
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
import com.veldetix.zhaofang.ui.adapter.ClientingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.HousingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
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

/**
 * 合作客源应标请求页 
 */
public class ApplyClientActivity extends BaseActivity 
    implements ListItemClickHelp, XListView.IXListViewListener{

	private SharedPreferences mSharedPreferences;
	protected TextView tvTitle;
	private XListView xListView;//合作客源应表请求列表
	private TextView tvSta2,tvClass2,tvPublic2;
	/**
	 * newAdapter builds it over mLinkedList; the declared type is HousingManagerAdapter, while the
	 * default instance is a ClientingManagerAdapter.
	 */
	protected HousingManagerAdapter clientingManagerAdapter;//合作客源应表请求列表
    private int page = 1;  //页数
    private int pageSize = 9;  //每页大小
    /**
     * Generation counter bumped by refreshData. Each request captures it, and a response whose
     * number no longer matches belongs to a list that has since been reloaded.
     */
    private int requestSeq = 0;  //列表请求序号
    /**
     * Last picker opened (0 status, 1 category, 2 visibility); the same number is its request code
     * and btnID.
     */
    private int PW_NUM = -1;//当前打开窗口的ID
    
    //API name
    protected String apiNameClienting = "agent.coop.client.list";   //合作客源应标 列表
    protected String classKey = "needtype";   //分类参数（房源为cooptype）
    
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();//数组列表
	//参数 
	private String strSta = "";
	/**
	 * strSta, strClass and strPublic hold the current filter values; an empty one is left out of
	 * the request entirely.
	 */
	private String strClass = "";
	private String strPublic = "";
	//页面数据类型
	private String showType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_apply_manager);
        initBtnBack(this);
        initData();       
        findViewById();
        initView();
    }
    private void initData(){
 	   mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        
	   // showType stays empty unless the intent has a non-empty value, and that value must be a
	   // String because it is cast without a check.
	   if(getIntent() != null && getIntent().getExtras() != null 
			   && getIntent().getExtras().get("showType") != null && (!"".equals(getIntent().getExtras().get("showType")))){
		   showType = (String)getIntent().getExtras().get("showType");
	   }        
       SimpleHUD.showLoadingMessage(ApplyClientActivity.this, "请稍后...", true);   
	   // The first load uses the empty filters and requestSeq 0. Its response runs on the main
	   // thread after initView has set up the adapter.
	   httpClientHousingList(strSta, strClass, strPublic);
    }
	@Override
	protected void onRestart() {		
		super.onRestart();
	}    
    //重新请求数据
    private void refreshData(){
		// Restarts from page 1 with the old rows dropped, so a filter matching nothing empties the list.
		page = 1;       		
		// Bumping requestSeq before clearing turns any pending older response stale, so it cannot
		// append rows to the cleared list.
		requestSeq++;
		mLinkedList.clear();
		clientingManagerAdapter.notifyDataSetChanged();
		httpClientHousingList(strSta, strClass, strPublic);
    }    
	@Override
	protected void findViewById() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		xListView = (XListView)findViewById(R.id.list_housing);
		tvSta2 = (TextView)findViewById(R.id.tv_sta);//状态
		tvClass2 = (TextView)findViewById(R.id.tv_classify);//分类
		tvPublic2 = (TextView)findViewById(R.id.tv_public);//公开方式		
	}
	@Override
	protected void initView() {
		
		if("1".equals(showType)){
			tvTitle.setText("合作客源应标请求");
		}
		else if("2".equals(showType)){
			tvTitle.setText("合作客源进行评价");
		}
		else if("3".equals(showType)){
			tvTitle.setText("合作客源带看日志");
		}
		else if("4".equals(showType)){
			tvTitle.setText("合作客源分配佣金");
		}
		else{
			tvTitle.setText("合作客源");
		}
		
		// newAdapter picks the row adapter, which receives the shared list and this activity as
		// its ListItemClickHelp.
		clientingManagerAdapter = newAdapter(mLinkedList);
		xListView.setAdapter(clientingManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
	}

	//列表行（房源待办页改写）
	protected HousingManagerAdapter newAdapter(LinkedList<Map<String, String>> list) {
		return new ClientingManagerAdapter(this, list, this);
	}

	//合作客源列表数据
	public void httpClientHousingList(String strSta, String strClass,
			String strPublic){
        AsyncHttpClient clicent =new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(ApplyClientActivity.this);
        //建立treeMap进行排序
        Map<String, String> map = new TreeMap<String, String>(  
                new Comparator<String>() {  
                    public int compare(String obj1, String obj2) {  
                        // 升序排序  
                        return -obj2.compareTo(obj1);  
                    }  
                });  
        // Keys sort in ascending String order. With every filter set and the default classKey, the
        // order is apiname, app_key, cityid, limit, needtype, page, pub, show, state, timestamp,
        // uid, ukey.
        map.put("apiname", apiNameClienting);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if(mSharedPreferences.getString("uid", "")!= null && (!"".equals(mSharedPreferences.getString("uid", "")))){
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Each filter is sent only when non-empty, so an unset filter's key is absent from both
        // the parameters and the signature.
        if(strSta != null && (!"".equals(strSta))){
            map.put("state", strSta);
        }
        if(strClass != null && (!"".equals(strClass))){
            map.put(classKey, strClass);
        }
        if(strPublic != null && (!"".equals(strPublic))){
            map.put("pub", strPublic);
        }
        map.put("show", showType);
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
            paramsString += map.get(key); 
            params.put(key, map.get(key));
        }
        //sign加密
        String signString = SHA256Utils.sha256((paramsString+ConstantsConfig.APP_SECRET));
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        // page and requestSeq are captured at send time, so the callbacks can tell whether they
        // still describe the current list.
        final int reqPage = page;
        final int reqSeq = requestSeq;
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {    
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                // A failed load-more steps page back only if no reload has happened and page has
                // not moved. For example, a failed page 2 leaves page at 1, so the next load-more
                // asks for 2 again.
                if (reqSeq == requestSeq && reqPage > 1 && page == reqPage) page--;
                showToast("网络连接失败");
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SimpleHUD.dismiss();
                if (reqSeq == requestSeq && reqPage > 1 && page == reqPage) page--;
                showToast("网络连接失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("客源合作应标请求：：000:"  + response);
                SimpleHUD.dismiss();
                // Rows from a request sent before the latest refreshData are discarded; the HUD
                // has already been dismissed above.
                if (reqSeq != requestSeq) return;
                try {
                	if (response.getBoolean("issucc")){
            	    	ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
            	    	if (tempArrayList.size() > 0){
                		  arrayListTolinkedList(tempArrayList);
                		  xListView.setPullLoadEnable(true);
                		  Log.i("列表", tempArrayList.size()	+ "");
            	    	}else{
            	    		// An empty page disables load-more. The toast appears only when
            	    		// earlier rows are shown, so a filter that matches nothing gives no
            	    		// toast.
            	    		if (mLinkedList.size() > 0){
            	    			showToast("没有更多的数据");
            	    		}            	    		
            	    		xListView.setPullLoadEnable(false);
            	    	}
        	        clientingManagerAdapter.notifyDataSetChanged(); 
            		}
            	else{
            		// No requestSeq check is needed here, because stale responses have already
            		// returned above.
            		if (reqPage > 1 && page == reqPage) page--;
            		showToast(response.get("msg").toString());
            	}            	
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList){	     
		// Tests the current page, not the request's page, so while page is 1 the incoming rows
		// replace whatever is listed.
		if (page == 1) {
			if (mLinkedList.size() > 0){
				mLinkedList.clear();
			}	        	
		}        
		for (java.util.Map<String,String> map: arrayList) {
			mLinkedList.add(map);
		}
	}
	
    //筛选窗口返回结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The switch is on resultCode; cases 0, 1 and 2 match the numbers the picker methods send.
    	// Backing out of a picker also gives resultCode 0 (RESULT_CANCELED) with null data, which
    	// the data != null check skips.
    	switch (resultCode){
		case 0:
			if(data != null){
		        // Expects the extras Value and Name. The name 不限 restores the default label, while
		        // Value is stored as sent.
		        strSta = data.getExtras().getString("Value");
				String name = data.getExtras().getString("Name");
				if("不限".equals(name)){
					tvSta2.setText("状态");
				}
				else{
					tvSta2.setText(name);
				}
				clientingManagerAdapter.notifyDataSetChanged();
				// refreshData restarts at page 1 under the new filter and makes responses still in
				// flight stale.
				refreshData();
			}
			break;
		case 1:
			if(data != null){
		        strClass = data.getExtras().getString("Value");
				String name = data.getExtras().getString("Name");
				if("不限".equals(name)){
					tvClass2.setText("分类");
				}
				else{
					tvClass2.setText(name);
				}
				clientingManagerAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;
		case 2:
			if(data != null){
		        strPublic = data.getExtras().getString("Value");
				String name = data.getExtras().getString("Name");
				if("不限".equals(name)){
					tvPublic2.setText("公开方式");
				}
				else{
					tvPublic2.setText(name);
				}
				clientingManagerAdapter.notifyDataSetChanged();
				refreshData();
			}
			break;
		default:
			break;
		}
    }	
	public void tvStaSetOnClick(View v) {//状态
		// onActivityResult only acts when the picker answers with this same number as its result
		// code.
		this.PW_NUM = 0;
		Intent intent = new Intent(ApplyClientActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", this.PW_NUM);
		startActivityForResult(intent, this.PW_NUM);
	}	
	public void tvClassifySetOnClick(View v) {//分类
		this.PW_NUM = 1;
		Intent intent = new Intent(ApplyClientActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", this.PW_NUM);
		startActivityForResult(intent, this.PW_NUM);
	}
	public void tvPublicSetOnClick(View v) {//公开方式
		this.PW_NUM = 2;
		Intent intent = new Intent(ApplyClientActivity.this, PopActSActivity.class);
		intent.putExtra("btnID", this.PW_NUM);
		startActivityForResult(intent, this.PW_NUM);
	}
	public void llRefreshSetOnClick(View v){//一键刷新
		System.out.println("一键刷新");
		SimpleHUD.showLoadingMessage(ApplyClientActivity.this, "请稍后...", true);
		// The HUD is shown here because refreshData does not show one itself; onSuccess or
		// onFailure dismisses it.
		refreshData();
	}
	@Override
	public void onRefresh() {
        // Pull-to-refresh does not reload the data; it only closes the indicator on the next
        // main-loop turn. Reloading happens through llRefreshSetOnClick or a filter change.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              onLoad();
            }
        }, 0);
	}
	@Override
	public void onLoadMore() {
		// page advances before the request so the request carries it. The indicator closes after a
		// fixed 3 seconds whatever the response.
		page = page+1;
		httpClientHousingList(strSta, strClass, strPublic);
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
    @Override
	public void onClick(View item, View widget, int position, int which) {
	    if(mLinkedList != null){
	    	 // position is used as given, with no header offset, unlike MyOnItemClickListener. The
	    	 // row map is handed over through ZFApplication's tempMap before the detail page
	    	 // opens.
	    	 ZFApplication.getInstance().tempMap = mLinkedList.get(position);
	    	openActivity(ClientingDetailsActivity.class);
	    }
		
	}	  
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("<---ListClick--->" + position);
	        // Position 0 is XListView's own header, so position p opens entry p-1.
	        if (position >= 1){
	        	if(mLinkedList != null){
	        		ZFApplication.getInstance().tempMap = mLinkedList.get(position-1);
	            	openActivity(ClientingDetailsActivity.class);
	        	}
	        }
		}
	}	

}
