/*
 * Collects the cooperation terms for a listing (viewing party, signing party, split ratio, split
 * method, visibility, rates and minimum commission), checks them and posts them as a signed
 * request. onCreate can pre-fill the form from the terms left in the application's tempMap. Each
 * picker row launches PopWinActivity, and onActivityResult stores the returned code and shows or
 * hides the dependent rows. Submit runs verifyData, then httpClient puts the fields into a
 * key-sorted map, signs the joined values with SHA-256 and posts them. Which rate fields are sent
 * depends on whether the split-method and royalty rows are visible at that moment.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.veldetix.zhaofang.model.ScreenInfoData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.view.selector.ListWheelSelector;

import java.text.DecimalFormat;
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
 * 一键聚焦
 */
public class FastFocusHourTwoActivity extends BaseActivity {
	private TextView tvTitle,tvPublic;
	private Button btnSubmit;
	private ListWheelSelector listWheelSelector;
	private ScreenInfoData screenInfo;
	/**
	 * API name sent as apiname; like every other map value it is part of the signed text.
	 */
	private String hourParams = "agent.coop.house.pub.step2";
	/**
	 * Listing ID sent as chid; initData sets it from the application's tempStr, and BindData
	 * replaces it when restoring saved terms.
	 */
	private String id = "";
	private SharedPreferences mSharedPreferences;
	/**
	 * Each picker TextView shows the display name, while the matching str field holds the code
	 * that is actually sent.
	 */
	private TextView tvTakeLook,tvParties,tvDividerate,tvDivideway,tvYwRoyalty,tvCommissionRate,tvLineDivideway;
	/**
	 * The four picker codes start empty, and verifyData treats null or empty as not chosen.
	 */
	private String strTakeLook="",strParties="",strDivideRate="",strDivideWay="",strPublic="1";//公开方式: 1 完全公开(所有人可见) 2 不完全公开(指定好友可见)
	private EditText edtMinCommission,edtCommissionRate,edtRoyaltyRate;
	private LinearLayout llYwRoyalty,llCommissionRate,llDivideway;
	/**
	 * Formats rates with exactly two decimals, e.g. 5 becomes 5.00 and 3.5 becomes 3.50.
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");
	private Map<String, String> mapDetails;
	/**
	 * Last picker code launched; it is passed as both the num extra and the request code.
	 */
	private int PW_NUM;
	/**
	 * Value of the HUA extra; "1" gives the button the plain submit label and makes a successful
	 * submit finish instead of opening the success screen.
	 */
	private String str = "";
	
	/**
	 * Friend ID list from the friend picker (result 202); it is sent only while strPublic is "2".
	 */
	private String strID;
	/**
	 * Friend count returned with the friend picker result, used only in the visibility label.
	 */
	private String friendsLength;
	/**
	 * Start of the highlighted part of the visibility label; it is static because the static
	 * getClickableSpan reads it, so it must be set before each call.
	 */
	private static int index = 13;
	
