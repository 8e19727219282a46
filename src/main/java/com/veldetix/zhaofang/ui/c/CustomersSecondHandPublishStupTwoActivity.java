/*
 * Runs the second step of publishing, or editing, a cooperative client listing: the user picks the
 * viewing side, signing side, split ratio, split method and publicity on picker screens started
 * for a result, types commission figures, and submits them as one signed POST. onActivityResult
 * stores each pick as a code in a str field plus a display label, and switches input rows on or
 * off. BindData fills the same fields and rows from a map left in ZFApplication when editing. The
 * submit button runs verifyData and then httpClient, which signs a key-sorted parameter map with
 * SHA-256 and, on success, either finishes (mode "1") or opens ClientPublishSuccessActivity.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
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

public class CustomersSecondHandPublishStupTwoActivity extends BaseActivity {
	private TextView tvTitle, tvTakeLook,tvParties,tvDividerate,tvDivideway,tvPublic,tvCommissionRate,tvYwRoyalty,tvLineDivideway;
	private LinearLayout llCommissionRate,llDivideway,llYwRoyalty;
	private Button btnSubmit;
	private EditText edtCommissionRate,edtMinCommission,edtRoyaltyRate;
	/**
	 * Value of the apiname parameter, which is signed together with every other parameter value.
	 */
	private String apiClientPublishStepTwoParams = "agent.coop.client.pub.step2";
	private SharedPreferences mSharedPreferences;
	// 传入和传出参数
	private int PW_NUM;
	/**
	 * Codes chosen on the pickers; strPublic starts at "1", the fully public option that case 202
	 * also falls back to, and mode stays "" unless the HUAS extra is read.
	 */
	private String strTakeLook,strParties,strDivideRate,strDivideWay,strPublic = "1", mode = "";
	/**
	 * Gives sent rates exactly two decimals, e.g. "5" becomes "5.00" and "7.5" becomes "7.50".
	 */
	private DecimalFormat dfFormat = new DecimalFormat("0.00");
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 102 only resets the publicity label to fully public; it leaves strPublic as
			// it is.
			switch (msg.what) {
			case 102:
				tvPublic.setText("完全公开(对所有人可见)");
				break;
			}
		}
	};
	
	/**
	 * Client id sent as chid; initData sets it from ZFApplication.tempStr and BindData replaces it
	 * with Yj_Coop_ClientID when an edit map is found.
	 */
	private String id; 
	private ScreenInfoData screenInfo;
	/**
	 * Friend ids returned by PublicForFriendsActivity; an empty value means no friends were
	 * picked.
	 */
	private String strID = "";
	private String friendsLength;
	private Map<String,String> mapDetails;
	/**
	 * Start offset of the coloured, smaller tail of the publicity label in getClickableSpan. Being
	 * static, it is shared by every instance and keeps the last value written in case 202; 13
	 * equals the offset of the space in the label built there.
	 */
	private  static int index = 13;
	private ListWheelSelector listWheelSelector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_leasehour_cooptwo);
		ZFApplication.getInstance().activityList.add(this);
		// Views are bound before initData, which sets the button text. Listeners are attached in
		// initView before BindData fills the edit texts, so prefilled values also pass through the
		// range-checking watchers.
		findViewById();
		initData();
		initBtnBack(this);
		initView();
		BindData();
	}
	
	private void BindData() {
		// Takes the shared edit map and leaves a fresh empty one behind, so the prefill is used
		// once and a later open of this screen starts blank.
		mapDetails = ZFApplication.getInstance().tempMap ;  ZFApplication.getInstance().tempMap = new HashMap<String, String>() ;
		Log.i("修改客源方案：：", mapDetails+"") ;
		// Prefill happens only when the map has a Visitor entry; otherwise the screen keeps its
		// defaults and the id from initData.
		if (mapDetails != null && mapDetails.get("Visitor") != null) {
			id = mapDetails.get("Yj_Coop_ClientID") ;
			tvTakeLook.setText(mapDetails.get("VisitorName")) ;
			strTakeLook = mapDetails.get("Visitor") ;
			tvParties.setText(mapDetails.get("SignatoryName")) ;
			strParties = mapDetails.get("Signatory") ;
			tvDividerate.setText(mapDetails.get("Divided_RateName")) ;
			strDivideRate = mapDetails.get("Divided_Rate") ;
			tvDivideway.setText(mapDetails.get("Divided_WayName")) ;
			strDivideWay = mapDetails.get("Divided_Way") ;
			tvPublic.setText(mapDetails.get("PublicityName")) ;
			strPublic = mapDetails.get("Publicity") ;
			edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate")) ;
			edtRoyaltyRate.setText(mapDetails.get("Agent_Rate")) ;
			edtMinCommission.setText(mapDetails.get("Mini_Commission")) ;
			// Same visibility rules as cases 22 and 23 in onActivityResult. The split method check
			// runs second and sets the royalty rows on its own, even after ratio "12" hid them.
			if ("12".equals(strDivideRate)) {
				llDivideway.setVisibility(View.GONE);
				tvLineDivideway.setVisibility(View.GONE);
				llCommissionRate.setVisibility(View.GONE);
				tvCommissionRate.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			}else {
				tvCommissionRate.setVisibility(View.VISIBLE);
				llCommissionRate.setVisibility(View.VISIBLE);
				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				tvYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
			if ("1".equals(strDivideWay)) {
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			}else {
				tvYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initData() {
		// The USER preferences hold uid and code, which httpClient reads to add the user
		// credentials.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		try {
			// With no extras the resulting NullPointerException is caught, mode stays "" and the
			// button keeps its layout text; "1" marks edit mode, which makes a successful submit
			// finish this screen.
			mode = this.getIntent().getExtras().getString("HUAS") ;
			if ("1".equals(mode)) {
				btnSubmit.setText("提交");
			}else {
				btnSubmit.setText("提交,进入下一步");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		id = ZFApplication.getInstance().tempStr;
		screenInfo = new ScreenInfoData(this);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnSubmit = (Button) findViewById(R.id.btn_leases_submit);
		tvTakeLook = (TextView) findViewById(R.id.tv_lease_takelook);
		tvParties = (TextView) findViewById(R.id.tv_lease_parties);
		tvDividerate = (TextView) findViewById(R.id.tv_lease_dividerate);
		tvDivideway = (TextView) findViewById(R.id.tv_lease_divideway);
		tvPublic = (TextView) findViewById(R.id.tv_lease_public);
		tvYwRoyalty = (TextView) findViewById(R.id.tv_lease_royalty);
		llYwRoyalty = (LinearLayout) findViewById(R.id.ll_lease_royalty);
		tvCommissionRate = (TextView) findViewById(R.id.tv_lease_commission_rate);
		llCommissionRate = (LinearLayout) findViewById(R.id.ll_lease_commission_rate);
		tvLineDivideway = (TextView) findViewById(R.id.tv_lease_line_divideway);
		llDivideway = (LinearLayout) findViewById(R.id.ll_lease_divideway);
		edtCommissionRate = (EditText) findViewById(R.id.edt_lease_rate);
		edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate) ;
		edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);
	}

	@Override
	protected void initView() {
		tvTitle.setText("发布合作客源");
		EditText[] editTexts = {edtCommissionRate,edtRoyaltyRate,edtMinCommission};
		setOnTouchListener(editTexts);
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty message means every check passed; any other message is shown and
				// nothing is sent.
				String msg = verifyData();
				if ("".equals(msg) || msg ==null) {
					httpClient();
				}else {
					showToast(msg);
				}
			}
		});

		tvTakeLook.setOnClickListener(new OnClickListener() {// 带看方
					@Override
					public void onClick(View arg0) {
						// PW_NUM is both the picker's num extra and the request code;
						// onActivityResult applies a pick only when the picker returns this same
						// number as its result code.
						PW_NUM = 20;
						Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
								PopWinActivity.class);
						intent.putExtra("num", PW_NUM);
						intent.putExtra("title", "选择带看方");
						startActivityForResult(intent, PW_NUM);
					}
				});
		
		tvParties.setOnClickListener(new OnClickListener() {// 签约方
			@Override
			public void onClick(View arg0) {
				PW_NUM = 21;
				Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择签约方");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		tvDividerate.setOnClickListener(new OnClickListener() {// 分成比例
			@Override
			public void onClick(View arg0) {
				PW_NUM = 22;
				Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成比例");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		tvDivideway.setOnClickListener(new OnClickListener() {// 分成方式
			@Override
			public void onClick(View arg0) {
				PW_NUM = 23;
				Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择分成方式");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		tvPublic.setOnClickListener(new OnClickListener() {// 公开方式
			@Override
			public void onClick(View arg0) {
				PW_NUM = 24;
				Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择公开方式");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		// While typing, the rate is only warned about when it parses and lies outside 0 to 100;
		// the text itself is not changed or rejected.
		edtCommissionRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
				if (edtCommissionRate.getText().toString().trim()!=null&&!"".equals(edtCommissionRate.getText().toString().trim())) {
					if (Double.parseDouble(edtCommissionRate.getText().toString().trim())>100
							|| Double.parseDouble(edtCommissionRate.getText().toString().trim())<0) {
						showToast("请输入正确的佣金比例(0-100)");
					}
				}
				} catch (NumberFormatException e) {
					// partial input such as "." or "-" is not a number yet
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		edtRoyaltyRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
				if (edtRoyaltyRate.getText().toString().trim()!=null&&!"".equals(edtRoyaltyRate.getText().toString().trim())) {
					if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())>100
							|| Double.parseDouble(edtRoyaltyRate.getText().toString().trim())<0) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
				}
				} catch (NumberFormatException e) {
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The minimum commission is allowed from 0 to 1000000 and is warned about, not corrected.
		edtMinCommission.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
				if (edtMinCommission.getText().toString().trim()!=null&&!"".equals(edtMinCommission.getText().toString().trim())) {
					if (Double.parseDouble(edtMinCommission.getText().toString().trim())>1000000
							|| Double.parseDouble(edtMinCommission.getText().toString().trim())<0) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
				}
				} catch (NumberFormatException e) {
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// On losing focus, unlike while typing, text that does not parse also raises the warning,
		// e.g. "-" or "1.2.3".
		edtMinCommission.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					try {
					if (edtMinCommission.getText().toString().trim()!=null&&!"".equals(edtMinCommission.getText().toString().trim())) {
						if (Double.parseDouble(edtMinCommission.getText().toString().trim())>1000000
								|| Double.parseDouble(edtMinCommission.getText().toString().trim())<0) {
							showToast("请输入正确的保低佣金(0.00-1000000.00)");
						}
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的保低佣金(0.00-1000000.00)");
					}
				}
			}
		});
		edtCommissionRate.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					try {
					if (edtCommissionRate.getText().toString().trim()!=null&&!"".equals(edtCommissionRate.getText().toString().trim())) {
						if (Double.parseDouble(edtCommissionRate.getText().toString().trim())>100
								|| Double.parseDouble(edtCommissionRate.getText().toString().trim())<0) {
							showToast("请输入正确的佣金比例(0-100)");
						}
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的佣金比例(0-100)");
					}
				}
			}
		});
		edtRoyaltyRate.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					try {
					if (edtRoyaltyRate.getText().toString().trim()!=null&&!"".equals(edtRoyaltyRate.getText().toString().trim())) {
						if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim())>100
								|| Double.parseDouble(edtRoyaltyRate.getText().toString().trim())<0) {
							showToast("请输入正确的业务提成比例(0-100)");
						}
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的业务提成比例(0-100)");
					}
				}
			}
		});
	}

	/**验证数据*/
	private String verifyData() {
		// Checks run in a fixed order and the first failing branch decides the message: viewing
		// side, signing side, ratio, then rules that depend on the ratio and method.
		String msg = "";
		if (strTakeLook == null || "".equals(strTakeLook)) {
			msg = "请选择带看方";
		}else if (strParties == null || "".equals(strParties)) {
			msg = "请选择签约方";
		}else if (strDivideRate == null || "".equals(strDivideRate)) {
			msg = "请选择分成比例";
		}else if ("".equals(strDivideRate)||strDivideRate==null) {
			return msg;
		}else if ("12".equals(strDivideRate)) {
			if (edtMinCommission.getText().toString().trim().length()<=0 ||
					edtMinCommission.getText().toString()==null) {
				msg = "请输入保底佣金";
			}else if (tvPublic.getText().toString().trim().length()<=0 ||
					tvPublic.getText().toString()==null) {
				msg = "请选择公开方式";
			}
		}	else if (strDivideWay == null || "".equals(strDivideWay)) {
			msg = "请选择分成方式";
		} else if ("1".equals(strDivideWay)) {
			// Removing dots first makes an entry of only "." count as missing, so parseDouble
			// below never gets a bare dot.
			if (edtCommissionRate.getText().toString().trim().replace(".", "").length() <= 0 ||
					edtCommissionRate.getText().toString() == null) {
				msg = "请输入我方收取佣金比例";
			}else if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
				msg = "佣金比例不能大于100";
			}
		}else if ("2".equals(strDivideWay)) {
			if (edtCommissionRate.getText().toString().trim().replace(".", "").length() <= 0 ||
					edtCommissionRate.getText().toString() == null) {
				msg = "请输入我方收取佣金比例";
			}else if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
				msg = "佣金比例不能大于100";
			}
			// This check runs after the commission check and overwrites msg, so when both fail the
			// royalty message is the one shown.
			if (edtRoyaltyRate.getText().toString().trim().replace(".", "").length() <= 0 ||
					edtRoyaltyRate.getText().toString() == null) {
				msg = "请输入我的业务提成比例";
			}else if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100) {
				msg = "业务提成比例不能大于100";
			}
		}
		// A split method code other than "1" or "2" passes with an empty message.
		return msg;
	}
	
	/**客源发布第二步请求接口*/
	   public void httpClient() {
			// The minimum commission is required here for every ratio, though verifyData asks for
			// it only with ratio "12".
			if (edtMinCommission.getText().toString().trim()!=null && !"".equals(edtMinCommission.getText().toString().trim())) {
				AsyncHttpClient clicent = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
				// The TreeMap fixes the key order used for signing; -obj2.compareTo(obj1) has the
				// same sign as obj1.compareTo(obj2), so keys sort in plain ascending order, e.g.
				// apiname before app_key because 'i' comes before 'p'.
				Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
				map.put("apiname", apiClientPublishStepTwoParams);
				map.put("timestamp", System.currentTimeMillis() + "");
				map.put("app_key", ConstantsConfig.APP_KEY);
				map.put("cityid", ZFApplication.getInstance().cityId);
				// Credentials are added only when a non-empty uid is stored; ukey and code both
				// carry the stored code value.
				if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
					map.put("uid", mSharedPreferences.getString("uid", ""));
					map.put("ukey", mSharedPreferences.getString("code", ""));
					map.put("code", mSharedPreferences.getString("code", ""));
				}
				// chid, rate, mini, visitor and signatory are always sent; way, fee_rate and
				// agent_rate follow the same ratio "12" and method "1" rules that hide their rows.
				map.put("chid", id) ;
				map.put("rate", strDivideRate);
				map.put("mini", edtMinCommission.getText().toString().trim());			
				map.put("visitor",strTakeLook);
				map.put("signatory", strParties);
				if (!"12".equals(strDivideRate)) {
					map.put("way", strDivideWay);
					if (edtCommissionRate.getText().toString().trim().length()>0) {
						// fee_rate is sent only when typed, formatted to two decimals through
						// dfFormat.
						map.put("fee_rate", dfFormat.format(Double.parseDouble(edtCommissionRate.getText().toString().trim()))+"");
					}
					if (!"1".equals(strDivideWay)) {
						if (edtRoyaltyRate.getText().toString().trim().length()>0) {
							map.put("agent_rate", dfFormat.format(Double.parseDouble(edtRoyaltyRate.getText().toString().trim()))+"");
						}
					}
				}
				// Publicity code: "1" for fully public, "2" for friends only, as set in cases 24
				// and 202.
				map.put("publicity",strPublic);
				if ("2".equals(strPublic) && strID.length() > 1) {
					// Sends strID without its first character. Reached only while the field
					// strPublic is "2" and friends were picked (an unchanged plan keeps its friends).
					map.put("visiblefriends",strID.substring(1, strID.length()));
				}
				// 生成验证签名串
				String paramsString = "";
				// Keys come out in sorted order, so paramsString is every value joined with no
				// keys or separators, and the signature depends on both values and key order; a
				// null value, such as an unset id, adds the text "null".
				Set<String> keySet = map.keySet();
				for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
					String key = iter.next();
					// 用户凭证不输出到日志
					if (!"ukey".equals(key) && !"code".equals(key)) {
						System.out.println(key + ":" + map.get(key));
					}
					paramsString += map.get(key);
					params.put(key, map.get(key));
				}
				// The signature is SHA-256 of the joined values followed by APP_SECRET; sign is
				// added after the loop, so it is not part of its own input.
				String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
				params.put("sign", signString);
				clicent.setCookieStore(myCookieStore);
				// The HUD is shown before the post, and each callback dismisses it before doing
				// anything else.
				SimpleHUD.showLoadingMessage(CustomersSecondHandPublishStupTwoActivity.this, "请稍后...", true);
				clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("客源合作返回数据:" + response);
						try {
							// A false issucc shows the server's msg; a missing issucc or msg
							// throws JSONException, which is only printed, with the HUD already
							// gone.
							if (response.getBoolean("issucc")) {
								// In edit mode the screen finishes after the toast; otherwise the
								// success screen opens on top and this activity stays in the
								// stack.
								if ("1".equals(mode)) {
									showToast("修改成功") ;
									finish() ;
								}else {
									openActivity(ClientPublishSuccessActivity.class);
								}
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else {
				// Reached only when the minimum commission is empty; no request is made.
				showToast("请输入保低分佣");
			}
		}
		

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without data leaves every field unchanged; cases match the result code
		// set by the returning screen.
		if (data != null) {
		switch (resultCode) {
		case 20:
			// Each picker returns a Value code, stored for the request, and a Name label, shown on
			// the field.
			strTakeLook = data.getExtras().getString("Value");
			tvTakeLook.setText(data.getExtras().getString("Name"));
			break;
		case 21:
			strParties = data.getExtras().getString("Value");
			tvParties.setText(data.getExtras().getString("Name"));
			break;
		case 22:
			strDivideRate = data.getExtras().getString("Value");
			tvDividerate.setText(data.getExtras().getString("Name"));
			// Ratio "12" hides the split method, commission and royalty rows; any other ratio
			// shows all of them again.
			if ("12".equals(strDivideRate)) {
				llDivideway.setVisibility(View.GONE);
				tvLineDivideway.setVisibility(View.GONE);
				llCommissionRate.setVisibility(View.GONE);
				tvCommissionRate.setVisibility(View.GONE);
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			}else {
				tvCommissionRate.setVisibility(View.VISIBLE);
				llCommissionRate.setVisibility(View.VISIBLE);
				tvLineDivideway.setVisibility(View.VISIBLE);
				llDivideway.setVisibility(View.VISIBLE);
				tvYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
			break;
		case 23:
			strDivideWay = data.getExtras().getString("Value");
			tvDivideway.setText(data.getExtras().getString("Name"));
			// Method "1" hides only the royalty row, matching httpClient, which then omits
			// agent_rate.
			if (strDivideWay.equals("1")) {
				tvYwRoyalty.setVisibility(View.GONE);
				llYwRoyalty.setVisibility(View.GONE);
			}else {
				tvYwRoyalty.setVisibility(View.VISIBLE);
				llYwRoyalty.setVisibility(View.VISIBLE);
			}
			break;
		case 24:
			strPublic = data.getExtras().getString("Value");
			tvPublic.setText(data.getExtras().getString("Name"));
			// Choosing "2" opens the friend picker at once with code 202; strPublic is already "2"
			// here, so returning without data keeps "2" with the label just set, and no
			// visiblefriends is sent while strID is empty.
			if ("2".equals(strPublic)) {
				PW_NUM = 202;
				Intent intent = new Intent(CustomersSecondHandPublishStupTwoActivity.this,
						PublicForFriendsActivity.class);// 跳转指定好友
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case 202:
			// Each extra is read in its own try, so a failed read of one still lets the other be
			// read.
			try {
				friendsLength = data.getExtras().getString("friendsLength");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				strID = data.getExtras().getString("strID");
			} catch (Exception e) {
				e.printStackTrace();
			}
				// The strPublic declared in this branch is a local label string that hides the
				// field, so the field keeps the "2" from case 24; only the else branch, with no
				// friends picked, resets the field to "1".
				if (!"".equals(strID) && strID != null) {
					String numFriends = "(已选"+friendsLength+"人)";
					String strPublic = "不完全公开(指定好友可见) "+numFriends;
					// For the label "不完全公开(指定好友可见) (已选3人)" the space is at offset 13, so the
					// styled tail is " (已选3人)".
					index = strPublic.indexOf(" ");
					tvPublic.setText(CustomersSecondHandPublishStupTwoActivity.getClickableSpan(strPublic));
				} else {
					tvPublic.setText("完全公开(对所有人可见)");
					strPublic = "1";
				}
			break;
		default:
			break;
		}
		}
	}
	
	  /**
	   * Colours the text from the static index to the end with rgb(247, 73, 22) and sets it to 12
	   * density-independent pixels; text before index keeps the TextView's own style.
	   */
	  private static SpannableString getClickableSpan(String text){  
	        SpannableString spanableInfo = new SpannableString(text); 
	       
	        spanableInfo.setSpan(null,index, spanableInfo.length(),  
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),  
		index, spanableInfo.length(),  
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		spanableInfo.setSpan(new AbsoluteSizeSpan(12, true),  
		index, spanableInfo.length(),  
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return spanableInfo;
	    } 
}
