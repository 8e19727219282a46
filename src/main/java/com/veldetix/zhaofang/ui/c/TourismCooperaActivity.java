/*
 * Shows a paged list of cooperation client listings from a signed city API, with a search field,
 * three filter popups and a toggle between two publicity modes. Filter choices come back through
 * onActivityResult into string fields. Each refresh path resets the page and calls
 * httpClientHousingList with those fields, and its async callback appends parsed rows to
 * mLinkedList, which the ClientAdapter displays. The list header and a floating bar, llSelect,
 * carry duplicate search and filter views, kept in step by copying text between them. Separately,
 * onResume fetches the profile to store the auth status for a logged-in user whose stored status
 * is not "2".
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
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
import com.veldetix.zhaofang.ui.adapter.ClientAdapter;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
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
 * Implements the XSListView pull-to-refresh and load-more callbacks, so onRefresh and onLoadMore
 * below drive paging through the shared page counter.
 */
public class TourismCooperaActivity extends BaseActivity implements XSListView.IXListViewListener{
    /**
     * Screen size in pixels, overwritten in initData from the default display each time the
     * activity is created; being static, the values outlive the instance.
     */
    public static int screen_w = 0;
    public static int screen_h = 0;
    /**
     * Static, so the pending-exit flag armed by the first back press stays set until the 1.5 s
     * timer clears it.
     */
    private static Boolean isExit = false;

    private TextView edtSreach,edtHeaderSreach;
    private TextView tvSreach, tvHeaderSreach;
    private XSListView xListView;
    private LinearLayout llSelect,llFS,llJoin;
    private TextView tvFS,tvJoin;
    private TextView tvPost,tvPost2;
    private TextView tvArea,tvArea2;
    private TextView tvMore,tvMore2;

    private ClientAdapter customAdapter;
    private LinearLayout llBoard;
    private Button btnAdd;

    /**
     * Current filter values sent with each list request, where null or "" leaves that filter out.
     * getDataType selects how arrayListTolinkedList inserts new rows.
     */
    private String getDataType,strkey,type,rang,region,rate,min_commission,house_type,way,leasetype;
    private String strMoreTxt,strAreaName,strHouseId;
    //客户接口数据请求参数-->
    private String apiNameMy = "agent.person.owndetail";
    private String apiNameClient = "web.coop.client.list";
    private SharedPreferences mSharedPreferences;
    /**
     * page is 1-based and advanced by onLoadMore. pageSize is sent as "limit", so each request
     * asks for 9 rows.
     */
    private int page = 1, pageSize = 9;
    /**
     * Backing list handed to customAdapter; every change to it is followed by notifyDataSetChanged
     * so the list view matches.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    /**
     * Request code of the last screen opened: 0 category, 1 area, 2 more, 200 house search. It is
     * also passed to the opened screen as an extra.
     */
    private int PW_NUM = -1;
    /**
     * Publicity mode sent with every list request: 1 for the first tab, 2 for the join tab, which
     * also adds the login credentials.
     */
    private int tempNum = 1;
    /**
     * When false, refreshData skips the request and disables pulling, leaving the list empty.
     */
    private boolean isLogin = true;

