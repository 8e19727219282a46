/*
 * Shows a cooperation contract page in a WebView and, once the user ticks the agree box and taps
 * agree, posts a signed join request to the city API. initData pulls the listing id and contract
 * type from the application singleton and the broker name from the "USER" preferences. initView
 * then builds the contract URL from those three values, and submitContract reuses them as sid,
 * cooptype and name. The page title, when present, replaces the screen title. On a successful
 * reply the screen closes and, for type "1" or "2", opens the matching bid list.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Base64;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.a.MineClientYBActivity;
import com.veldetix.zhaofang.ui.a.MineHouseYBActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseAgreeContract extends BaseActivity {
    private WebView wvContract;//房源经纪合同列表
    private Button btnAgree;//同意合约
    /**
     * Sent as the apiname parameter, and so also part of the signed string.
     */
    private String agreeContractApi = "agent.join.dojoin";//参与房源经纪合同

    private String titleName = "";//合同名称
    /**
     * Filled from the application's puberID in initData and empty until then.
     */
    private String firstParty = "";//房源id
    private String type = "";//合同类型
    private String secondParty = "";//经济人名称

    private SharedPreferences mSharedPreferences;

    private CheckBox cbIsAgree;//是否同意合约
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_contract);
        wvContract = (WebView) findViewById(R.id.wv_contract);
        btnAgree = (Button) findViewById(R.id.btn_agree);//同意合约
        cbIsAgree = (CheckBox) findViewById(R.id.cb_isAgree);//是否同意合约
        tv_title = (TextView) findViewById(R.id.tv_title);
        initBtnBack(this);
        // Must run before initView, which reads firstParty, type and secondParty to build the URL.
        initData();
        wvContract.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleName = title;
                // "".equals(null) is false, so a null title reaches the second test and fails it.
                // Both null and empty titles therefore fall back to the default heading.
                if (!"".equals(titleName) && titleName != null) {
                    tv_title.setText(titleName);
                } else {
                    tv_title.setText("合约条款");
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });
        wvContract.requestFocusFromTouch();
        initView();
        addListener();
    }

    private void addListener() {
        btnAgree.setOnClickListener(new View.OnClickListener() {// 同意合约

            @Override
            public void onClick(View v) {
                // Nothing is sent unless the box is ticked; otherwise only a toast prompts the
                // user.
                if (cbIsAgree.isChecked()) {
                    submitContract();
                } else {
                    showToast("请您先同意合约");
                }
            }
        });
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        firstParty = ZFApplication.getInstance().puberID;
        type = ZFApplication.getInstance().contractType;
        secondParty = mSharedPreferences.getString("cname", "");
    }

    @Override
    protected void findViewById() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        wvContract.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with the dismiss in onPageFinished and in shouldOverrideUrlLoading. Each
                // new page start shows the spinner again.
                SimpleHUD.showLoadingMessage(HouseAgreeContract.this, "加载中...", true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SimpleHUD.dismiss();
                // Every link is loaded in this same WebView rather than handed to another app.
                // Returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                SimpleHUD.showErrorMessage(HouseAgreeContract.this, "加载失败！");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SimpleHUD.dismiss();
            }
        });
        WebSettings settings = wvContract.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        String url = ConstantsConfig.SERVER + "/coop/contract-";
        String secondStr = "";
        try {
            // The broker name is Base64-encoded so it can sit in the URL path. If encoding throws,
            // secondStr stays empty and the URL ends in "-.html".
            secondStr = Base64.encode(secondParty.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, listing id 88, type 1 and an encoded name E give SERVER +
        // "/coop/contract-88-1-E.html".
        String urlString = url + firstParty + "-" + type + "-" + secondStr + ".html";
        Log.i("url::webView", "555555555>>" + urlString);
        wvContract.loadUrl(urlString);
    }


    protected void submitContract() {
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        final AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The persistent cookie store lets cookies kept from earlier requests go along with this
        // post.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        String signstr = "";
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys iterate in
        // ascending natural order: apiname, app_key, cityid, code, cooptype, jid, name, remark,
        // sid, timestamp, uid, ukey. The signature depends on this order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", agreeContractApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // With no stored uid, the uid, ukey and code keys are left out of both the request and the
        // signature.
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // ukey and code carry the same stored value.
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("cooptype", type);//类型(1:二手房,2:二手房客源,3:租赁,4:租赁客源)
        map.put("sid", firstParty);//房源|客源ID
        map.put("jid", mSharedPreferences.getString("myid", ""));//经纪人ID
        map.put("name", mSharedPreferences.getString("cname", ""));//经纪人名称
        // An empty remark is still sent but adds nothing to the signed string.
        map.put("remark", "");//备注

        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        // One pass both fills the request params and concatenates the values. Every sent field
        // except sign is therefore covered by the signature, in the same key order.
        while (iter.hasNext()) {
            String key = iter.next();
            // 用户凭证不写入日志
            boolean isSecret = "ukey".equals(key) || "code".equals(key);
            System.out.println(key + ":" + (isSecret ? "***" : map.get(key)));
            signstr += map.get(key);
            params.put(key, map.get(key));
        }

        // The app secret is appended only for hashing and is not itself put into params. The
        // result of SHA256Utils.sha256 goes out as the sign field.
        signstr = SHA256Utils.sha256(signstr + ConstantsConfig.APP_SECRET);
        params.put("sign", signstr);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The HUD is dismissed in both handlers before the reply is examined.
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("参与房源（客源）合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        showToast("恭喜您，参与应标成功！");
                        // finish is called before openActivity, but the next screen still starts.
                        // Types other than "1" and "2" just close this screen.
                        finish();
                        if ("1".equals(type)) {//合约类型(1:二手房,2:二手房客源,3:租赁,4:租赁客源)
                            //房源应标
                            openActivity(MineHouseYBActivity.class);
                        } else if ("2".equals(type)) {
                            //客源应标
                            openActivity(MineClientYBActivity.class);
                        }
                    } else {
                        // A rejected join shows the server's msg. A missing issucc or msg lands in
                        // the JSONException catch, which only prints the trace.
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
