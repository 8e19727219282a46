/*
 * Shows one cooperative client listing: a header with its details, a bar for filtering by status,
 * and a paged list of the people taking part in it. The listing arrives as the shared
 * ZFApplication tempMap, and mapDetail becomes that same map object. Each server call builds its
 * parameters in a key-sorted TreeMap, signs them and POSTs them to ConstantsConfig.APP_CITY_API,
 * and its JSON reply redraws the header or the list. Menus and filters open as separate screens,
 * and their result codes come back through onActivityResult, which sends them on to the refresh,
 * delete, close and edit actions. A successful close, refresh-time or accept/reject call reloads
 * the details, the participants, or both.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.ui.adapter.ClientingDetailsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.CustomersSecondHandPublish;
import com.veldetix.zhaofang.ui.c.CustomersSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作客源详情
 */
public class ClientingDetailsActivity extends BaseActivity implements ListItemClickHelp, XListView.IXListViewListener {

    /**
     * Set from the display metrics in initData on each onCreate; nothing in this class reads them.
     */
    public static int screen_w = 0;
    public static int screen_h = 0;
    /**
     * Holds the login values: "uid" and "code" are read on every request and sent as uid and ukey.
     */
    private SharedPreferences mSharedPreferences;                                                                                 //个人信息保存
    private TextView tvTitle;                                                                                                     //标题
    private XListView xListView;                                                                                                //列表
    private ClientingDetailsAdapter clientingDetailsAdapter;                                                                     //参与人适配器
    private LinearLayout llSelect, llNodataShow;                                                                               //筛选布局,无数据布局
    private TextView tvSta, tvSta2, tvTakeinCount, tvTakeinCount2;                                                              //状态,带看次数,带看次数2
    private TextView tvNodataMsg;                                                                                             //无数据显示提示

    ///////////////////////////////////////////////////   客源详情 //////////////////////////////////////////////////
    private TextView tvToilets, tvDetailTitle, tvPubtime, tvUpdateTime, tvFCBL, txtUnitName;                //卫生间,标题,发布时间,更新时间,分成比例,价格单位
    private LinearLayout llOperate, llOperateShow;                                                            //是否显示操作,是否显示已成交
    private TextView tvTotalPrice, tvArea, tvHouse, tvRooms, tvHalls, tvDealFinish;                        //租售价格,面积,类型,户型,会议厅,成交状态
    private TextView tvNamesType, tvMiniCommission, tvDividedRate;                                            //租售类型,最低佣金,佣金比例
    private ImageView ivLogo;                                                                                //类型图标
    /**
     * Starts as an empty map and is replaced in bindListView by the tempMap object itself. The
     * putAll in the details response then updates that same object. It is handed to other screens
     * through clientTempMap, tempMap and mLinkedListItem.
     */
    private Map<String, String> mapDetail = new HashMap<String, String>();    //客源详情

    //参与人列表
    private String apiNameCoopJoins = "agent.coop.joins";

