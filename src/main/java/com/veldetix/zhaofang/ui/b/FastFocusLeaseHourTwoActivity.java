/*
 * Collects the second-step terms for publishing a cooperative house listing (who leads viewings,
 * who signs, the split rate and split way, publicity and commission figures) and posts them as one
 * signed request. onCreate runs initData, findViewById, initView and BindData in that order: the
 * id and preferences come first, then the views, then the listeners, and last any prefilled
 * values, which need the views and may replace the house id. Each picker tap starts PopWinActivity
 * with a code in PW_NUM. onActivityResult stores the returned Value code in a str* field and the
 * Name in the matching TextView, hiding or showing dependent rows. On submit, verifyData returns
 * an empty string when the form passes, and httpClient then builds a key-sorted parameter map,
 * signs it and posts it.
 */
package com.veldetix.zhaofang.ui.b;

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
import android.view.View;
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
 * 房源合作发布 第二步
 */
public class FastFocusLeaseHourTwoActivity extends BaseActivity {
    /**
     * API name sent as the apiname parameter, so it is also one of the values joined into the
     * signature.
     */
    private String hourParams = "agent.coop.house.pub.step2";

    /**
     * House id sent as chid. initData sets it from the application's tempStr, and BindData
     * replaces it with Yj_Coop_HouseID when it finds prefilled details.
     */
    private String id = "";

    private LinearLayout llCommissionRate, llYwRoyalty, llDivideway;
    private TextView tvTakeLook, tvParties, tvDividerate, tvDivideway, tvPublic, tvYwRoyalty, tvCommissionRate;
    private TextView tvLineDivideway;

    private EditText edtCommissionRate, edtRoyaltyRate, edtMinCommission;

    private Button btnSubmit;
    private SharedPreferences mSharedPreferences;

    /**
     * These fields hold the codes returned by the pickers (Value), while the TextViews show the
     * names. verifyData and httpClient read only these codes.
     */
    private String strTakeLook = "";
    private String strParties = "";
    private String strDivideRate = "";
    private String strDivideWay = "";
    /**
     * Starts at "1", so publicity is sent as "1" unless the publicity picker or the friend picker
     * changes it.
     */
    private String strPublic = "1";
    /**
     * Prefilled details handed over through ZFApplication.tempMap, keyed by names such as Visitor,
     * Signatory and Divided_Rate.
     */
    private Map<String, String> mapDetails;

    /**
     * Formats rates to two decimals before sending, e.g. "12.5" becomes "12.50" and "3" becomes
     * "3.00".
     */
    private DecimalFormat dfFormat = new DecimalFormat("0.00");// 显示2位数

    /**
     * Code of the last picker started. It is passed both as the "num" extra and as the request
     * code.
     */
    private int PW_NUM;
    private ScreenInfoData screenInfo;
    /**
     * Start of the styled tail in getClickableSpan. It is static so that the static method can
     * read it, and onActivityResult sets it to the first space of the publicity label.
     */
    private static int index = 13;
    /**
     * Holds "1" when the screen edits an existing record. This changes the button text and what
     * happens after a successful post.
     */
    private String mode = "";

    private TextView tvTitle;

    /**
     * Both values come from the friend picker. strID is sent as visiblefriends without its first
     * character, and friendsLength is only shown in the label.
     */
    private String strID, friendsLength;

