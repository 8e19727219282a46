/*
 * Shows the details of a push notification the user tapped and sends a tap on the content to the
 * matching screen. onCreate reads preferences and binds the views, then initView fills them from
 * the intent extras: title, alert text, and an extra JSON carrying time, type and, for type 1, a
 * comma list called parms. For type 1, initView also sends a signed detail request and splits
 * parms into the id fields that onClick and skipRightActivity later read. onClick reads type from
 * the extra JSON again: 1 routes by the parsed ids, 2 opens a link, 3 starts an update check, and
 * 4 opens a house or client detail.
 */
package com.veldetix.zhaofang.jpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.ui.a.CertificateSuccessNoActivity;
import com.veldetix.zhaofang.ui.a.CertificateSuccessYesActivity;
import com.veldetix.zhaofang.ui.a.HousAndClientProcessActivity;
import com.veldetix.zhaofang.ui.a.HousAndClientYBActivity;
import com.veldetix.zhaofang.ui.b.HousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************
 *  检测到用户点击通知栏消息时调用时间
 *
 *
 ***************************************************/
public class MsgActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static handle to the live instance. It is set at the end of onCreate and cleared in
     * onDestroy only if it still points at this instance, so an older instance's teardown does not
     * wipe a newer one.
     */
    public static Activity msgActivity;
    /**
     * API name sent as apiname in the signed detail request.
     */
    private String apiDetailBox="agent.msg.inbox.detail";
    private SharedPreferences mSharedPreferences;
    public Map<String, String> tempMsgMap = new HashMap<String, String>();

    private LinearLayout llInfoContent;

    private TextView tvInfoTitle,tvDatetime,tvMessageInfo,tvTitle;
    /**
     * Raw parms string from the extra JSON; bindData splits it into the id fields.
     */
    private String params="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message_infopage);
        // initData and findViewById must run before initView, because initView writes to the bound
        // TextViews and may call httpMsgDetailBoxList, which reads mSharedPreferences.
        initData();
		findViewById();
		initView();
        initBtnBack(this);
        msgActivity = this;
	}

    @Override
    protected void onDestroy() {
        if (msgActivity == this) {
            msgActivity = null;
        }
        super.onDestroy();
    }
    /**
     * These ids start empty and are filled only by bindData for type-1 pushes; skipRightActivity
     * passes them on in a Bundle.
     */
    private String senderID="";
    private String joinID="";
    private String firstId="";
    private String secondId="";
    private String thirdId="";
    private void initData(){
        // The private USER preferences hold the uid and code used when signing requests.
        mSharedPreferences	= getSharedPreferences("USER", Context.MODE_PRIVATE);
    }
    @Override
    protected void findViewById() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvInfoTitle	= (TextView)findViewById(R.id.tv_info_title);
        tvDatetime = (TextView)findViewById(R.id.tv_datetime);
        tvMessageInfo = (TextView)findViewById(R.id.tv_message_info);
        llInfoContent = (LinearLayout)findViewById(R.id.ll_info_content);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initView() {
        tvTitle.setText("消息通知");
        String msgTitle = "通知";
        // Defaults used when the intent has no extras: the title 通知, today's date as yyyy-MM-dd,
        // and a fixed thank-you line.
        String msgTime = "";
        String msgContent = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());

        msgTime=date;
        msgContent="感谢您使用示例APP";
        if(this.getIntent().getExtras()!=null){
            Bundle bundle = this.getIntent().getExtras();
            msgTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            // The extra JSON string is parsed again for each lookup; time replaces today's date
            // only when that key exists.
            if(ParseJsonUtils.jsonToMap(bundle.getString(JPushInterface.EXTRA_EXTRA).toString()).containsKey("time")){
                msgTime = ParseJsonUtils.jsonToMap(bundle.getString(JPushInterface.EXTRA_EXTRA).toString()).get("time");
            }
            msgContent = bundle.getString(JPushInterface.EXTRA_ALERT);
            if(ParseJsonUtils.jsonToMap(bundle.getString(JPushInterface.EXTRA_EXTRA).toString()).containsKey("type")){
                int type = Integer.parseInt(ParseJsonUtils.jsonToMap(bundle.getString(JPushInterface.EXTRA_EXTRA).toString()).get("type"));
                // Only type 1 fetches the message detail and parses parms. The request is sent
                // before params is set, and its response does not touch the ids.
                if(1==type){
                    httpMsgDetailBoxList();
                    params = ParseJsonUtils.jsonToMap(bundle.getString(JPushInterface.EXTRA_EXTRA).toString()).get("parms");
                    bindData();
                }
            }
        }
        tvInfoTitle.setText(msgTitle);
        tvDatetime.setText(msgTime);
        // The content is rendered as HTML, then underlined and tinted so it reads as clickable.
        tvMessageInfo.setText(Html.fromHtml(msgContent));
        tvMessageInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置字体颜色
        tvMessageInfo.setTextColor(getResources().getColor(R.color.theme_color));
        //设置监听器
        llInfoContent.setOnClickListener(this);
    }

    /*************************************************************
     *  检测版本更新
     *************************************************************/
    private void initUpdateApk(){
        // Resets updateState to 0 before starting the check.
        UpdateManage.getInstance().updateState=0;
        UpdateManage.getInstance().update(this,1,null);
    }
    /*************************************************************
     *  数据解析
     *************************************************************/
    private void bindData() {
        int dashIndex = params.indexOf("-");
        String strArr[] = params.split(",");
        Log.i("<<消息对象返回数据 params：：", ""+params);
        Log.i("<<消息对象返回数据分享strArr：：", strArr.toString()+"");

        // Splits parms by comma. The first piece is the event id, optionally followed by a second
        // id after a dash; the second piece goes to thirdId and the third to joinID; any further
        // pieces are ignored. For example, "3-45,1,78" gives firstId 3, secondId 45, thirdId 1 and
        // joinID 78, while "10" sets only firstId to 10.
        for (int i = 0; i < strArr.length; i++) {
            Log.i("<< params：：", strArr[i]+"");
            if (i == 0) {
                dashIndex = strArr[0].indexOf("-");
                if (dashIndex < 0) {
                    firstId = strArr[0];
                } else {
                // With a dash, the text before the first dash becomes firstId and everything after
                // it, including any further dashes, becomes secondId.
                firstId = strArr[0].substring(0, dashIndex);
                secondId = strArr[0].substring(dashIndex+1, strArr[0].length());
                }
            }else if(i==1){
                thirdId = strArr[1];
            }else if (i==2){
                joinID=strArr[2];
            }
        }
        Log.i("firstID：事件ID：", firstId);
        Log.i("secondID：合作/投诉ID：", secondId + "");
        Log.i("thirdID：合作类型：", thirdId + "");
        Log.i("joinID：参与id：",  joinID+"");
    }

    /*************************************************************
     *  点击监听
     *************************************************************/
    @Override
    public void onClick(View v) {
        // type defaults to 0 when the extra is missing or has no type key; 0 matches no case, so
        // the tap does nothing.
        int type=0;
        String extra = this.getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);
        if(extra!=null&&ParseJsonUtils.jsonToMap(extra).containsKey("type")){
            type =Integer.parseInt(ParseJsonUtils.jsonToMap(extra).get("type"));
        }
        Log.i("JPush->type",type+"");
        switch (v.getId()){
            case R.id.ll_info_content:
                switch (type){
                    case 1:
                        // Ids 10, 11 and 12 open their screen without a join id. Any other id
                        // needs a non-empty joinID, otherwise a toast says the jump is
                        // unsupported. firstId must be numeric here because parseInt is applied to
                        // it.
                        if(Integer.parseInt(firstId)==10||Integer.parseInt(firstId)==11||Integer.parseInt(firstId)==12){
                            skipRightActivity();
                        }else if(joinID==null||"".equals(joinID)){
                            showToast("原始数据不支持点击跳转");
                        }else{
                            skipRightActivity();
                        }
                        break;
                    case 2://点击链接地址
                        // Opens the extra's link value in whatever app handles ACTION_VIEW for
                        // that URI.
                        Uri uri = Uri.parse(ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).get("link"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case 3://检测版本更新
                        initUpdateApk();
                        break;
                    case 4://合作推送数据
                        // A cooptype of 1 stores coopid as the application's houseId and opens the
                        // house detail; 2 stores it as clientId and opens the client detail. The
                        // id is set before the screen opens, and any other value does nothing.
                        String cooptype=ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).get("cooptype");
                        Log.i("合作类型",cooptype);
                        if("1".equals(cooptype)){
                            ZFApplication.getInstance().houseId=ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).get("coopid");
                            openActivity(HousingHallDetailsActivity.class);
                        }else if("2".equals(cooptype)){
                            ZFApplication.getInstance().clientId=ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).get("coopid");
                            openActivity(ClientHallDetailsActivity.class);
                        }
                        break;
                }
                break;
        }
    }

    /*************************************************************
     *  通知对应的事件跳转
     *************************************************************/
    public void skipRightActivity() {
        // The same four values go to every target screen, with secondId sent as sourceId and
        // thirdId as HorCID.
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", secondId);
        bundle.putString("senderId", senderID);
        bundle.putString("HorCID", thirdId);
        bundle.putString("joinID", joinID);
        // firstId 1, 7 and 8 open HousAndClientProcessActivity, and 2 to 6 and 9 open
        // HousAndClientYBActivity, each only when thirdId is 1 or 2. For example, firstId 7 with
        // thirdId 2 opens HousAndClientProcessActivity, while thirdId 3 opens nothing. 10 and 11
        // open the certificate screens, 12 shows a toast, and any other id is ignored.
        switch (Integer.parseInt(firstId)) {
            case 1:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                }
                break;
            case 2:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 3:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 4:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 5:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 6:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 7:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                }
                break;
            case 8:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientProcessActivity.class, bundle);
                }
                break;
            case 9:
                if ("1".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                } else if ("2".equals(thirdId)) {
                    openActivity(HousAndClientYBActivity.class, bundle);
                }
                break;
            case 10:
                openActivity(CertificateSuccessYesActivity.class, bundle);
                break;
            case 11:
                openActivity(CertificateSuccessNoActivity.class, bundle);
                break;
            case 12:
                showToast("被投诉…………");
                break;
            default:
                break;
        }
    }

    /*************************************************************
     *  消息对象从新获取数据
     *************************************************************/
    public void httpMsgDetailBoxList() {
        // The loading HUD is dismissed in each failure callback and in the success callback below.
        SimpleHUD.showLoadingMessage(this, "请稍后…", false);
        // A new client is made per call. The local params below shadows the field of the same
        // name, so the field is untouched here.
        AsyncHttpClient clicent = new AsyncHttpClient();//创建异步请求的客户端对象
        RequestParams params = new RequestParams();//创建请求参数对象
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in
        // ascending order, for example apiname, app_key, cityid, id, timestamp, uid, ukey. The
        // signature depends on this fixed order.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);
                    }
                });

        map.put("apiname", apiDetailBox);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are sent and signed only when a non-empty uid is stored; ukey takes the
        // stored code.
        if (!"".equals(mSharedPreferences.getString("uid", "")) && mSharedPreferences.getString("uid", "") != null) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // id is added only when the extra JSON has a msgid key.
        if (ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).containsKey("msgid")) {
            map.put("id",ParseJsonUtils.jsonToMap(getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA).toString()).get("msgid"));
        }
        String paramsString = "";
        Set<String> keySet = map.keySet();
        // Walks the sorted keys, joining the values with no separator for the signature and adding
        // each pair to the request. The log prints ukey's value as ***.
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        // 签名
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        // sign is the SHA-256 of the joined values followed by APP_SECRET, so the server must
        // rebuild the same order and values. sign itself is not part of the joined string.
        params.put("sign", signString);
        // The POST carries cookies persisted for this app.
        clicent.setCookieStore(myCookieStore);
        //发送POST请求
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            // Both failure overloads close the HUD and show the same network error toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("消息详情返回数据", response.toString());
                SimpleHUD.dismiss();

                // A response with issucc false shows its msg, and a successful one changes nothing
                // on screen. A missing key raises a JSONException, which is only printed.
                try {
                    if (!response.getBoolean("issucc")) {
                        MsgActivity.this.showToast(response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
