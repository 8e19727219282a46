/*
 * Shows a paged, filterable list of cooperation housing listings fetched from a signed POST API,
 * and opens a listing's detail screen on tap. Filters come back from PopActActivity and
 * SelectHouseActivity through onActivityResult and are held in fields. Every reload passes through
 * refreshData, onRefresh, onLoadMore or a lifecycle hook into httpClientHousingList, which reads
 * the search box, signs the parameters and fills mLinkedList, the list the adapter draws. page,
 * tempNum and getDataType are shared between a request and its response handler, so a response is
 * read against whatever those fields hold when it arrives. A second signed request refreshes the
 * stored authorization status, and a double back press ends the process.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.HouseHomeAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源合作
 */
public class HousingCooperaActivity extends BaseActivity implements XSListView.IXListViewListener{
	
	
	    private TextView edtSreach;
		private TextView tvSreach;
		private XSListView xListView;
		private LinearLayout llSelect;
		private LinearLayout llFS;
		private LinearLayout llJoin;
		private TextView tvPost, tvPost2;
		private TextView tvArea, tvArea2;
		private TextView tvMore, tvMore2;
		private TextView edtHeaderSreach;
		private TextView tvHeaderSreach;
		private HouseHomeAdapter houseCustomAdapter;
		
		private TextView tvFS,tvJoin;//切换
		private LinearLayout llBoard;//看板
		private Button btnAdd;
	
		private String apiNameMy = "agent.person.owndetail";
		private String apiNameHousing = "web.coop.house.list";
		/**
		 * 1-based page number sent as "page"; onLoadMore raises it before the request, and a
		 * failed or unsuccessful response lowers it again, but never below 1.
		 */
		private int page = 1;
		/**
		 * Sent as "limit", so each page asks for 9 rows.
		 */
		private int pageSize = 9;
		/**
		 * null after refreshData and "load" after a pull. It decides whether an empty result shows
		 * the board with a no-results toast or only a no-more-data toast, and how
		 * arrayListTolinkedList inserts rows.
		 */
		private String getDataType;
		/**
		 * Backing list handed to HouseHomeAdapter, which keeps the same instance, so every change
		 * here must be followed by notifyDataSetChanged for the list to redraw.
		 */
		private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
		
		/**
		 * The five "more" filters, chosen one at a time in onActivityResult; null or empty ones
		 * are left out of the request.
		 */
		private String rate;
		private String min_commission;
		private String house_type;
		private String way;
		private String leasetype;
		/**
		 * strkey is overwritten from the search box inside httpClientHousingList whenever the box
		 * is bound, so the field only matters for the first request sent from onCreate.
		 */
		private String strkey,type,rang,region;
		private String strAreaName;
		private String strMoreTxt;
		private String strHouseId;
		private SharedPreferences mSharedPreferences;
		/**
		 * Request code of the last opened picker: 0, 1 and 2 for the PopActActivity filters, 200
		 * for SelectHouseActivity.
		 */
		private int PW_NUM = -1;
		//切换数据
		private int tempNum = 1;
		private boolean isLogin = true;
		/**
		 * Screen size in pixels, filled in initData and readable by other classes as static
		 * fields; each new instance overwrites them.
		 */
		public static int screen_w = 0;
		public static int screen_h = 0;
		private String strHouseName ="";

		@Override
		protected void onResume() {
			super.onResume();
			JPushInterface.onResume(this);
			// Asks for the profile only when a uid is stored and the stored authstatus is not "2".
			// The response rewrites authstatus, so once it becomes "2" later resumes skip the
			// request.
			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {	
				if (mSharedPreferences.getString("authstatus", "") != null && !"2".equals(mSharedPreferences.getString("authstatus", ""))) {
					httpClientMyInfo();
				}
			}
		}