    private ListWheelSelector listWheelSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_leasehour_cooptwo);
        // Registers this screen in the application's activity list.
        ZFApplication.getInstance().activityList.add(this);
        initData();
        initBtnBack(this);
        findViewById();
        initView();
        BindData();
    }

    /**
     * 绑定值
     */
    private void BindData() {
        // Takes the shared map and puts a fresh empty one in its place, so the prefilled details
        // are consumed once and the next screen that reads tempMap finds it empty.
        mapDetails = ZFApplication.getInstance().tempMap;
        ZFApplication.getInstance().tempMap = new HashMap<String, String>();
        // Only a map that carries a Visitor entry counts as prefilled. Otherwise every field keeps
        // its default and id stays as taken from tempStr.
        if (mapDetails != null && mapDetails.get("Visitor") != null) {
            id = mapDetails.get("Yj_Coop_HouseID");
            tvTakeLook.setText(mapDetails.get("VisitorName"));
            strTakeLook = mapDetails.get("Visitor");
            tvParties.setText(mapDetails.get("SignatoryName"));
            strParties = mapDetails.get("Signatory");
            tvDividerate.setText(mapDetails.get("Divided_RateName"));
            strDivideRate = mapDetails.get("Divided_Rate");
            tvDivideway.setText(mapDetails.get("Divided_WayName"));
            strDivideWay = mapDetails.get("Divided_Way");
            tvPublic.setText(mapDetails.get("PublicityName"));
            strPublic = mapDetails.get("Publicity");
            edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));
            edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));
            edtMinCommission.setText(mapDetails.get("Mini_Commission"));
            // 分成比例为12时,佣金比例、分成方式和业务提成比例项不显示
            if ("12".equals(strDivideRate)) {
                tvCommissionRate.setVisibility(View.GONE);
                llCommissionRate.setVisibility(View.GONE);
                tvLineDivideway.setVisibility(View.GONE);
                llDivideway.setVisibility(View.GONE);
                llYwRoyalty.setVisibility(View.GONE);
                tvYwRoyalty.setVisibility(View.GONE);
            } else {
                tvCommissionRate.setVisibility(View.VISIBLE);
                llCommissionRate.setVisibility(View.VISIBLE);
                tvLineDivideway.setVisibility(View.VISIBLE);
                llDivideway.setVisibility(View.VISIBLE);
                llYwRoyalty.setVisibility(View.VISIBLE);
                tvYwRoyalty.setVisibility(View.VISIBLE);
            }
            // 分成方式为1时,业务提成比例不显示
            if (strDivideWay.equals("1")) {
                tvYwRoyalty.setVisibility(View.GONE);
                llYwRoyalty.setVisibility(View.GONE);
            } else {
                tvYwRoyalty.setVisibility(View.VISIBLE);
                llYwRoyalty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // The USER preferences supply uid and code, which httpClient adds to the request.
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        //房源ID
        id = ZFApplication.getInstance().tempStr;

        // 获取屏幕信息
        screenInfo = new ScreenInfoData(this);
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title); // 标题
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
        edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate);
        edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour)); // 设置标题
        try {
            // If the Intent has no extras, the exception is caught and printed, mode stays "" and
            // the button keeps its layout text.
            Bundle bundle = this.getIntent().getExtras();
            mode = bundle.getString("HUA"); // 获取是否为修改

            if ("1".equals(mode)) {
                btnSubmit.setText("提交");
            } else {
                btnSubmit.setText("提交,进入下一步");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class's touch handler is applied to all three inputs so that tapping one gives
        // it focus.
        EditText[] editTexts = {edtCommissionRate, edtRoyaltyRate, edtMinCommission};
        //点击获取焦点
        setOnTouchListener(editTexts);

        /**
         * 提交
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty message from verifyData leads to the request. Any other message is
                // shown as a toast and nothing is sent.
                String msg = verifyData();
                if ("".equals(msg)) {
                    httpClient();
                } else {
                    showToast(msg);
                }
            }
        });

        /**
         * 带看方
         */
        tvTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 20 to 24 choose which list PopWinActivity shows. onActivityResult matches
                // the same numbers when the picker returns.
                PW_NUM = 20;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择带看方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 签约方
         */
        tvParties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 21;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择签约方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 分成比例
         */
        tvDividerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 22;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择分成比例");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 分成方式
         */
        tvDivideway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 23;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择分成方式");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 选择公开
         */
        tvPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 24;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择公开方式");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 我方收取提成比例
         */
        edtCommissionRate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on each keystroke and only warns, e.g. "101" or "-5" show the toast but the
                // text stays. Empty text is skipped by the "" test before any parsing.
                try {
                if (edtCommissionRate.getText().toString().trim() != null
                        && !"".equals(edtCommissionRate.getText().toString().trim()) && (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100 || Double.parseDouble(edtCommissionRate
                        .getText().toString().trim()) < 0)) {
                    showToast("请输入正确的佣金比例(0-100)");
                }
                } catch (NumberFormatException e) {
                    // 输入未完成(如只有"."或"-")时不提示
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 对方业务提成比例
         */
        edtRoyaltyRate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same 0 to 100 keystroke warning as the commission rate, applied to the royalty
                // rate. Half-typed text that fails to parse is ignored.
                try {
                if (edtRoyaltyRate.getText().toString().trim() != null
                        && !"".equals(edtRoyaltyRate.getText().toString().trim()) && (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100 || Double.parseDouble(edtRoyaltyRate.getText().toString()
                        .trim()) < 0)) {
                    showToast("请输入正确的业务提成比例(0-100)");
                }
                } catch (NumberFormatException e) {
                    // 输入未完成(如只有"."或"-")时不提示
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 保低佣金
         */
        edtMinCommission.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The minimum commission range is 0 to 1000000, so "1000001" warns and "1000000"
                // does not.
                try {
                if (edtMinCommission.getText().toString().trim() != null
                        && !"".equals(edtMinCommission.getText().toString().trim()) && (Double.parseDouble(edtMinCommission.getText().toString().trim()) > 1000000 || Double.parseDouble(edtMinCommission
                        .getText().toString().trim()) < 0)) {
                    showToast("请输入正确的保低佣金(0.00-1000000.00)");
                }
                } catch (NumberFormatException e) {
                    // 输入未完成(如只有"."或"-")时不提示
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 保低佣金
         */
        edtMinCommission.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, unlike the text watcher, a value that fails to parse also shows
                // the range toast, e.g. a lone "." left in the field.
                try {
                if (!hasFocus && edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())
                        && (Double.parseDouble(edtMinCommission.getText().toString().trim()) > 1000000 || Double.parseDouble(edtMinCommission.getText().toString().trim()) < 0)) {
                    showToast("请输入正确的保低佣金(0.00-1000000.00)");
                }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的保低佣金(0.00-1000000.00)");
                }

            }
        });

        /**
         * 我方收取提成比例
         */
        edtCommissionRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Warns on focus loss for values outside 0 to 100 and for text that does not
                // parse, without blocking submission.
                try {
                if (!hasFocus && edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())
                        && (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100 || Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0)) {
                    showToast("请输入正确的佣金比例(0-100)");
                }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的佣金比例(0-100)");
                }

            }
        });

        /**
         * 对方业务提成比例
         */
        edtRoyaltyRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus-loss check for the royalty rate, with the same 0 to 100 range.
                try {
                if (!hasFocus && edtRoyaltyRate.getText().toString().trim() != null && !"".equals(edtRoyaltyRate.getText().toString().trim())
                        && (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100 || Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) < 0)) {
                    showToast("请输入正确的业务提成比例(0-100)");
                }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的业务提成比例(0-100)");
                }
            }
        });

    }

    /**
     * 验证为空
     */
    private String verifyData() {
        // Checks run in a fixed order and stop at the first failure. The returned message is shown
        // to the user, and an empty string means the form passes.
        String msg = "";
        if (strTakeLook == null || "".equals(strTakeLook)) {
            msg = "请选择带看方";
        } else if (strParties == null || "".equals(strParties)) {
            msg = "请选择签约方";
        } else if (strDivideRate == null || "".equals(strDivideRate)) {
            msg = "请选择分成比例";
        } else if ("".equals(strDivideRate) || strDivideRate == null) {
            msg = "";
        } else if ("12".equals(strDivideRate)) {
            // For rate "12" only two things are checked: the minimum commission must be non-blank
            // and the publicity label non-empty. The split way is not checked because its rows are
            // hidden for this rate.
            if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {
                if (tvPublic.getText().toString().trim().length() <= 0 || tvPublic.getText().toString() == null) {
                    msg = "请选择公开方式";
                }

            } else {
                msg = "请输入保底佣金";
            }
        } else if (strDivideWay == null || "".equals(strDivideWay)) {
            msg = "请选择分成方式";
        } else if ("1".equals(strDivideWay)) {
            // replace(".", "") makes a field holding only dots count as empty, so "..." asks for
            // the rate. Otherwise "100.5" parses above 100 and fails, while "100" passes.
            if (edtCommissionRate.getText().toString().trim().replace(".", "").length() > 0 && edtCommissionRate.getText().toString() != null) {
                // 按数值判断不大于100（"12.5"、"2.00"可提交）；0–100 的监听只提示，不阻止提交
                if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
                    msg = "佣金比例不能大于100";
                }
            } else {
                msg = "请输入我方收取佣金比例";
            }
        } else if ("2".equals(strDivideWay)) {
            // Way "2" first checks the commission rate and, only if that passes, the royalty rate,
            // so at most one message comes back.
            if (edtCommissionRate.getText().toString().trim().replace(".", "").length() > 0 && edtCommissionRate.getText().toString() != null) {
                if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
                    msg = "佣金比例不能大于100";
                } else {
                    // Way "2" also needs the royalty rate, under the same limit of 100.
                    if (edtRoyaltyRate.getText().toString().trim().replace(".", "").length() > 0 && edtRoyaltyRate.getText().toString() != null) {
                        if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100) {
                            msg = "业务提成比例不能大于100";
                        }
                    } else {
                        msg = "请输入我的业务提成比例";
                    }
                }

            } else {
                msg = "请输入我方收取佣金比例";
            }
        }

        // Split ways other than "1" and "2" pass with no rate checks at all.
        return msg;
    }

    /**
     * 发送请求
     */
    public void httpClient() {
        // The minimum commission is required here for every rate, although verifyData checks it
        // only for rate "12". A blank value stops before the loading HUD appears.
        if (edtMinCommission.getText().toString().trim() == null || "".equals(edtMinCommission.getText().toString().trim())) {
            showToast("请输入保低分佣");
        } else {
            // The HUD is dismissed in both the failure and the success callbacks.
            SimpleHUD.showLoadingMessage(FastFocusLeaseHourTwoActivity.this, "请稍后...", true); // 加载
            AsyncHttpClient clicent = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

            // The comparator returns the negation of obj2.compareTo(obj1), which has the sign of
            // obj1.compareTo(obj2), so keys sort in plain ascending order. The loop below follows
            // it: agent_rate, apiname, app_key, chid, cityid, code, fee_rate and so on.
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    return -obj2.compareTo(obj1);
                }
            });

            map.put("apiname", hourParams);
            // The millisecond timestamp is one of the signed values, so the signature changes with
            // every request.
            map.put("timestamp", System.currentTimeMillis() + "");
            map.put("app_key", ConstantsConfig.APP_KEY);
            map.put("cityid", ZFApplication.getInstance().cityId);// CityID

            // Credentials are added only when a uid is stored. ukey and code both carry the stored
            // code value.
            if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                map.put("uid", mSharedPreferences.getString("uid", ""));
                map.put("ukey", mSharedPreferences.getString("code", ""));
                map.put("code", mSharedPreferences.getString("code", ""));
            }

            map.put("chid", id);
            map.put("rate", strDivideRate);
            map.put("mini", edtMinCommission.getText().toString().trim());
            map.put("visitor", strTakeLook);
            map.put("signatory", strParties);
            // For rate "12" no way, fee_rate or agent_rate is sent, matching the rows hidden for
            // that rate.
            if (!"12".equals(strDivideRate)) {
                map.put("way", strDivideWay);
                // Double.parseDouble needs text that parses. For ways "1" and "2", verifyData has
                // already parsed the same field.
                map.put("fee_rate", dfFormat.format(Double.parseDouble(edtCommissionRate.getText().toString().trim())) + ""); // 我方佣金百分比
                if (!"1".equals(strDivideWay)) { // 分成方式为1时不传业务提成比例
                    // For ways other than "1", agent_rate is sent only when the royalty field has
                    // text. Otherwise the key is left out of both the request and the signature.
                    if (edtRoyaltyRate.getText().toString().trim().length() > 0) {
                        map.put("agent_rate", dfFormat.format(Double.parseDouble(edtRoyaltyRate.getText().toString().trim())) + "");// 业务提成比例
                    }
                }
            }
            map.put("publicity", strPublic);
            if ("2".equals(strPublic) && strID != null) {
                // Runs only for publicity "2" with a 202 friend-picker result; its first character
                // is dropped before sending.
                map.put("visiblefriends", strID.substring(1, strID.length()));
            }

            String paramsString = "";
            Set<String> keySet = map.keySet();
            Iterator<String> iter = keySet.iterator();
            // Each entry is logged, appended to the signing string and added to the request, all
            // in the same sorted order.
            while (iter.hasNext()) {
                String key = iter.next();
                // 用户凭据不输出到日志
                System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
                // Values are joined with no keys and no separators, e.g. values "a" and "b" give
                // "ab". Any change to a value, or to which keys are present, changes the
                // signature.
                paramsString += map.get(key);
                params.put(key, map.get(key));
            }

            // The signature is the SHA-256 of the joined values followed by APP_SECRET. It is
            // added as "sign" after the loop, so it is not part of what it signs.
            String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
            params.put("sign", signString);
            // The persistent cookie store lets cookies kept from earlier requests go out with this
            // one.
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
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
                    System.out.println("房源合作返回数据:" + response);
                    try {
                        // When issucc is true, edit mode shows a toast and closes the screen,
                        // while a new listing opens the success screen. When it is false, the
                        // server's msg is shown.
                        if (response.getBoolean("issucc")) {
                            if ("1".equals(mode)) {
                                showToast("修改成功");
                                finish();
                            } else {
                                openActivity(FastFocusHourSuccessActivity.class);
                            }
                        } else {
                            showToast(response.get("msg").toString());
                        }
                    } catch (JSONException e) {
                        // A reply missing issucc or msg only prints the exception. The HUD has
                        // already been dismissed above.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, e.g. when a picker is left without choosing, leaves every field
        // unchanged.
        if (data != null) {
            Bundle bundle = null;
            // The switch matches resultCode, not requestCode, so a branch runs only when the
            // returning screen sets its result code to 20 to 24 or 202.
            switch (resultCode) {
                // 带看方
                case 20:
                    bundle = data.getExtras(); // 数据来源
                    strTakeLook = bundle.getString("Value");
                    tvTakeLook.setText(bundle.getString("Name"));
                    break;
                // 签约方
                case 21:
                    bundle = data.getExtras(); // 数据来源
                    strParties = bundle.getString("Value");
                    tvParties.setText(bundle.getString("Name"));
                    break;
                // 分成比例
                case 22:
                    bundle = data.getExtras(); // 数据来源
                    // A new split rate also reshows or hides the commission, split-way and royalty
                    // rows, but it does not clear a split way or rates already entered.
                    strDivideRate = bundle.getString("Value");
                    tvDividerate.setText(bundle.getString("Name"));
                    // 分成比例为12时,佣金比例、分成方式和业务提成比例项不显示
                    if ("12".equals(strDivideRate)) {
                        tvCommissionRate.setVisibility(View.GONE);
                        llCommissionRate.setVisibility(View.GONE);
                        tvLineDivideway.setVisibility(View.GONE);
                        llDivideway.setVisibility(View.GONE);
                        llYwRoyalty.setVisibility(View.GONE);
                        tvYwRoyalty.setVisibility(View.GONE);
                    } else {
                        tvCommissionRate.setVisibility(View.VISIBLE);
                        llCommissionRate.setVisibility(View.VISIBLE);
                        tvLineDivideway.setVisibility(View.VISIBLE);
                        llDivideway.setVisibility(View.VISIBLE);
                        llYwRoyalty.setVisibility(View.VISIBLE);
                        tvYwRoyalty.setVisibility(View.VISIBLE);
                    }
                    break;
                // 分成方式
                case 23:
                    bundle = data.getExtras(); // 数据来源
                    // strDivideWay drives both the royalty row here and the checks in verifyData
                    // and httpClient.
                    strDivideWay = bundle.getString("Value");
                    tvDivideway.setText(bundle.getString("Name"));
                    // 分成方式为1时,业务提成比例不显示
                    if (strDivideWay.equals("1")) {
                        tvYwRoyalty.setVisibility(View.GONE);
                        llYwRoyalty.setVisibility(View.GONE);
                    } else {
                        tvYwRoyalty.setVisibility(View.VISIBLE);
                        llYwRoyalty.setVisibility(View.VISIBLE);
                    }
                    break;
                // 选择公开方式
                case 24:
                    bundle = data.getExtras(); // 数据来源
                    strPublic = bundle.getString("Value");
                    tvPublic.setText(bundle.getString("Name"));
                    // Choosing publicity "2" leads straight into the friend picker with code 202,
                    // whose result lands in the case below.
                    if ("2".equals(strPublic)) {
                        PW_NUM = 202;
                        Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PublicForFriendsActivity.class);
                        intent.putExtra("num", PW_NUM);
                        startActivityForResult(intent, PW_NUM);
                    }
                    break;
                // 指定可见好友
                case 202:
                    // Each extra is read in its own try block, so a failure reading one value
                    // still lets the other be read.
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

                    // A non-empty strID shows the label with a count, e.g. friendsLength "3" gives
                    // "不完全公开(指定好友可见) (已选3人)". The space there sits at position 13, so index
                    // becomes 13 and only " (已选3人)" is styled.
                    if (!"".equals(strID) && strID != null) {
                        String numFriends = "(已选" + friendsLength + "人)";
                        // This local strPublic shadows the field, so the field keeps "2" in this
                        // branch. Only the else branch writes the field.
                        String strPublic = "不完全公开(指定好友可见) " + numFriends;
                        index = strPublic.indexOf(" ");
                        tvPublic.setText(getClickableSpan(strPublic));
                    } else {
                        // An empty or missing strID puts both the label and the publicity code
                        // back to fully public, "1".
                        tvPublic.setText("完全公开(对所有人可见)");
                        strPublic = "1";
                    }
                    break;
            }
        }
    }


    /**
     * 从index起的文字标色并缩小字号
     */
    private static SpannableString getClickableSpan(String text) {
        // All spans run from index to the end of the text. index comes from indexOf(" ") on the
        // same label, which contains a space, so the range lies inside the text.
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(null, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tail is coloured rgb(247, 73, 22). The second argument true makes the size 12
        // density-independent pixels.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * A message with what equal to 101 resets only the publicity label to fully public. strPublic
     * and strID keep their values.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                tvPublic.setText("完全公开(对所有人可见)");
            }
        }
    };


}