    /**
     * strId comes from tempMap's Yj_Coop_ClientID and is sent as "id" for the details and "sid"
     * for the participants. strSta stays null until the status popup returns, and it is sent as
     * "state" only when non-empty.
     */
    private String strId, strSta;                                                                  //客源ID,状态
    private String apiNameDelHouse = "agent.coop.client.delete";                                //删除合作客源
    private String apiNameCloseHouse = "agent.coop.client.close";                               //关闭合作客源
    private String apiNameTYOrTT = "agent.coop.selectjoin";                                      //同意或淘汰
    private String apiNameDetail = "web.coop.client.detail";                                     //合作客源详情
    private String apiNameRefresh = "agent.coop.house.refres";                                   //刷新时间
    /**
     * The adapter is built over this same list, so the code changes the list in place and then
     * calls notifyDataSetChanged instead of handing over a new list.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    /**
     * page is 1-based and is sent as "page"; pageSize is sent as "limit", so each request asks for
     * at most 9 participants.
     */
    private int page = 1, pageSize = 9;                                                          //页码,条数
    /**
     * Need_Type as of the last bindHeader; it picks the edit flow in btnUpdateHousingSetOnClick
     * and the price unit in the header.
     */
    private String type = "";
    /**
     * The showing count passed to the status popup; it is read from tempMap's Takein_Count in
     * initView.
     */
    private String strTakeinCount = "0";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared map reference when this screen ends. mapDetail keeps its own reference
        // to the same object, so in-flight callbacks can still read and update it.
        ZFApplication.getInstance().tempMap = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the steps below matters. initData starts the details and participant
        // requests before any view exists. Their callbacks touch views and the adapter, and those
        // are only assigned later in this method by findViewById and initView.
        setContentView(R.layout.activity_a_housing_manager_details);
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }

    @Override
    protected void onRestart() {
        // Runs on return from any screen opened from here, such as an edit screen or a popup. It
        // reloads the participants from page 1 and re-requests the details. The details response
        // replaces tempPicMap and redraws the header.
        super.onRestart();
        // refreshData shows its own loading HUD as well; each list callback dismisses the HUD.
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后...", true);
        refreshData();
        httpClientHouseDetails();
    }

    private void refreshData() {
        // Restarts from page 1 with the old rows dropped. The current status filter strSta is kept.
        page = 1;
        mLinkedList.clear();
        // Notifies at once so the list does not keep showing the old rows while the new page-1
        // request is in flight.
        clientingDetailsAdapter.notifyDataSetChanged();
        httpClientCoopJoinsList(strSta);
    }

    private void initData() {
        //获取个人信息
        mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
        //客源ID
        strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_ClientID");
        //请求参与人列表
        httpClientHouseDetails();
        // strSta is still null here, so the first participant request goes out without a "state"
        // filter.
        httpClientCoopJoinsList(strSta);
        //获取屏幕的宽度高度
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size in pixels into the static fields.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ClientingDetailsActivity.screen_w = dm.widthPixels;
        ClientingDetailsActivity.screen_h = dm.heightPixels;
    }

    @Override
    protected void findViewById() {
        // These lookups run before bindListView adds the two headers. header2 reuses the ids
        // tv_sta and tv_takein_count, so at this point tvSta2 and tvTakeinCount2 resolve to the
        // activity layout's own views and not to the header copies.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        xListView = (XListView) findViewById(R.id.list_housing);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        tvTakeinCount2 = (TextView) findViewById(R.id.tv_takein_count);
        tvSta2 = (TextView) findViewById(R.id.tv_sta);
        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
        tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
    }

    @Override
    protected void initView() {
        tvTitle.setText("合作客源详情");
        // Fills the activity-level count label. The header2 copy is filled separately from
        // mapDetail in bindParticipants.
        strTakeinCount = ZFApplication.getInstance().tempMap.get("Takein_Count");
        tvTakeinCount2.setText(strTakeinCount);
        tvNodataMsg.setText("没有客源参与人相关信息");
        bindListView();
    }

    private void bindListView() {
        // Builds the two header views shown above the participants. Everything in them comes from
        // tempMap at this moment; the details response redraws the first one.
        View header = View.inflate(ClientingDetailsActivity.this, R.layout.activity_a_clienting_manager_details_header, null);
        ivLogo = (ImageView) header.findViewById(R.id.iv_housing_logo);
        //标题
        tvDetailTitle = (TextView) header.findViewById(R.id.tv_titless);
        tvFCBL = (TextView) header.findViewById(R.id.tv_fcbl);
        txtUnitName = (TextView) header.findViewById(R.id.txt_unit_name);
        //户型,会议厅,卫生间
        tvRooms = (TextView) header.findViewById(R.id.tv_rooms);
        tvHalls = (TextView) header.findViewById(R.id.tv_halls);
        tvToilets = (TextView) header.findViewById(R.id.tv_toilets);
        //面积
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        //价格
        tvTotalPrice = (TextView) header.findViewById(R.id.tv_total_price);
        //租售类型,最低佣金,佣金比例
        tvNamesType = (TextView) header.findViewById(R.id.tv_names_type);
        tvDividedRate = (TextView) header.findViewById(R.id.tv_divided_rate);
        tvMiniCommission = (TextView) header.findViewById(R.id.tv_mini_commission);
        //发布时间,//更新时间
        tvPubtime = (TextView) header.findViewById(R.id.tv_pubtime);
        tvUpdateTime = (TextView) header.findViewById(R.id.tv_update_time);
        //是否显示操作,是否显示已成交
        llOperate = (LinearLayout) header.findViewById(R.id.ll_operate);
        llOperateShow = (LinearLayout) header.findViewById(R.id.ll_operate_show);
        tvDealFinish = (TextView) header.findViewById(R.id.tv_deal_finish);

        // From here on mapDetail is the shared tempMap object, so reading it and later merging
        // into it act on one map.
        mapDetail = ZFApplication.getInstance().tempMap;
        // bindHeader needs the header views found above, and bindParticipants adds the header that
        // was inflated here, so these two calls must stay after the lookups.
        bindHeader();
        bindParticipants(header);
    }

    /** 表头：客源信息与操作栏（详情返回后重画） */
    private void bindHeader() {
        //标题
        tvDetailTitle.setText(mapDetail.get("Title"));
        // House_Status "4" shows 已完成 and "3" shows 已成交, and either one hides the operation bar.
        // Any other status falls through to the "state" check. For example, House_Status "2" with
        // state "1" shows the operation bar, and with state "2" it shows the status line instead.
        if (("4").equals(mapDetail.get("House_Status")) || ("3").equals(mapDetail.get("House_Status"))) {
            llOperate.setVisibility(View.GONE);
            llOperateShow.setVisibility(View.VISIBLE);
            if (("4").equals(mapDetail.get("House_Status"))) {

                tvDealFinish.setText("已完成");

            } else {

                tvDealFinish.setText("已成交");
            }

        } else {
            //是否拒绝或者接受
            if ("1".equals(mapDetail.get("state"))) {
                llOperate.setVisibility(View.VISIBLE);
                llOperateShow.setVisibility(View.GONE);
            } else {
                llOperate.setVisibility(View.GONE);
                llOperateShow.setVisibility(View.VISIBLE);
            }
        }
        //户型,会议厅,卫生间
        tvRooms.setText(mapDetail.get("Room"));
        tvHalls.setText(mapDetail.get("Halls"));
        tvToilets.setText(mapDetail.get("Toilets"));
        //面积
        tvArea.setText(mapDetail.get("Min_Area") + "-" + mapDetail.get("Max_Area"));
        //类型
        type = mapDetail.get("Need_Type");
        // Need_Type "1" is second-hand with prices in 万元 and "3" is rental in 元/月. Any other value
        // only sets the unit to 元 and leaves the logo and type text unchanged.
        if ("1".equals(type)) {
            txtUnitName.setText("万元");
            ivLogo.setBackgroundResource(R.drawable.c_item_second);
            tvNamesType.setText("二手房");
        } else if ("3".equals(type)) {
            txtUnitName.setText("元/月");
            ivLogo.setBackgroundResource(R.drawable.c_item_lease);
            tvNamesType.setText("租房");
        } else {
            txtUnitName.setText("元");
        }
        //价格
        tvTotalPrice.setText(mapDetail.get("Min_Total_Price") + "-" + mapDetail.get("Max_Total_Price"));
        //分成比例
        if ("只按保底".equals(mapDetail.get("Divided_RateName"))) {
            tvFCBL.setVisibility(View.GONE);
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        } else {
            tvFCBL.setVisibility(View.VISIBLE);
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        }
        //最低佣金
        tvMiniCommission.setText(mapDetail.get("Mini_Commission"));
        //发布时间
        if (mapDetail.get("PubTime") != null && mapDetail.get("PubTime").split(" ").length > 1) {
            tvPubtime.setText(mapDetail.get("PubTime").split(" ")[0]);
        }
        //更新时间
        if (mapDetail.get("UpdateTime") != null && mapDetail.get("UpdateTime").split(" ").length > 1) {
            tvUpdateTime.setText(mapDetail.get("UpdateTime").split(" ")[0]);
        }
    }

    private void bindParticipants(View header) {
        // The second header holds the status selector and the showing count that scroll along with
        // the list.
        View header2 = View.inflate(ClientingDetailsActivity.this, R.layout.activity_a_housing_manager_details_header2, null);
        tvSta = (TextView) header2.findViewById(R.id.tv_sta);
        tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);
        tvTakeinCount.setText(mapDetail.get("Takein_Count"));
        // The two headers come first in the list rows. The item listener therefore maps row
        // position 3 to participant 0 and ignores positions 0 to 2.
        xListView.addHeaderView(header);
        xListView.addHeaderView(header2);
        // The adapter receives Client_Status once, when it is built, so later details responses do
        // not change the value it was given.
        clientingDetailsAdapter = new ClientingDetailsAdapter(ClientingDetailsActivity.this, mLinkedList, mapDetail.get("Client_Status"));
        xListView.setAdapter(clientingDetailsAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Load-more starts out enabled and is switched off when a page comes back empty; the next
        // non-empty page switches it on again.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

                // arg1 is the first visible row. From row 2 onward the header status bar has
                // scrolled away, so the fixed filter bar llSelect is shown in its place; above row
                // 2 the fixed bar is hidden again.
                if (arg1 >= 2) {
                    llSelect.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pulling down only stops the indicator. No request is sent; reloading happens through
        // refreshData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // page advances before the request and is stepped back on a network failure. The
        // indicator stops after a fixed 3000 ms, whether or not the response has arrived.
        page = page + 1;
        httpClientCoopJoinsList(strSta);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Stops both the pull-down and the load-more indicators and sets the refresh label to 刚刚.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /**
     * 客源详情
     *
     * @param v
     */
    public void llClientDetails(View v) {
        // Hands the same mapDetail object to the client details screen. Puber and Yj_Coop_ClientID
        // must be present, because toString is called on each value.
        ZFApplication.getInstance().clientTempMap = mapDetail;
        ZFApplication.getInstance().clientTempStr = mapDetail.get("Puber").toString();
        ZFApplication.getInstance().clientId = mapDetail.get("Yj_Coop_ClientID").toString();
        openActivity(ClientHallDetailsActivity.class);
    }

    /**
     * 刷新时间
     */
    private void btnRefreshSetOnClick() {

        // The response reloads the details, so the header shows the new update time.
        httpClientRefreshTime();

    }

    /**
     * 修改客源
     */
    private void btnUpdateHousingSetOnClick() {

        System.out.println("修改客源");
        // The edit screen reads the listing from tempMap, so the map has to be placed there before
        // the screen opens. If type is neither "1" nor "3", the map is set but no screen opens.
        ZFApplication.getInstance().tempMap = mapDetail;
        // Both branches open the same publish screen with STATES "1"; only clientLeasetype differs
        // ("1" for second-hand, "3" for rental).
        if ("1".equals(type)) {
            ZFApplication.getInstance().clientLeasetype = "1";
            Bundle bundle = new Bundle();
            bundle.putString("STATES", "1");
            openActivity(CustomersSecondHandPublish.class, bundle);
        } else if ("3".equals(type)) {

            ZFApplication.getInstance().clientLeasetype = "3";
            Bundle bundle = new Bundle();
            bundle.putString("STATES", "1");
            openActivity(CustomersSecondHandPublish.class, bundle);
        }
    }

    /**
     * 修改合作方案
     */
    private void btnUpdatePlanSetOnClick() {

        System.out.println("修改合作方案");
        // The plan editor also reads tempMap, and HUAS "1" is passed to it alongside.
        ZFApplication.getInstance().tempMap = mapDetail;
        Bundle bundle = new Bundle();
        bundle.putString("HUAS", "1");
        openActivity(CustomersSecondHandPublishStupTwoActivity.class, bundle);
    }

    /**
     * 删除合作客源
     */
    private void btnDelHousingSetOnClick() {

        System.out.println("删除房源");
        SimpleAlert.Builder builder = new SimpleAlert.Builder(ClientingDetailsActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您,确认删除此客源?");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The request starts before the dialog closes. On success this screen closes.
                httpClientDelHousing();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        builder.create().show();
    }

    /**
     * 关闭合作
     */
    private void btnCloseCoopSetOnClick() {

        System.out.println("关闭合作");
        SimpleAlert.Builder builder = new SimpleAlert.Builder(ClientingDetailsActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您,确认关闭此合作?");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // On success the details are requested again and the header shows 已完成.
                httpClientCloseHousing();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        builder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This first switch goes by resultCode alone, whatever popup sent it, and only runs when
        // data is present.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        // Stores the chosen status value as the new filter. Picking 不限 sets both
                        // labels back to 状态, and its Value is sent as "state" only if it is
                        // non-empty.
                        strSta = data.getExtras().getString("Value");
                        String name = data.getExtras().getString("Name");

                        if ("不限".equals(name)) {
                            name = "状态";
                            tvSta.setText(name);
                            tvSta2.setText(name);
                        } else {
                            tvSta.setText(name);
                            tvSta2.setText(name);
                        }

                        clientingDetailsAdapter.notifyDataSetChanged();
                        // Reloads from page 1 with the new strSta, so rows loaded under the
                        // previous filter are dropped.
                        refreshData();
                    }
                    break;

                case 10:
                    if (data != null) {
                        // Result code 10 scrolls the list back to its first row.
                        xListView.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }
        // Menu actions only run when requestCode equals the current PW_NUM. Both the manage menu
        // and the complaint menu set PW_NUM to 10, and result codes 11 to 15 map to refresh,
        // delete, close, edit listing and edit plan.
        if (requestCode == PW_NUM) {
            switch (resultCode) {
                case 11:
                    btnRefreshSetOnClick();
                    break;
                case 12:
                    btnDelHousingSetOnClick();
                    break;
                case 13:
                    btnCloseCoopSetOnClick();
                    break;
                case 14:
                    btnUpdateHousingSetOnClick();
                    break;
                case 15:
                    btnUpdatePlanSetOnClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The request code of the popup started last: -1 before any popup opens, 0 for the status
     * popup, 10 for both menus. onActivityResult compares against it.
     */
    private int PW_NUM = -1;

    /**
     * 状态
     *
     * @param v
     */
    public void tvStaSetOnClick(View v) {

        PW_NUM = 0;
        Intent intent = new Intent(ClientingDetailsActivity.this, PopActSingleHouseActivity.class);
        // The status popup is told which button opened it and receives the showing count.
        intent.putExtra("btnID", PW_NUM);
        intent.putExtra("TakeinCount", strTakeinCount);
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * 删除/关闭/修改合作
     *
     * @param v
     */
    public void llDeleteCloseModify(View v) {

        // House_Status "4" blocks the menu. Then "state" equal to "2" (dealt) blocks it.
        if (("4").equals(mapDetail.get("House_Status"))) {
            showToast("合作已经关闭,无权限操作");
        } else {
            if (("2").equals(mapDetail.get("state"))) {
                showToast("合作已经成交,无权限操作");
            } else {
                PW_NUM = 10;
                Intent intent = new Intent(ClientingDetailsActivity.this, PopMenuManagerActivity.class);
                // Any Takein_Count other than "0", including a missing value, leaves only closing
                // in the menu. For example, with Takein_Count "2" the entries Del, UpdateHouse and
                // UpdatePlan are false and Colse is true; with "0" all four are true.
                if (!"0".equals(mapDetail.get("Takein_Count"))) {
                    intent.putExtra("Del", false);
                    intent.putExtra("UpdateHouse", false);
                    intent.putExtra("UpdatePlan", false);
                    intent.putExtra("Colse", true);
                } else {
                    intent.putExtra("Del", true);
                    intent.putExtra("UpdateHouse", true);
                    intent.putExtra("UpdatePlan", true);
                    intent.putExtra("Colse", true);
                }
                // Refresh and Cancel are offered in every case.
                intent.putExtra("Refresh", true);
                intent.putExtra("Cancel", true);
                startActivityForResult(intent, PW_NUM);
            }
        }
    }

    /**
     * 请求网络获取客源详情信息
     */
    public void httpClientHouseDetails() {
        // On success tempPicMap is replaced and "item" redraws the header. Failure shows nothing
        // here and does not dismiss the HUD.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in natural
        // ascending order. For this request the order is apiname, app_key, cityid, id, timestamp,
        // uid, ukey ("apiname" comes before "app_key" because 'i' sorts before 'p').
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameDetail);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are only added when a non-empty uid is stored. ukey takes its value from
        // the "code" preference.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("id", strId);
        String paramsString = "";
        Set<String> keySet = map.keySet();
        // Appends each value in sorted key order with no separator and also adds each pair to the
        // POST. The log masks the ukey value as ***.
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        // The signature is SHA-256 over the joined values followed by APP_SECRET. "sign" is added
        // after the loop, so it is not part of its own input.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        // The cookie store is persistent, so cookies are kept across requests and app restarts.
        client.setCookieStore(myCookieStore); // 添加cookie
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("客源详情返回数据:000:" + response);

                try {
                    // getBoolean throws JSONException when "issucc" is absent or not a boolean;
                    // the catch below only prints it. When issucc is false this response shows
                    // nothing.
                    boolean b = response.getBoolean("issucc");

                    if (b) {
                        // optString returns null when "pics" is absent, so a missing key keeps
                        // the old tempPicMap and the header is still redrawn below.
                        if (response.optString("pics", null) != null) {
                            ZFApplication.getInstance().tempPicMap = ParseJsonUtils.jsonToList(response.getString("pics"));
                        }
                        // 修改后的标题、价格、方案，重画表头
                        mapDetail.putAll(ParseJsonUtils.jsonToMap(response.getString("item")));
                        bindHeader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 请求网络获取合作参与人列表
     *
     * @param strSta
     */
    public void httpClientCoopJoinsList(String strSta) {
        //显示等待对话框
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameCoopJoins);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // The status filter is sent only when one has been chosen and is non-empty. type "2" and
        // sid select this listing's participants.
        if (strSta != null && !"".equals(strSta)) {
            map.put("state", strSta);
        }
        map.put("sid", strId);
        map.put("type", "2");
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore); // 添加cookie
        // Remembers which page this request was for, so a stale reply can be recognised once page
        // has moved back.
        final int reqPage = page;
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // After a failed load-more the page number steps back, so the next pull asks for
                // the same page again; page 1 never goes below 1.
                if (page > 1) page--;
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("客源详情返回数据_888:" + response);
                // The HUD is dismissed before the staleness check, so a dropped reply still clears
                // it.
                SimpleHUD.dismiss();
                // Drops replies for a page above the current one. For example, if page 3 is in
                // flight and the filter changes, refreshData sets page to 1 and the later page-3
                // reply (3 > 1) never reaches the list.
                if (reqPage > page) return;
                try {
                    boolean b = response.getBoolean("issucc");

                    if (b) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                        // A non-empty page is appended. An empty page shows 没有更多的数据 when rows
                        // already exist, or the no-data view when the list is empty, and in both
                        // cases turns load-more off. For example, 9 + 4 rows make 13, and a
                        // following empty page 3 stops paging.
                        if (tempArrayList.size() > 0) {
                            arrayListTolinkedList(tempArrayList);
                            xListView.setPullLoadEnable(true);
                            Log.i("列表", tempArrayList.size() + "");
                            llNodataShow.setVisibility(View.GONE);
                        } else {
                            if (mLinkedList.size() > 0) {
                                showToast("没有更多的数据");
                                llNodataShow.setVisibility(View.GONE);
                            } else {
                                llNodataShow.setVisibility(View.VISIBLE);
                            }
                            xListView.setPullLoadEnable(false);

                        }
                        clientingDetailsAdapter.notifyDataSetChanged();

                    } else {
                        // On an unsuccessful reply the server's "msg" value is shown as a toast.
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 将ArrayList参与人转换LinkedList
     *
     * @param arrayList
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // A page-1 reply replaces whatever rows are there. When two page-1 requests overlap, for
        // example from onRestart and a close, the list holds one set of 9 rows instead of 18.
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
        }
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }

    /**
     * 删除客源
     */
    public void httpClientDelHousing() {
        //显示等待对话框
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameDelHouse);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // chid is the listing id taken from mapDetail, not strId; the two hold the same key's
        // value once mapDetail is the tempMap.
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore); // 添加cookie
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("删除房源合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    boolean b = response.getBoolean("issucc");

                    if (b) {

                        showToast("删除客源成功");
                        // A successful delete closes this screen, so nothing is reloaded here.
                        finish();
                    } else {
                        showToast(response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 关闭合作
     */
    public void httpClientCloseHousing() {
        //显示等待对话框
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameCloseHouse);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Same signing and chid as the delete request; only apiname differs.
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore); // 添加cookie
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("删除房源合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    boolean b = response.getBoolean("issucc");

                    if (b) {

                        showToast("关闭合作成功");
                        // Both reloads run in parallel, and each one dismisses the HUD on its own
                        // reply.
                        httpClientHouseDetails();   // 表头显示已完成
                        refreshData();   // 重新载入参与人
                    } else {
                        showToast(response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 同意或淘汰合作参与人
     *
     * @param strSta
     */
    public void httpClientTYOrTT(final String strSta, String strJoinId) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameTYOrTT);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("result", strSta);
        map.put("joinid", strJoinId);

        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore); // 添加cookie
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("删除客源合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    boolean b = response.getBoolean("issucc");

                    if (b) {

                        // "1" is reported as accepted; any other value is reported as rejected.
                        if (strSta.equals("1")) {
                            showToast("同意合作成功");
                        } else {
                            showToast("淘汰合作成功");
                        }
                        refreshData();   // 重新载入参与人
                    } else {
                        showToast(response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新时间
     */
    public void httpClientRefreshTime() {

        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameRefresh);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Like delete and close, this identifies the listing by chid taken from mapDetail.
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString = paramsString + map.get(key);
            params.put(key, map.get(key));
        }
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore); // 添加cookie
        client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("删除房源合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    boolean b = response.getBoolean("issucc");

                    if (b) {
                        showToast("刷新时间成功");
                        httpClientHouseDetails();   // 表头显示新的更新时间
                    } else {
                        showToast(response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {

        // This local Bundle named type hides the field type inside this method.
        Bundle type = new Bundle();
        Bundle jid = new Bundle();
        switch (which) {
            case R.id.btn_d_c: //带看日志
                // Here position indexes mLinkedList directly, with no header offset, unlike the
                // row click listener. btn_d_c and btn_addlog do the same thing, and so do btn_d_e
                // and btn_assess.
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");       //参与人ID
                openActivity(AddTakeLookLogActivity.class);
                break;
            case R.id.btn_d_e: //进行评价
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                type.putString("type", "jxpj");
                openActivity(OnGoingEvaluateActivity.class, type);
                break;
            case R.id.btn_complaints: //投诉
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                PW_NUM = 10;
                Intent intent = new Intent(this, PopMenuActivity.class);
                intent.putExtra("btnID", PW_NUM);
                intent.putExtra("menu_type", 0);
                // A row whose button view is tagged "yes" gets a two-entry complaint menu; any
                // other row gets one entry. This sets PW_NUM to 10, the same value the manage menu
                // uses.
                if ("yes".equals(item.getTag())) {
                    intent.putExtra("menu_count", 2);
                } else {
                    intent.putExtra("menu_count", 1);
                }
                startActivityForResult(intent, PW_NUM);
                break;
            case R.id.btn_recordCJ: //录入成交
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                jid.putString("jid", ZFApplication.getInstance().strID);
                ZFApplication.getInstance().tempMap = mapDetail;
                try {
                    // This reads Coop_Type from mapDetail, while the row listener sends Need_Type
                    // under that name. "3" opens the rental entry screen with no bundle; any other
                    // value opens the sale entry screen with jid.
                    if ("3".equals(mapDetail.get("Coop_Type")))
                    {
                        openActivity(EnterTransactionlRentActivity.class);
                    } else {
                        openActivity(EnterTransactionlActivity.class,
                                jid);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.btn_recordFY: //分佣记录
                // The split-records screen receives the participant row through mLinkedListItem
                // and the listing through tempMap.
                ZFApplication.getInstance().mLinkedListItem = mLinkedList.get(position);
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(CommissionSplitActivity.class);
                break;
            case R.id.btn_addlog:
                System.out.println("添加日志" + position);
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");       //参与人ID
                openActivity(AddTakeLookLogActivity.class);
                break;

            case R.id.btn_assess:
                System.out.println("进行评价" + position);
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                type.putString("type", "jxpj");
                openActivity(OnGoingEvaluateActivity.class, type);
                break;
            case R.id.btn_agree:
                // Passes the participant's Participationer value through tempStr, and the
                // participant's ID as jid, to the archive screen.
                ZFApplication.getInstance().tempStr = mLinkedList.get(position).get("Participationer");
                Log.i("客源：同意Participationer：：", mLinkedList.get(position).get("Participationer") + "");
                jid.putString("jid", mLinkedList.get(position).get("ID"));
                openActivity(MyHonestArchivesShowActivity.class, jid);
                break;
            default:
                break;
        }
    }

    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.i("点击Item", position + "");
            // Rows 0 to 2 are ignored and row 3 maps to participant 0. For example, tapping row 5
            // opens participant 2. tempMap now holds the participant and mLinkedListItem holds the
            // listing, the reverse of the fields used by btn_recordFY.
            if (mLinkedList != null && position > 2) {
                ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);    //参与人详情
                ZFApplication.getInstance().mLinkedListItem = mapDetail; //客源详情
                Bundle bundle = new Bundle();
                // Client_Status, Divided_RateName, Mini_Commission, Divided_WayName and Need_Type
                // must be present, because toString is called on each value; the later keys pass
                // through even when null.
                bundle.putString("isClose", mapDetail.get("Client_Status").toString());
                bundle.putString("Divided_RateName", mapDetail.get("Divided_RateName").toString());
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission").toString());
                bundle.putString("Divided_WayName", mapDetail.get("Divided_WayName").toString());
                bundle.putString("Coop_Type", mapDetail.get("Need_Type").toString());
                bundle.putString("Agency_Fee_Rate", mapDetail.get("Agency_Fee_Rate"));
                bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission"));
                bundle.putString("Divided_Rate", mapDetail.get("Divided_Rate"));
                bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));
                bundle.putString("Title", mapDetail.get("Title"));
                bundle.putString("Room_TypeName", mapDetail.get("Room_TypeName"));
                bundle.putString("Min_Total_Price", mapDetail.get("Min_Total_Price"));
                bundle.putString("Max_Total_Price", mapDetail.get("Max_Total_Price"));
                bundle.putString("Min_Area", mapDetail.get("Min_Area"));
                bundle.putString("Max_Area", mapDetail.get("Max_Area"));
                bundle.putString("Need_Type", mapDetail.get("Need_Type"));
                bundle.putString("Yj_Coop_ClientID", mapDetail.get("Yj_Coop_ClientID"));
                openActivity(HousAndClientProcessActivity.class, bundle);
            }

        }

    }
}