		@Override
		protected void onStart() {
			super.onStart();
			
			// Reloads when a search term is shown, or when 带客看房 set strMark to "BHouse": then the
			// key and name are first read again from ZFApplication, once.
			if(edtSreach.getText().length()>0 || edtHeaderSreach.getText().length()>0
					|| "BHouse".equals(ZFApplication.getInstance().strMark)){
				mLinkedList.clear();
				houseCustomAdapter.notifyDataSetChanged();
				page=1;
				if("BHouse".equals(ZFApplication.getInstance().strMark)){
					ZFApplication.getInstance().strMark = "";
					strkey = "";
					strHouseName ="";
					strkey =  ZFApplication.getInstance().strkey;
			        strHouseName = ZFApplication.getInstance().strHouseName;
			        edtSreach.setText(strHouseName);
					edtHeaderSreach.setText(strHouseName);
				}
				SimpleHUD.showLoadingMessage(HousingCooperaActivity.this, "请稍后...", true);
				httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);

			}
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			// Reloads page 1 only when the list is empty, e.g. after the first request failed; a
			// filled list is kept as it was.
			if(mLinkedList.size()<=0){
				page=1;
				SimpleHUD.showLoadingMessage(HousingCooperaActivity.this, "请稍后...", true);
				httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_b_housing_coopera);
			
			initBtnBack(this);