	/**
	 * 添加好友的个数
	 */
	public static int countFriends = 0;
	/**
	 * 获取添加好友的个数
	 */
	public int getCountFriends() {
		return countFriends;
	}
	/**
	 * 设置添加好友的个数
	 */
	public void setCountFriends(int countFriends) {
		FastFocusHourTwoActivity.countFriends = countFriends;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData sets id before BindData may overwrite it, and findViewById must
		// run before BindData and initView, which both write to the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focushour_threepage);
		ZFApplication.getInstance().activityList.add(this);
		initData();
		initBtnBack(this);
		findViewById();
		BindData();
		initView();
	}
	private void BindData() {
		// Takes the map left in the application and swaps in an empty one, so a later reader of
		// tempMap starts from no terms.
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String,String>();
		Log.i("房源发布second", "555::" + mapDetails);
		
		// Runs only when the map has a Visitor entry; otherwise the form keeps its layout defaults
		// and strPublic stays "1".
		if(mapDetails != null && mapDetails.get("Visitor") != null){
			id = mapDetails.get("Yj_Coop_HouseID");
			// Labels are set only when non-empty, but codes are copied even when null, so a
			// missing code leaves that picker counting as unchosen in verifyData.
			if(mapDetails.get("VisitorName") != null && !"".equals(mapDetails.get("VisitorName"))){
				tvTakeLook.setText(mapDetails.get("VisitorName"));
			}
			strTakeLook = mapDetails.get("Visitor");
			if(mapDetails.get("SignatoryName") != null && !"".equals(mapDetails.get("SignatoryName"))){
				tvParties.setText(mapDetails.get("SignatoryName"));
			}
			strParties = mapDetails.get("Signatory");
			if(mapDetails.get("Divided_RateName") != null && !"".equals(mapDetails.get("Divided_RateName"))){
				tvDividerate.setText(mapDetails.get("Divided_RateName"));
			}
			strDivideRate = mapDetails.get("Divided_Rate");
			if(mapDetails.get("Divided_WayName") != null && !"".equals(mapDetails.get("Divided_WayName"))){
				tvDivideway.setText(mapDetails.get("Divided_WayName"));
			}
			strDivideWay = mapDetails.get("Divided_Way");
			if(mapDetails.get("PublicityName") != null && !"".equals(mapDetails.get("PublicityName"))){
				tvPublic.setText(mapDetails.get("PublicityName"));
			}
			strPublic = mapDetails.get("Publicity");
			if(mapDetails.get("Agency_Fee_Rate") != null && !"".equals(mapDetails.get("Agency_Fee_Rate"))){
				edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
			}
			if(mapDetails.get("Agent_Rate") != null && !"".equals(mapDetails.get("Agent_Rate"))){
				edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));
			}
			if(mapDetails.get("Mini_Commission") != null && !"".equals(mapDetails.get("Mini_Commission"))){
				edtMinCommission.setText(mapDetails.get("Mini_Commission"));
			}
			// Rate "12" hides the commission, split-method and royalty rows; any other rate shows
			// commission and split method, with royalty shown for split method "2" and hidden
			// otherwise.
			if("12".equals(strDivideRate)){
				tvCommissionRate.setVisibility(View.GONE);
				llCommissionRate.setVisibility(View.GONE);
				tvLineDivideway.setVisibility(View.GONE);
				llDivideway.setVisibility(View.GONE);
				
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
			}else if (!"12".equals(strDivideRate) && "2".equals(strDivideWay)) {
	            
	            tvCommissionRate.setVisibility(View.VISIBLE);
	            llCommissionRate.setVisibility(View.VISIBLE);
	            tvLineDivideway.setVisibility(View.VISIBLE);
	            llDivideway.setVisibility(View.VISIBLE);
				
				llYwRoyalty.setVisibility(View.VISIBLE);
				tvYwRoyalty.setVisibility(View.VISIBLE);
			}else if (!"12".equals(strDivideRate) && "2".equals(strDivideWay)) {
                tvCommissionRate.setVisibility(View.VISIBLE);
                llCommissionRate.setVisibility(View.VISIBLE);
                tvLineDivideway.setVisibility(View.VISIBLE);
                llDivideway.setVisibility(View.VISIBLE);
                
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
            }
            else{
                tvCommissionRate.setVisibility(View.VISIBLE);
                llCommissionRate.setVisibility(View.VISIBLE);
                tvLineDivideway.setVisibility(View.VISIBLE);
                llDivideway.setVisibility(View.VISIBLE);
                
				llYwRoyalty.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
            }
			// This block always runs after the rate block, so royalty visibility ends up following
			// strDivideWay alone; e.g. rate "12" with way "2" shows the royalty row again.
			if("1".equals(strDivideWay)){
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			}else if ("2".equals(strDivideWay)) {
                
                tvYwRoyalty.setVisibility(View.VISIBLE);
                llYwRoyalty.setVisibility(View.VISIBLE);
            }
            else{
                
                tvYwRoyalty.setVisibility(View.GONE);
                llYwRoyalty.setVisibility(View.GONE);
            }
		}
	}
	private void initData() {
		// The USER preferences supply uid and code to httpClient when the request is built.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		id = ZFApplication.getInstance().tempStr;
		screenInfo = new ScreenInfoData(this);
	}

	@Override
	protected void findViewById() {
		// Overrides the base-class hook; every method that touches the view fields depends on this
		// having run.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvParties = (TextView) findViewById(R.id.tv_parties);
		tvDividerate = (TextView) findViewById(R.id.tv_dividerate);
		tvDivideway = (TextView) findViewById(R.id.tv_divideway);
		tvPublic = (TextView) findViewById(R.id.tv_public);
		
		tvYwRoyalty = (TextView) findViewById(R.id.tv_yw_royalty);
		llYwRoyalty = (LinearLayout) findViewById(R.id.ll_yw_royalty);
		
		tvCommissionRate = (TextView) findViewById(R.id.tv_commission_rate);
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_commission_rate);
		
		tvLineDivideway = (TextView) findViewById(R.id.tv_line_divideway);
		llDivideway = (LinearLayout) findViewById(R.id.ll_divideway);
		
		
		edtCommissionRate = (EditText) findViewById(R.id.edt_commission_rate);
		edtRoyaltyRate = (EditText) findViewById(R.id.edt_royalty_rate);
		edtMinCommission = (EditText) findViewById(R.id.edt_min_commission);
		
		
		
	}

	@Override
	protected void initView() {
		// Wires the submit button, each picker row and the three numeric inputs, both on every
		// keystroke and on focus loss.
		tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
	    try {
            // getExtras() returns null when the screen is started without extras; the resulting
            // exception is caught, the button keeps its layout text and str stays empty, so submit
            // behaves as a new entry.
            str = this.getIntent().getExtras().getString("HUA");
            if("1".equals(str)){
                btnSubmit.setText("提交");
            }else{
                btnSubmit.setText("提交,进入下一步");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		EditText[] ets = {edtCommissionRate,edtRoyaltyRate,edtMinCommission};
		setOnTouchListener(ets);
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty message means every check passed; the loading HUD shown next is
				// dismissed by httpClient's callbacks or by its empty-minimum branch.
				String msg = verifyData();
				if("".equals(msg)){
					SimpleHUD.showLoadingMessage(FastFocusHourTwoActivity.this, "请稍后...", true);
					httpClient();
				}else{
					showToast(msg);
				}
				
			
			}
		});
		//选择带看方
				tvTakeLook.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						// The picker code doubles as the request code; the result is read back by
						// the same number in onActivityResult.
						PW_NUM = 20;
						Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择带看方");
						startActivityForResult(intent, PW_NUM);
					}
				});
				
				//选择签约方 
				tvParties.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						PW_NUM = 21;
						Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择签约方");
						startActivityForResult(intent, PW_NUM);
					}
				});
				
				//选择分成比例  
				tvDividerate.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						PW_NUM = 22;
						Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择分成比例");
						startActivityForResult(intent, PW_NUM);
					}
				});
				
				//选择分成方式 
				tvDivideway.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						PW_NUM = 23;
	                    Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
	                    intent.putExtra("num", PW_NUM);
	                    intent.putExtra("title", "选择分成方式");
	                    startActivityForResult(intent, PW_NUM);
					}
				});
			    //选择公开方式 
			    tvPublic.setOnClickListener(new OnClickListener() {
			        
			        @Override
			        public void onClick(View arg0) {
			            PW_NUM = 24;
			            Intent intent = new Intent(FastFocusHourTwoActivity.this, PopWinActivity.class);
			            intent.putExtra("num", PW_NUM);
			            intent.putExtra("title", "选择公开方式");
			            startActivityForResult(intent, PW_NUM);
			        }
			    });
			    //edtCommissionRate
			    edtCommissionRate.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Checked on every keystroke: a value above 100 or below 0.000001 (0
						// included) shows a toast but keeps the text; text that does not parse,
						// such as a lone ".", is ignored here.
						if(edtCommissionRate.getText().toString().trim()!= null &&  !"".equals(edtCommissionRate.getText().toString().trim())){
							try {
							if((Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) || (Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0.000001)){
								
								showToast("请输入正确的佣金比例(0-100)");
							}
							} catch (NumberFormatException e) {
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {}
				});
			    //edtRoyaltyRate
			    edtRoyaltyRate.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(edtRoyaltyRate.getText().toString().trim()!= null && !"".equals(edtRoyaltyRate.getText().toString().trim()) ){
							try {
							// Same keystroke check for the royalty rate, with 0.00001 as the lower
							// bound.
							if((Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) > 100 || (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) < 0.00001){
								
								showToast("请输入正确的业务提成比例(0-100)");
							}
							} catch (NumberFormatException e) {
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {}
				});
			    //edtMinCommission
			    edtMinCommission.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(edtMinCommission.getText().toString().trim()!= null && !"".equals(edtMinCommission.getText().toString().trim())){
							try {
							// The minimum commission accepts 0 to 1000000 inclusive; e.g.
							// 1000000.5 or -1 shows the toast.
							if((Double.parseDouble(edtMinCommission.getText().toString().trim())) > 1000000 || (Double.parseDouble(edtMinCommission.getText().toString().trim()))  < 0){
								
								showToast("请输入正确的保低佣金(0.00-1000000.00)");
							}
							} catch (NumberFormatException e) {
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {}
				});
			    
			  //监听OnFocusChange事件 
			    edtMinCommission.setOnFocusChangeListener(new  OnFocusChangeListener() {     
 
			    @Override      
			    public void onFocusChange(View v, boolean hasFocus) {
			         // On losing focus the same range is checked, and, unlike the keystroke
			         // watcher, text that does not parse also shows the toast.
			         if(!hasFocus){            
			        	if(edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())){
							try {
							if((Double.parseDouble(edtMinCommission.getText().toString().trim())) > 1000000 || (Double.parseDouble(edtMinCommission.getText().toString().trim()))  < 0){
								
								showToast("请输入正确的保低佣金(0.00-1000000.00)");
							}
							} catch (NumberFormatException e) {
								showToast("请输入正确的保低佣金(0.00-1000000.00)");
							}
						}      }
			   }      
			    });  
			    
			  //监听OnFocusChange事件 
			    edtCommissionRate.setOnFocusChangeListener(new  OnFocusChangeListener() {     
 
			    @Override      
			    public void onFocusChange(View v, boolean hasFocus) {
			         if(!hasFocus){            
			        	 if(edtCommissionRate.getText().toString().trim()!= null && !"".equals(edtCommissionRate.getText().toString().trim())){
								try {
								// The focus-loss lower bound here is 0.00001, so e.g. 0.000005
								// passes while typing but is reported when focus leaves.
								if((Double.parseDouble(edtCommissionRate.getText().toString().trim()))> 100 || (Double.parseDouble(edtCommissionRate.getText().toString().trim())) < 0.00001){
								    
									showToast("请输入正确的佣金比例(0-100)");
								}
								} catch (NumberFormatException e) {
									showToast("请输入正确的佣金比例(0-100)");
								}
							}      
			             }
			    }      
			    });  
			    
			    //监听OnFocusChange事件 
			    edtRoyaltyRate.setOnFocusChangeListener(new  OnFocusChangeListener() {     
 
			    @Override      
			    public void onFocusChange(View v, boolean hasFocus) {
			         if(!hasFocus){            
			        	 if(edtRoyaltyRate.getText().toString().trim()!= null && !"".equals(edtRoyaltyRate.getText().toString().trim())){
			        		 try {
			        		 // Same bounds as the royalty keystroke check, plus a toast for text
			        		 // that does not parse.
			        		 if((Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) > 100 || (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) < 0.00001){
			        				
									showToast("请输入正确的业务提成比例(0-100)");
								}
			        		 } catch (NumberFormatException e) {
									showToast("请输入正确的业务提成比例(0-100)");
			        		 }
							}      
			             }
			   }      
			    });
		}
		private String verifyData() {
			// Checks run in form order and only the first failing message is returned; an empty
			// string means the form may be submitted.
			String msg = "";
			if(strTakeLook == null || "".equals(strTakeLook)){
				msg = "请选择带看方";
			}else if(strParties == null || "".equals(strParties)){
				msg = "请选择签约方";
			}else if(strDivideRate == null || "".equals(strDivideRate)){
				msg = "请选择分成比例";
			}else if("".equals(strDivideRate) || strDivideRate == null) {
			}else if("12".equals(strDivideRate)){
			    if(edtMinCommission.getText().toString().trim().length() <= 0 || edtMinCommission.getText().toString() == null){
	                 msg = "请输入保底佣金";
	            }else if(tvPublic.getText().toString().trim().length() <= 0 || tvPublic.getText().toString() == null){
                     msg = "请选择公开方式";
                }
			}else if(strDivideWay == null || "".equals(strDivideWay)){
				msg = "请选择分成方式";
			}else if ("1".equals(strDivideWay)) {
				// Removing dots makes "." count as empty, e.g. "." becomes "" and yields the
				// missing-rate message; at submit only the upper limit of 100 is enforced.
				if(edtCommissionRate.getText().toString().trim().replace(".", "").length() <= 0 || edtCommissionRate.getText().toString() == null){
	                 msg = "请输入我方收取佣金比例";
	            }else if(Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100){
	                 msg = "佣金比例不能大于100";
	            }
			}else if ("2".equals(strDivideWay)) {
				if(edtCommissionRate.getText().toString().trim().replace(".", "").length() <= 0 || edtCommissionRate.getText().toString() == null){
	                 msg = "请输入我方收取佣金比例";
	            }else if(Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100){
	                 msg = "佣金比例不能大于100";
	            }else if(edtRoyaltyRate.getText().toString().trim().replace(".", "").length() <= 0 || edtRoyaltyRate.getText().toString() == null){
	                 msg = "请输入我的业务提成比例";
	            }else if(Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100){
	                 msg = "业务提成比例不能大于100";
	            }
			}
			return msg;
		}
		
		public void httpClient(){
			// Sends only when a minimum commission is entered; otherwise it dismisses the HUD
			// raised by the submit button and shows a toast.
			if( edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())){
				
				AsyncHttpClient clicent = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
				// Keys stay in ascending natural order, since -obj2.compareTo(obj1) has the same
				// sign as obj1.compareTo(obj2); the signature depends on this order.
				Map<String,String> map = new TreeMap<String, String>(new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
				map.put("apiname", hourParams);
				// The timestamp is the current time in milliseconds as text and is signed like
				// every other value.
				map.put("timestamp", System.currentTimeMillis()+"");
				map.put("app_key", ConstantsConfig.APP_KEY);
				map.put("cityid", ZFApplication.getInstance().cityId);
				// Credentials are added only for a logged-in user, and ukey and code both carry
				// the stored code value.
				if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
					
					map.put("uid",mSharedPreferences.getString("uid", ""));
					map.put("ukey",mSharedPreferences.getString("code", ""));
					map.put("code",mSharedPreferences.getString("code", ""));
				}
				map.put("chid",id);//合作房源ID
				map.put("rate", strDivideRate);//分成比例
				// Visible rows decide what is sent: rate "12" hides the split-method row, so way
				// and fee_rate are left out; otherwise the fee rate goes with two decimals, e.g. 7
				// as 7.00.
				if(llDivideway.getVisibility() != View.GONE){
				    map.put("way",strDivideWay);
	                if(Double.parseDouble(edtCommissionRate.getText().toString().trim()) >= 0){
	                    map.put("fee_rate",dfFormat.format(Double.parseDouble(edtCommissionRate.getText().toString().trim()))+"");
	                }
	                // agent_rate is added only when the royalty row is visible as well, so split
	                // method "1" never sends it.
	                if(llYwRoyalty.getVisibility() != View.GONE){
	                    if(Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) >= 0){
	                        map.put("agent_rate",dfFormat.format(Double.parseDouble(edtRoyaltyRate.getText().toString().trim()))+"");
	                    }
	                }
				}
				// The minimum commission is sent as typed after trimming, without the two-decimal
				// formatting applied to the rates.
				map.put("mini", edtMinCommission.getText().toString().trim());//保底佣金
				map.put("visitor", strTakeLook);//带看方
				map.put("signatory", strParties);//签约方
				map.put("publicity", strPublic);//公开方式
				if("2".equals(strPublic) && strID != null){
                    // This drops the first character of strID. strID is set only by the
                    // friend-picker result (202); an edited plan that keeps publicity "2" without
                    // re-picking sends no list, and the server keeps the friends it has.
                    map.put("visiblefriends", strID.substring(1, strID.length()));
                }
				//根据map的key排序,转为字符串 
				String strMap = "";
				
				// Values are joined in sorted key order with no separators, e.g. agent_rate,
				// apiname, app_key, chid, cityid, code, fee_rate, mini, publicity, rate,
				// signatory, timestamp, uid, ukey, visiblefriends, visitor, way; each pair also
				// goes into the request params.
				Set<String> keys = map.keySet();  
				for (Iterator<String> it = keys.iterator(); it.hasNext();) {  
				  String s = it.next();  
				  // 用户凭证不输出到日志
				  System.out.println(s+":"+(("ukey".equals(s) || "code".equals(s)) ? "***" : map.get(s)));
				  strMap = strMap+map.get(s);//把value组合成字符串  
				  params.put(s, map.get(s));
				}
				// The signature is SHA-256 of the joined values plus APP_SECRET; sign is added
				// afterwards and is not part of the signed text, so any new field must enter map
				// before this line.
				String signString = SHA256Utils.sha256(strMap+ConstantsConfig.APP_SECRET);
				params.put("sign", signString);
				// A persistent cookie store keeps cookies in preferences, so they carry over
				// between requests and app restarts.
				clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
					
				    @Override
				    public void onFailure(int statusCode, Header[] headers,
				            Throwable throwable, JSONObject errorResponse) {
				        // Both callbacks dismiss the HUD shown on submit before reporting the
				        // outcome.
				        super.onFailure(statusCode, headers, throwable, errorResponse);
				        SimpleHUD.dismiss();
				        showToast("网络连接失败");
				    }

				    @Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("房源合作返回数据:"+response);
						try {
							// On issucc true, edit mode (str "1") toasts and finishes, otherwise
							// the success screen opens; on false the server's msg is shown. A
							// response without issucc throws JSONException, which is only logged
							// and leaves the form as it was.
							if(response.getBoolean("issucc")){
							    if("1".equals(str)){
							        showToast("修改成功");
                                    finish();
							    }else{
	                                openActivity(FastFocusHourSuccessActivity.class);
							    }
							}else{
								
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				SimpleHUD.dismiss();
				showToast("请输入保低分佣");
				
			}
		}

		
		@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				if(data != null){
					switch (resultCode) {
					case 20://带看方
						
						strTakeLook = data.getExtras().getString("Value");
						tvTakeLook.setText(data.getExtras().getString("Name"));
						break;
		
					case 21://签约方 
						    
						strParties = data.getExtras().getString("Value");
						tvParties.setText(data.getExtras().getString("Name"));
						
						break;
		
					case 22://分成比例 
						
						strDivideRate = data.getExtras().getString("Value");
						tvDividerate.setText(data.getExtras().getString("Name"));
						// Rate "12" hides every dependent row; otherwise commission and split
						// method are shown, royalty is shown only for split method "2", and the
						// last branch leaves royalty visibility as it was.
						if(strDivideRate.equals("12")){
                            tvCommissionRate.setVisibility(View.GONE);
                            llCommissionRate.setVisibility(View.GONE);
                            tvLineDivideway.setVisibility(View.GONE);
                            llDivideway.setVisibility(View.GONE);
                            
                            llYwRoyalty.setVisibility(View.GONE);
                            tvYwRoyalty.setVisibility(View.GONE);
                        }else if (!strDivideRate.equals("12")  && "2".equals(strDivideWay)) {
                            
                            tvCommissionRate.setVisibility(View.VISIBLE);
                            llCommissionRate.setVisibility(View.VISIBLE);
                            tvLineDivideway.setVisibility(View.VISIBLE);
                            llDivideway.setVisibility(View.VISIBLE);
                            
                            llYwRoyalty.setVisibility(View.VISIBLE);
                            tvYwRoyalty.setVisibility(View.VISIBLE);
                        }else{
                            
                            tvCommissionRate.setVisibility(View.VISIBLE);
                            llCommissionRate.setVisibility(View.VISIBLE);
                            tvLineDivideway.setVisibility(View.VISIBLE);
                            llDivideway.setVisibility(View.VISIBLE);
                        }
						break;
		
					case 23://分成方式 
						
						strDivideWay = data.getExtras().getString("Value");
						tvDivideway.setText(data.getExtras().getString("Name"));
						// Split method "1" hides the royalty row; any other returned code shows
						// it.
						if("1".equals(strDivideWay)){
	                        
	                        tvYwRoyalty.setVisibility(View.GONE);
	                        llYwRoyalty.setVisibility(View.GONE);
	                    }else{
	                        
	                        tvYwRoyalty.setVisibility(View.VISIBLE);
	                        llYwRoyalty.setVisibility(View.VISIBLE);
	                    }
						break;
				    case 24://选择公开方式  
				        
	                    strPublic = data.getExtras().getString("Value");
	                    tvPublic.setText(data.getExtras().getString("Name"));
	                    
	                    // Choosing "2" at once opens the friend picker, whose result arrives as
	                    // case 202; other codes leave strID from earlier picks, which is sent only
	                    // while publicity is "2".
	                    if ("2".equals(strPublic)) {
	                        
	                        PW_NUM = 202;
	                        Intent intent12 = new Intent(FastFocusHourTwoActivity.this, PublicForFriendsActivity.class);
	                        intent12.putExtra("num", PW_NUM);
	                        startActivityForResult(intent12, PW_NUM);
	                    }
	                    break;
				    case 202://选择可见好友
	                    
	                    try {
	                        friendsLength = data.getExtras().getString("friendsLength");
	                    }
	                    catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    try {
	                        strID = data.getExtras().getString("strID");
	                    }
	                    catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    // No friends picked falls back to full visibility, resetting both the
	                    // label and the code to "1".
	                    if ("".equals(strID) || strID == null) {
	                        
	                        tvPublic.setText("完全公开(对所有人可见)");
	                        strPublic = "1";
	                    }else{
	                        
	                        // For 3 friends the label is 不完全公开(指定好友可见) (已选3人); its first space is
	                        // at index 13, so the count part from that space to the end is
	                        // highlighted.
	                        String str_Frends =  "(已选"+friendsLength+"人)";
	                        String str_Public = "不完全公开(指定好友可见) " + str_Frends;
	                        index=str_Public.indexOf(" ");
	                        tvPublic.setText(getClickableSpan(str_Public));
	                    }
	                    break;
				    
				    }
				    
			}
			} 
	
	  private static SpannableString getClickableSpan(String str) {
	        // Colors the text from index to the end orange-red (247, 73, 22) and sets it to 12dp;
	        // index must lie within str, or setSpan throws.
	        SpannableString spanableInfo = new SpannableString(str);
	        spanableInfo.setSpan(null, index, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index, spanableInfo.length(),
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index, spanableInfo.length(),
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        return spanableInfo;
	    }
	    
	    
	    
	    
	    /**
	     * Messages with what 101 reset the visibility label to fully public; strPublic is not
	     * changed here, so the sent code may differ from the label.
	     */
	    Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            if (msg.what == 101) {
	                
	                tvPublic.setText("完全公开(对所有人可见)");
	            }
	        }

	    };
}