    /**
     * JPush统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this); // 统计时长
    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);	//JPush统计，onResume方法中调用，用来统计Activity的活跃用户

        // Fetches the profile only for a logged-in user whose stored auth status is not "2".
        // httpClientMyInfo writes the new status back, so once it becomes "2" these calls stop.
        if(mSharedPreferences.getString("uid", "")!=null
                && !"".equals(mSharedPreferences.getString("uid", ""))
                && mSharedPreferences.getString("authstatus", "")!=null
                && !"2".equals(mSharedPreferences.getString("authstatus", ""))){
            httpClientMyInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //带搜索条件进入的刷新
        if(edtSreach.getText().length() > 0 || edtHeaderSreach.getText().length() > 0){
            // Reached when either search field holds text: the list is rebuilt from page 1 with
            // that key. With both fields empty, nothing is requested here.
            mLinkedList.clear();
            customAdapter.notifyDataSetChanged();
            page = 1;
            // The loading HUD is dismissed by the response handler, on success before parsing and
            // in each failure callback.
            SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
            httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新进入时列表为空则刷新
        if(mLinkedList.size()<=0){
            // Reloads only when the list is empty, for example after an earlier failure, so
            // returning to a filled list keeps its rows and its page.
            page = 1;
            SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
            httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_tourismcoopera);
        initBtnBack(TourismCooperaActivity.this);
        // initData runs before findViewById, so its request sees edtSreach still null;
        // httpClientHousingList checks for that. The async response is handled after onCreate
        // returns, by which time llBoard, xListView and customAdapter are bound.
        initData();
        findViewById();
        initView();
    }

    private void initData(){
        // The same "USER" preferences file that httpClientMyInfo writes authstatus into.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;

        //进入数据请求
        SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
        // All filter fields are still null here, so the first request carries only the fixed,
        // paging and publicity parameters.
        httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);

    }

    @Override
    protected void findViewById() {
        edtSreach = (TextView)findViewById(R.id.edt_sreach);
        tvSreach = (TextView)findViewById(R.id.tv_find);
        xListView = (XSListView) findViewById(R.id.list_housing);

        llSelect = (LinearLayout) findViewById(R.id.ll_customer_select);
        llFS = (LinearLayout) findViewById(R.id.ll_tour_fs);
        llJoin = (LinearLayout) findViewById(R.id.ll_tour_join);
        tvFS = (TextView) findViewById(R.id.tv_tour_fs);
        tvJoin = (TextView) findViewById(R.id.tv_tour_join);
        tvPost2 = (TextView) findViewById(R.id.tv_post);
        tvArea2 = (TextView) findViewById(R.id.tv_area);
        tvMore2 = (TextView) findViewById(R.id.tv_more);
        llBoard = (LinearLayout) findViewById(R.id.ll_board);
        btnAdd = (Button) findViewById(R.id.btn_add);
    }
    private void inputDisappear(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    protected void initView() {

        //搜索进入房源
        edtSreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the house picker with request code 200. Its result fills both search
                // fields in onActivityResult.
                PW_NUM = 200;
                Intent intent = new Intent(TourismCooperaActivity.this,SelectHouseActivity.class);
                intent.putExtra("num", PW_NUM);
                startActivityForResult(intent,PW_NUM);
            }
        });
        tvSreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the visible search text into the header field so both show the same key;
                // refreshData then takes the key from edtSreach.
                edtHeaderSreach.setText(edtSreach.getText());
                refreshData();
            }
        });

        bindListView();

        llFS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 needs no login, so isLogin is restored to true even if the join tab had
                // cleared it.
                tempNum = 1;
                llFS.setBackgroundResource(R.drawable.select_white);
                llJoin.setBackgroundResource(R.drawable.select_blue);
                tvFS.setTextColor(getResources().getColor(R.color.theme_color));
                tvJoin.setTextColor(getResources().getColor(R.color.white));
                isLogin = true;
                refreshData();
            }
        });
        llJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempNum = 2;
                llFS.setBackgroundResource(R.drawable.selects_blue);
                llJoin.setBackgroundResource(R.drawable.selects_white);
                tvFS.setTextColor(getResources().getColor(R.color.white));
                tvJoin.setTextColor(getResources().getColor(R.color.theme_color));
                // The join tab sends uid and code, so without a stored uid the list is left empty
                // and pulling is disabled instead of requesting.
                if(mSharedPreferences.getString("uid", "")!=null
                        && !"".equals(mSharedPreferences.getString("uid", ""))){
                    isLogin = true;
                }else{
                    isLogin = false;
                    showToast("您,还没有登录");
                }
                refreshData();
            }
        });

        //发布
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomersPublishSelect.class);
            }
        });
    }


    //刷新数据
    private void refreshData(){
        // Restarts from page 1 and drops existing rows. Setting getDataType to null makes new rows
        // append in server order, and an empty reply shows the empty board.
        page = 1;
        if (mLinkedList.size() > 0) {
            mLinkedList.clear();
            customAdapter.notifyDataSetChanged();
        }
        getDataType = null;
        if(isLogin){
            //初始数据
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
        }else{
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            // Redraws so the just-cleared list shows as empty.
            customAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if(data!=null){
            // Branches on resultCode rather than requestCode: 0 sets the category, 1 the area and
            // region, 2 one "more" filter. Each case rewrites both the header label and its
            // floating-bar copy, then reloads from page 1.
            switch (resultCode) {
                case 0:

                    if(data!=null){
                        type = data.getExtras().getString("Value");
                        String str = data.getExtras().getString("Name");
                        // Choosing "不限" (any) still stores its Value in type but restores the
                        // default label "发布分类".
                        if("不限".equals(str)){
                            tvPost.setText("发布分类");
                            tvPost2.setText("发布分类");
                        }else{
                            tvPost.setText(str);
                            tvPost2.setText(str);
                        }
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                case 1:

                    if(data!=null){
                        // Value carries the area range and Value2 the region. The label joins Name
                        // and Name2 with one space, so Name "A" with Name2 "B" shows "A B".
                        rang = data.getExtras().getString("Value");
                        region = data.getExtras().getString("Value2");
                        strAreaName = data.getExtras().getString("Name");
                        if("不限".equals(strAreaName)){
                            tvArea.setText("所在地区");
                            tvArea2.setText("所在地区");
                        }else{
                            tvArea.setText(strAreaName+" "+ data.getExtras().getString("Name2"));
                            tvArea2.setText(strAreaName+" "+ data.getExtras().getString("Name2"));
                        }
                        region = data.getExtras().getString("Value2");
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                case 2:

                    if(data!=null){
                        strMoreTxt = data.getExtras().getString("Name");
                        String strTypeValue = data.getExtras().getString("Value");
                        // Only the one filter named by Value is replaced. Filters chosen earlier
                        // in the "more" popup stay in effect; "不限" clears them all.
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
                            tvMore.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                            tvMore2.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                        }
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                default:
                    break;
            }

            // For the house picker, resultCode 200 stores the returned ID in strHouseId and puts
            // its Name into both search fields, or clears them when Name is empty. No reload is
            // started here.
            if(requestCode == 200){
                if(data!=null){
                    if(resultCode == 200){
                        strHouseId = data.getExtras().getString("ID");
                        if(data.getExtras().getString("Name")!=null&&!"".equals(data.getExtras().getString("Name"))){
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

    /**
     * Click handlers that only log; the tab behaviour lives in the llFS and llJoin listeners set
     * in initView.
     */
    public void rlFsSetOnClick(View v){
        System.out.println("粉丝");
    }
    public void rlJoinSetOnClick(View v){
        System.out.println("参与");
    }
    /**
     * Opens the popup with request code and btnID 0, so its reply can be handled by case 0 in
     * onActivityResult.
     */
    public void tvPostSetOnClick(View v){
        System.out.println("发布分类");
        PW_NUM = 0;
        Intent intent = new Intent(TourismCooperaActivity.this,PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent,PW_NUM);
    }
    public void tvAreaSetOnClick(View v){
        System.out.println("所在地区");
        PW_NUM = 1;
        Intent intent = new Intent(TourismCooperaActivity.this,PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent,PW_NUM);
    }
    public void tvMoreSetOnClick(View v){
        System.out.println("更多");
        PW_NUM = 2;
        Intent intent = new Intent(TourismCooperaActivity.this,PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        // Passes the currently chosen category value, or "" when none is chosen, to the "more"
        // popup as seltype.
        intent.putExtra("seltype", type!=null?type.toString():"");
        startActivityForResult(intent,PW_NUM);
    }
    public void llPostRoomSetOnClick(View v){
        openActivity(CustomersPublishSelect.class);
    }

    private void bindListView(){


        // The header holds its own search box and filter labels. tvPost, tvArea and tvMore are the
        // header copies; the fields ending in 2 are in the floating bar.
        View header = View.inflate(this, R.layout.activity_b_houcoopheader_item, null);
        tvPost = (TextView)header. findViewById(R.id.tv_post);
        tvArea = (TextView)header. findViewById(R.id.tv_area);
        tvMore = (TextView)header. findViewById(R.id.tv_more);
        // The header is added before setAdapter, which ListView requires on platform versions
        // before API 19.
        xListView.addHeaderView(header);
        edtHeaderSreach = (TextView)header. findViewById(R.id.edt_sreach);
        tvHeaderSreach = (TextView)header. findViewById(R.id.tv_find);
        tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the trimmed header search text into edtSreach, which
                // httpClientHousingList reads as the key.
                edtSreach.setText(edtHeaderSreach.getText().toString().trim());
                refreshData();
            }
        });
        customAdapter = new ClientAdapter(TourismCooperaActivity.this, mLinkedList, R.layout.activity_c_client_coop_item, new String[] {
                "Need_Type", "Title", "Room_TypeName", "Min_Area", "Max_Area","RoomName", "Min_Floor","Max_Floor","RegionName",
                "Divided_RateName","Mini_Commission", "Divided_WayName","Min_Total_Price","Max_Total_Price","Takein_Count" },
                new int[] { R.id.iv_housing_logo, R.id.tv_title, R.id.tv_house_type, R.id.tv_minarea, R.id.tv_maxarea , R.id.tv_room,
                        R.id.tv_minfloor,R.id.tv_maxfloor, R.id.tv_region,
                        R.id.tv_divided_rate, R.id.tv_mini_commission,
                        R.id.tv_divided_way, R.id.tv_minprice, R.id.tv_minprice,R.id.tv_takein_count,R.id.txt_image_name,
                        R.id.tv_tourfast_time});
        xListView.setAdapter(customAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // 设置listView可以上拉加载
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        //滚动时显示或隐藏悬浮筛选栏
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {					//滚动状态改变
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {						//滚动时
                // Once the header scrolls away (first visible item at index 1 or more), the
                // floating filter bar llSelect appears. It hides again while index 0 is on screen.
                if(firstVisibleItem>=1){
                    llSelect.setVisibility(View.VISIBLE);
                }else{
                    llSelect.setVisibility(View.GONE);
                }
            }
        });

    }

    public void llSerachBorder(View v){
        PW_NUM = 200;
        Intent intent = new Intent(TourismCooperaActivity.this,SelectHouseActivity.class);
        intent.putExtra("num", PW_NUM);
        // Same as tapping the search field, plus the extra HUA set to "11".
        intent.putExtra("HUA", "11");
        startActivityForResult(intent,PW_NUM);
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (mLinkedList.size() > 0) {
            mLinkedList.clear();
            customAdapter.notifyDataSetChanged();
        }
        // Marks the request as a load, so an empty reply shows "没有更多的数据" and disables load-more
        // instead of showing the empty board.
        getDataType = "load";
        httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
        // Stops the pull indicators after a fixed 1000 ms through mHandler, whether or not the
        // response has arrived.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting. Every failure path in httpClientHousingList steps
        // it back, so if page 3 fails, page returns to 2 and the next pull asks for 3 again.
        page +=1;
        getDataType = "load";
        httpClientHousingList(strkey,type,rang,region,rate,min_commission,house_type,way,leasetype);
        // Load-more indicators stop after 3000 ms, independent of the response.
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
        // The refresh time label is set to "刚刚" (just now) on every stop.
        xListView.setRefreshTime("刚刚");
    }
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            Log.i("<--ListItem-->", position+"");
            if(mLinkedList!=null){
                try{
                    // Position minus 2 gives the index into mLinkedList, so position 2 opens row
                    // 0. An out-of-range position, or a row without Puber or Yj_Coop_ClientID,
                    // throws and is only logged, and nothing opens.
                    ZFApplication.getInstance().clientTempMap = mLinkedList.get(position -2);
                    ZFApplication.getInstance().clientTempStr = mLinkedList.get(position-2).get("Puber").toString();
                    ZFApplication.getInstance().clientId = mLinkedList.get(position-2).get("Yj_Coop_ClientID").toString();
                    openActivity(ClientHallDetailsActivity.class);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /** 请求客源列表数据 */
    public void httpClientHousingList(String strkey,String type,String rang,String region,String rate,
                                      String min_commission,String house_type,String way,String leasetype) {
        // The visible search text, when not blank, overrides the strkey argument. edtSreach is
        // still null during the first call from initData.
        if(edtSreach!=null && edtSreach.getText()!=null
                && !"".equals(edtSreach.getText().toString().trim())){
            strkey = edtSreach.getText().toString().trim();
        }
        Log.i("<--客源大厅数据请求的接口条件参数-->", ">>"+strkey+">>"+type+">>"+rang+">>"+region+">>"+rate+">>"+min_commission
                +">>"+house_type+">>"+way+">>"+leasetype);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();					//请求参数存储，value是键值对形式
        PersistentCookieStore myCookieStore = new PersistentCookieStore(TourismCooperaActivity.this);		//进入cookie数据管理
        /*创建一个有序的key和value*/
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        // The comparator above returns -obj2.compareTo(obj1), which equals obj1.compareTo(obj2),
        // so keys iterate in plain ascending String order. That fixes the order in which values
        // are concatenated for the signature.
        map.put("apiname", apiNameClient);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);


        map.put("cityid", ZFApplication.getInstance().cityId);
        // Credentials are added only in join mode (tempNum 2) and only when a uid is stored. ukey
        // and code both carry the stored "code" value.
        if(2==tempNum){
            if(mSharedPreferences.getString("uid", "")!=null
                    && !"".equals(mSharedPreferences.getString("uid", ""))){
                map.put("uid", mSharedPreferences.getString("uid", ""));
                map.put("ukey", mSharedPreferences.getString("code", ""));
                map.put("code", mSharedPreferences.getString("code", ""));
            }
        }
        //查询条件参数
        map.put("publicity",tempNum+"");
        // Page and limit are sent as decimal strings, so page 2 with limit 9 asks for the second
        // block of nine rows.
        map.put("page",page+"");
        map.put("limit",pageSize+"");
        // Each filter is sent only when non-null and non-empty; house_type goes out under the key
        // "housetype".
        if(strkey!=null&&!"".equals(strkey)){
            map.put("key",strkey);
        }
        if(type!=null&&!"".equals(type)){
            map.put("type",type);
        }
        if(rang!=null&&!"".equals(rang)){
            map.put("rang",rang);
        }
        if(region!=null&&!"".equals(region)){
            map.put("region",region);
        }
        if(rate!=null&&!"".equals(rate)){
            map.put("rate",rate);
        }
        if(min_commission!=null&&!"".equals(min_commission)){
            map.put("min_commission",min_commission);
        }
        if(house_type!=null&&!"".equals(house_type)){
            map.put("housetype",house_type);
        }
        if(way!=null&&!"".equals(way)){
            map.put("way",way);
        }
        if(leasetype!=null&&!"".equals(leasetype)){
            map.put("leasetype",leasetype);
        }
        //拼接参数
        String paramsString = "";
        // Values are joined in key order with no separators. A first-tab request with no filters
        // orders apiname, app_key, cityid, limit, page, publicity, timestamp and concatenates
        // those seven values. The log masks ukey and code.
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }

        // The signature is SHA-256 of that concatenation followed by APP_SECRET, sent as "sign",
        // so adding or renaming any key changes what is signed.
        String signString = SHA256Utils.sha256(paramsString+ ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        // The persistent cookie store supplies stored cookies to this request; a new client and
        // store are created for each call.
        client.setCookieStore(myCookieStore);							//进入cookie数据管理
        client.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,errorResponse);
                        // Undoes the load-more increment so a retry asks for the same page; page 1
                        // stays at 1.
                        if (page > 1) page--;
                        SimpleHUD.dismiss();
                        showToast("网络连接失败");
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (page > 1) page--;
                        SimpleHUD.dismiss();
                        showToast("网络连接失败");
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,JSONObject response) {

                        super.onSuccess(statusCode, headers, response);
                        System.out.println("房源合作返回数据:"+response);
                        SimpleHUD.dismiss();
                        try {
                            // A missing "issucc" throws JSONException, which is caught below,
                            // leaving the HUD dismissed and the list unchanged.
                            boolean isSucc = response.getBoolean("issucc");
                            if(isSucc){

                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));		//调用转ArrayList数组
                                if(tempArrayList.size()>0){
                                    llBoard.setVisibility(View.GONE);
                                    // A non-empty page hides the empty board and re-enables
                                    // load-more. An empty page disables load-more, and the board
                                    // shows only when getDataType is not "load", as on the first
                                    // load or after a filter change.
                                    arrayListTolinkedList(tempArrayList);
                                    xListView.setPullLoadEnable(true);
                                }else{
                                    if("load".equals(getDataType)){
                                        showToast("没有更多的数据");
                                        xListView.setPullLoadEnable(false);
                                    }else{
                                        llBoard.setVisibility(View.VISIBLE);
                                        showToast("没有您搜索的房源信息");
                                        xListView.setPullLoadEnable(false);
                                    }
                                }
                                customAdapter.notifyDataSetChanged();
                            }else{
                                // A server-reported failure also rolls the page back and shows the
                                // server's msg text.
                                if (page > 1) page--;
                                showToast(response.get("msg").toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //List<Map<String, String>> 转化为LinkedList<Map<String, String>>
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList){
        for (Map<String, String> map : arrayList) {
            // Both null and "load" append in order, while "refresh" inserts each row at the front,
            // so that batch ends up reversed at the top.
            if (getDataType != null) {
                if ("refresh".equals(getDataType)) {
                    //刷新时插入到前面
                    mLinkedList.addFirst(map);
                } else if ("load".equals(getDataType)) {
                    //加载时追加到后面
                    mLinkedList.add(map);
                }
            } else {
                mLinkedList.add(map);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // Returns false for every key without calling super; back presses are routed to
        // exitBy2Click.
        return false;
    }

    /** 双击退出函数 */
    private void exitBy2Click() {
        Timer tExit = null;
        // The first press arms the flag and a Timer that clears it after 1500 ms. A second press
        // inside that window finishes the activity and ends the process with System.exit(0).
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 1.5秒后取消退出状态
        } else {
            finish();
            System.exit(0);
        }
    }




    /**
     * Fetches the user's profile from the common API, signed the same way as the list request but
     * without code, paging or filter keys. On success it stores Auth_Status in ZFApplication and
     * as "authstatus" in the "USER" preferences, which onResume checks.
     */
    public void httpClientMyInfo() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();					//请求参数存储，value是键值对形式
        PersistentCookieStore myCookieStore = new PersistentCookieStore(TourismCooperaActivity.this);		//进入cookie数据管理

        /*创建一个有序的key和value*/
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if(mSharedPreferences.getString("uid", "")!=null
                && !"".equals(mSharedPreferences.getString("uid", ""))){
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        //拼接参数
        String paramsString = "";
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // Only ukey is masked in this log line.
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }

        String signString = SHA256Utils.sha256(paramsString+ ConstantsConfig.APP_SECRET);
        params.put("sign", signString);

        client.setCookieStore(myCookieStore);							//进入cookie数据管理
        client.post(ConstantsConfig.APP_COMMON_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,errorResponse);
                        showToast("网络连接失败");
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("myfindHousing:个人信息返回数据:"+response);

                        try {
                            boolean isSucc =response.getBoolean("issucc");
                            if(isSucc){
                                // "item" is parsed into a flat map, of which only Auth_Status is
                                // used.
                                Map<String,String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
                                ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
                                SharedPreferences mySharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
                                //实例化SharedPreferences.Editor对象
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                //用putString的方法保存数据
                                editor.putString("authstatus", mapMyInfo.get("Auth_Status"));
                                //提交当前数据
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