			// initData sends the first request before the views are bound. The request reads
			// edtSreach only when it is non-null, so here the key taken from ZFApplication is
			// used, and the response is handled on the main looper after onCreate has bound the
			// views.
			initData();
			findViewById();
			initView();
			
		}

		private void initData() {
			mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		    screen_w = dm.widthPixels;
		    screen_h = dm.heightPixels;
			
			strkey = "";
			strHouseName ="";
			// Reads the key and name another screen left in ZFApplication; onPause, onStop and
			// onDestroy clear them, so each handover is used once.
			strkey =  ZFApplication.getInstance().strkey;
	        strHouseName = ZFApplication.getInstance().strHouseName;
	        
	        SimpleHUD.showLoadingMessage(HousingCooperaActivity.this, "请稍后...", true);
			httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
		}

		@Override
		protected void findViewById() {
		    edtSreach = (TextView) findViewById(R.id.edt_sreach);
			tvSreach = (TextView) findViewById(R.id.tv_find);
			xListView = (XSListView) findViewById(R.id.list_housing);
			llSelect = (LinearLayout) findViewById(R.id.ll_select);
			llFS=(LinearLayout)findViewById(R.id.ll_select_fs);
			llJoin =(LinearLayout)findViewById(R.id.ll_select_join);
			tvPost2 = (TextView) findViewById(R.id.tv_post);
			tvArea2 = (TextView) findViewById(R.id.tv_area);
			tvMore2 = (TextView) findViewById(R.id.tv_more);
			tvFS = (TextView) findViewById(R.id.tv_fs);
			tvJoin = (TextView) findViewById(R.id.tv_join);
			llBoard = (LinearLayout) findViewById(R.id.ll_board);
			btnAdd =(Button)findViewById(R.id.btn_add);
		}
		private void inputDisappear() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
			ZFApplication.getInstance().strkey = "";
	        ZFApplication.getInstance().strHouseName = "";
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			ZFApplication.getInstance().strkey = "";
	        ZFApplication.getInstance().strHouseName = "";
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ZFApplication.getInstance().strkey = "";
	        ZFApplication.getInstance().strHouseName = "";
		}
		
		@Override
		protected void initView() {
			edtSreach.setText(strHouseName);
			// Tapping the search box does not edit it: it opens SelectHouseActivity with request
			// code 200, and the result fills both search boxes.
			edtSreach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PW_NUM = 200;
			    	Intent intent = new Intent(HousingCooperaActivity.this,SelectHouseActivity.class);
	                intent.putExtra("num", PW_NUM);
					startActivityForResult(intent, PW_NUM);
				}
			});
			tvSreach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the pinned box into the header box before reloading; the request
					// itself reads only edtSreach.
					edtHeaderSreach.setText(edtSreach.getText());
					refreshData();
				}
			});
			bindListView();
			
			// Fans tab: publicity 1, sent without user credentials.
			llFS.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tempNum=1;
					llFS.setBackgroundResource(R.drawable.select_white);
					llJoin.setBackgroundResource(R.drawable.select_blue);
					tvFS.setTextColor(getResources().getColor(R.color.theme_color));
					tvJoin.setTextColor(getResources().getColor(R.color.white));
					isLogin=true;
					refreshData();
				}
			});
			
			// Participate tab: publicity 2. With a stored uid the request carries uid, ukey and
			// code; without one, refreshData sends nothing.
			llJoin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    tempNum=2;
				    llFS.setBackgroundResource(R.drawable.selects_blue);
					llJoin.setBackgroundResource(R.drawable.selects_white);
					tvFS.setTextColor(getResources().getColor(R.color.white));
					tvJoin.setTextColor(getResources().getColor(R.color.theme_color));
					
					isLogin=true;
					if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
						isLogin=false;
						showToast("您,还没有登录");
					}
					refreshData();
				}
			});
			btnAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    openActivity(FastFocusHourActivity.class);
				}
			});
		}
		private void refreshData() {
			// Restarts at page 1 with the current filters. Clearing before the request keeps the
			// old rows from showing while page 1 loads.
			page = 1;
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
				houseCustomAdapter.notifyDataSetChanged();
			}
			getDataType = null;
			// isLogin is set false only on the 参与 tab with no stored uid, and back to true when
			// 粉丝 is chosen or 参与 with a stored uid. While it is false no request is sent: the
			// list is emptied, pulling is turned off and the adapter redraws it empty.
			if (isLogin) {
				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(true);
				httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
			}else{
				xListView.setPullRefreshEnable(false);
				xListView.setPullLoadEnable(false);
				houseCustomAdapter.notifyDataSetChanged();
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(data!=null){
				// Branches on resultCode, not requestCode: PopActActivity returns 0, 1 or 2 for
				// the filter that was chosen. Each branch stores it, updates both the header label
				// and the pinned label, and reloads.
				switch (resultCode) {
				case 0:
					if (data != null) {
						type = data.getExtras().getString("Value");
						String str = data.getExtras().getString("Name");
						// "不限" still stores the returned Value in type, but puts back the default
						// label.
						if("不限".equals(str)){
							tvPost.setText("发布分类");
							tvPost2.setText("发布分类");
						}else{
							tvPost.setText(str);
							tvPost2.setText(str);
						}
						houseCustomAdapter.notifyDataSetChanged();
						refreshData();
					}
					break;
				case 1:
					if (data != null) {
						// rang and region come back together; e.g. Name "A" and Name2 "B" show as
						// "A B" on both labels.
						rang = data.getExtras().getString("Value");
						region = data.getExtras().getString("Value2");
						strAreaName = data.getExtras().getString("Name");
						if("不限".equals(strAreaName)){
							tvArea.setText("所在地区");
							tvArea2.setText("所在地区");
						}else{
							tvArea.setText(strAreaName+" "+data.getExtras().getString("Name2"));
							tvArea2.setText(strAreaName+" "+data.getExtras().getString("Name2"));
						}
						houseCustomAdapter.notifyDataSetChanged();
						refreshData();
					}
					break;
				case 2:
					if (data != null) {
						// Each result sets only the one filter named by "Value". The other four
						// keep their earlier values, and an unknown "Value" changes none of them.
						// "不限" clears all five.
						strMoreTxt = data.getExtras().getString("Name");
						String strTypeValue = data.getExtras().getString("Value");
						if("coop.cooprate".equals(strTypeValue)){
							rate = data.getExtras().getString("Value2");
						}else if("min.cms".equals(strTypeValue)){
							min_commission = data.getExtras().getString("Value2");
						}else if("house.propertytypename".equals(strTypeValue)){
							house_type = data.getExtras().getString("Value2");
						}else if("coop.dividedway".equals(strTypeValue)){
							way = data.getExtras().getString("Value2");
						}else if("room.leasetype".equals(strTypeValue)){
							leasetype = data.getExtras().getString("Value2");
						}
						if("不限".equals(strMoreTxt)){
							rate = min_commission = house_type = way = leasetype = null;
							tvMore.setText("更多");
							tvMore2.setText("更多");
						}else{
							tvMore.setText(strMoreTxt+" "+data.getExtras().getString("Name2"));
							tvMore2.setText(strMoreTxt+" "+data.getExtras().getString("Name2"));
						}
						houseCustomAdapter.notifyDataSetChanged();
						refreshData();
					}
					break;
					
				default:
					break;
			   }
				// The house picker returns resultCode 200. The chosen ID is stored and the name
				// fills both search boxes, an empty name clears them, and the next request takes
				// the name as its key.
				if (requestCode == 200) {
					if (data != null) {
						if(resultCode == 200){
							strHouseId = data.getExtras().getString("ID");
							if(data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))){
							    edtSreach.setText(data.getExtras().getString("Name"));
								edtHeaderSreach.setText(data.getExtras().getString("Name"));
							}else{
								edtSreach.setText("");
								edtHeaderSreach.setText("");
							}
						}
					}else{
						edtSreach.setText("");
						edtHeaderSreach.setText("");
					}
				}
			}
		}
		public void rlFsSetOnClick(View v) {
			System.out.println("粉丝");
			
			
		}
		public void rlJoinSetOnClick(View v) {
			System.out.println("参与");
			
			
		}
		public void rlFocusSetOnClick(View v) {
			System.out.println("关注");
			
			
		}
		public void tvPostSetOnClick(View v) {
			// The same code goes out as btnID and as the request code; the branch taken on return
			// depends on resultCode.
			PW_NUM = 0;
	    	Intent intent = new Intent(this,PopActActivity.class);
	    	intent.putExtra("btnID", PW_NUM);
			startActivityForResult(intent, PW_NUM);
		}
		
		public void tvAreaSetOnClick(View v) {
			PW_NUM = 1;
			Intent intent = new Intent(this,PopActActivity.class);
	    	intent.putExtra("btnID", PW_NUM);
			startActivityForResult(intent, PW_NUM);
		}
		
		public void tvMoreSetOnClick(View v) {
			PW_NUM = 2;
			Intent intent = new Intent(this,PopActActivity.class);
	    	intent.putExtra("btnID", PW_NUM);
	    	// Passes the current post type, or "" when none was chosen.
	    	intent.putExtra("seltype", type != null ? type.toString():"");
			startActivityForResult(intent, PW_NUM);
		}
		public void llPostRoomSetOnClick(View v) {
			openActivity(FastFocusHourActivity.class);
		}
		
		
		private void bindListView() {
			// The header holds a second copy of the filter labels and search box. tvPost, tvArea,
			// tvMore and edtHeaderSreach refer to that copy, and their *2 and edtSreach twins
			// refer to the pinned bar.
			View header2 = View.inflate(this, R.layout.activity_c_customercoopheader_item, null);
			
			tvPost = (TextView) header2.findViewById(R.id.tv_post);
			tvArea = (TextView) header2.findViewById(R.id.tv_area);
			tvMore = (TextView) header2.findViewById(R.id.tv_more);
			xListView.addHeaderView(header2);
			
			edtHeaderSreach = (TextView) header2.findViewById(R.id.edt_sreach);
			edtHeaderSreach.setText(strHouseName);
			tvHeaderSreach = (TextView) header2.findViewById(R.id.tv_find);
			tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Trims the header text into edtSreach, since that is the box the request
					// reads.
					edtSreach.setText(edtHeaderSreach.getText().toString().trim());
					refreshData();
				}
			});
			
			houseCustomAdapter = new HouseHomeAdapter(this, mLinkedList);
			xListView.setAdapter(houseCustomAdapter);
			xListView.setOnItemClickListener( //房源详情
					new MyOnItemClickListener());
			
			xListView.setPullLoadEnable(true);// 设置listview加载更多功能（打开）
			xListView.setXListViewListener(this);// 设置上下拉状态监听
			xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The pinned filter bar llSelect shows once the first visible row is past
					// position 0, and hides again at the very top.
					if (firstVisibleItem >= 1) {
						llSelect.setVisibility(View.VISIBLE);
					} else {
						llSelect.setVisibility(View.GONE);
					}
				}
			});
		}
		
		public void llSerachBorder(View v) {
			// Same picker as tapping edtSreach, under request code 200.
			PW_NUM = 200;
			Intent intent =new Intent(this,SelectHouseActivity.class);
			intent .putExtra("num", PW_NUM);  
			startActivityForResult(intent, PW_NUM);
		}
		@Override
		public void onRefresh() {
			// Pull-down reload of page 1. getDataType "load" means an empty result shows only the
			// no-more-data toast, not the board.
			page = 1;
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
				houseCustomAdapter.notifyDataSetChanged();
			}
			getDataType = "load";
			httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
			// Stops the pull animation after 1 s, whether or not the response has arrived.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 1000);
		}

		@Override
		public void onLoadMore() {
			// E.g. page 2 becomes 3; if the request fails, the handler lowers it back to 2, so the
			// next pull asks for 3 again.
			page++;
			getDataType = "load";
			httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
			// The footer stops after 3 s, independent of the response.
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
		/**
		 * 首次加载 刷新 加载更多
		 * @param rate 合作比例
		 * @param min_commission 合作金额
		 * @param house_type    住宅类型 
		 * @param way 分成方式 
		 * @param leasetype 签约方式
		 */
		
	
		public void httpClientHousingList(String strkey,String type,String rang,String region,
				String rate,String min_commission,String house_type,String way,String leasetype) {
			if(edtSreach != null){
				// The passed key is replaced by the trimmed search box text whenever the box is
				// bound, so a caller's strkey is used only before findViewById.
				strkey = edtSreach.getText().toString().trim();
			}
			Log.i("<--房源大厅数据请求接口的数据条件参数-->", ">>"+strkey+">>"+type+">>"+rang+">>"+region+">>"+rate+">>"+min_commission+">>"+house_type+">>"+way);
			AsyncHttpClient clicent = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

			// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so keys iterate in natural
			// ascending order. E.g. "apiname" comes before "app_key" ('i' < 'p'), and "cityid"
			// comes after both. The signed text follows this order.
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 升序排序
							return -obj2.compareTo(obj1);
						}
					});
			map.put("apiname", apiNameHousing);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);

			
			// Credentials go only with the participate tab and a stored uid; ukey and code both
			// carry the stored "code" value.
			if (2==tempNum && mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			map.put("publicity",tempNum+"");//标识2=参与,1=粉丝
			map.put("page", page+"");
			map.put("limit", pageSize+"");
			
			if(strkey != null && !"".equals(strkey)){
				map.put("key", strkey);
			}
			if(type != null && !"".equals(type)){
				map.put("type", type);
			}
			if(rang != null && !"".equals(rang)){
				System.out.println("<---Rang--->");
				map.put("rang", rang);
			}
			if(region != null && !"".equals(region)){
				map.put("region", region);
			}
			if(rate != null && !"".equals(rate)){
				System.out.println("<---rate--->");
				map.put("rate", rate);
			}
			if(min_commission != null && !"".equals(min_commission)){
				map.put("min_commission", min_commission);
			}
			if(house_type != null && !"".equals(house_type)){
				map.put("house_type", house_type);
				
			}
			if(way != null && !"".equals(way)){
				map.put("way", way);
				
			}
			if(leasetype != null && !"".equals(leasetype)){
				map.put("leasetype", leasetype);
				
			}
			// Sent only when both coordinates are known, with longitude first, then latitude.
			if (ZFApplication.getInstance().latitude != null && ZFApplication.getInstance().longitude != null) {
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);

			}
			
			String paramsString = "";
			Set<String> keySet = map.keySet();
			Iterator<String> iter = keySet.iterator(); 
			while (iter.hasNext()) {
				String key = iter.next();

				// 用户凭证不写入日志
				System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
				// Values are joined with no separator, in key order, and APP_SECRET is appended
				// before hashing. "sign" is added after hashing, so it is not part of the signed
				// text. Without a location no "point" is put, so nothing null is joined.
				paramsString += map.get(key);
				
				params.put(key, map.get(key));
			}
			// E.g. values "a" and "b" in key order give sha256("ab" + APP_SECRET).
			String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
			params.put("sign", signString);

			// Cookies go through a PersistentCookieStore, so they last across requests and app
			// restarts.
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							// Both failure overloads undo a load-more page step, close the loading
							// HUD and show the same toast.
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
							Log.i("房源合作返回数据888888888888:", response.toString());
							SimpleHUD.dismiss();
							try {
								// If issucc is false, the page step is undone and the server's msg
								// is shown, and the list is left as it was.
								if(response.getBoolean("issucc")){
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
									// A non-empty page hides the empty-state board and re-enables
									// load-more, which an earlier empty result may have turned
									// off.
									if(tempArrayList.size() > 0){
										llBoard.setVisibility(View.GONE);
										if(page == 1) mLinkedList.clear();   //第一页替换已有行（同时发出的两次第一页请求只列一次）
										arrayListTolinkedList(tempArrayList);
										xListView.setPullLoadEnable(true);
										Log.i("列表", tempArrayList.size() + "");
									}else if("load".equals(getDataType)){
										showToast("没有更多的数据");
										xListView.setPullLoadEnable(false);
									}else{
										llBoard.setVisibility(View.VISIBLE);
										showToast("没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									houseCustomAdapter.notifyDataSetChanged();
								}else{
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
			// null and "load" append rows in server order. "refresh" puts each row at the front,
			// so a batch of rows 1, 2, 3 ends up as 3, 2, 1 ahead of the old rows.
			for (Map<String, String> map : arrayList) {
				if(getDataType != null){
					if("refresh".equals(getDataType)){
						mLinkedList.addFirst(map);
					}else if("load".equals(getDataType)){
						mLinkedList.add(map);	
					}
				}else{
					mLinkedList.add(map);	
				}			
			}
		}
		
		public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("<---ListClick--->"+arg2);
				if (mLinkedList != null) {
					try {
						// Subtracts 2 for the rows above the first listing, so position 2 opens
						// mLinkedList.get(0). An out-of-range position or a missing Puber,
						// Yj_Coop_HouseID or BDPoint value throws and is caught, and nothing
						// opens.
						ZFApplication.getInstance().tempMap = mLinkedList.get(arg2-2);
						ZFApplication.getInstance().tempStr = mLinkedList.get(arg2-2).get("Puber").toString();
						ZFApplication.getInstance().houseId = mLinkedList.get(arg2-2).get("Yj_Coop_HouseID").toString();
						ZFApplication.getInstance().BDPoint = mLinkedList.get(arg2-2).get("BDPoint").toString();
						openActivity(HousingHallDetailsActivity.class);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					showToast("网络连接出错！");
				}
			}
			
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		/**
		 * Static, so it is shared by every instance, and it is reset on the Timer's thread 1.5 s
		 * after the first press.
		 */
		private static Boolean isExit = false;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitBy2Click(); // 调用双击退出函数
			}
			return false;
		}

		/** 双击退出函数 */
		private void exitBy2Click() {
			Timer tExit = null;
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				}, 1500); // 如果1.5秒内没有按下返回键，则启动定时器取消掉刚才执行的任务

			} else {
				// A second press within 1.5 s finishes the screen and ends the whole process.
				finish();
				System.exit(0);
			}
		}
		
		/**
		 * 获取个人信息
		 */
		public void httpClientMyInfo() {
			// Signed the same way as the list request, with sorted keys, joined values, APP_SECRET
			// appended and a SHA-256 sign, but posted to APP_COMMON_API.
			AsyncHttpClient clicent = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 升序排序
							return -obj2.compareTo(obj1);
						}
					});
			map.put("apiname", apiNameMy);
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);

			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				// ukey carries the stored "code" value; no separate code key is sent here.
				map.put("ukey", mSharedPreferences.getString("code", ""));
			}	
	
			String paramsString = "";
			Set<String> keySet = map.keySet();
			Iterator<String> iter = keySet.iterator(); 
			while (iter.hasNext()) {
				String key = iter.next();

				// 用户凭证不写入日志
				System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
				paramsString += map.get(key);
				
				params.put(key, map.get(key));
			}
			String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
			params.put("sign", signString);

			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							showToast("网络连接失败");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							System.out.println("myfindHousing:个人信息返回数据:" + response);
							try {
								// On success only Auth_Status is kept, both in ZFApplication and
								// as "authstatus" in the USER preferences that onResume checks; a
								// failure only shows a toast.
								if(response.getBoolean("issucc")){
									Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
									ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
									SharedPreferences mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences.edit();
									editor.putString("authstatus", mapMyInfo.get("Auth_Status"));
									editor.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});		
		}
}
