/*
 * Shows a closed deal's recorded details read-only, using a deal record that another screen left
 * in the application singleton. The deal-type flag picks one of two layouts. "1" fills the sale
 * layout (ll_second) and its picture grid, and "3" fills the rental fields and a separate picture
 * grid. Any other value, null included, fills nothing. Every field is read by parsing the JSON
 * string under the "deal" key again, each inside its own try block, so one bad or missing value
 * leaves the others filled. The contract picture URLs are gathered into one shared list, which the
 * chosen grid method then lays out as a single row.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.pic.SelectAddInputGridAdapter;
import com.veldetix.zhaofang.pic.ShowPicturesGridAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//< !--!只读成交信息--!>
public class OnlyReadDealActivity extends BaseActivity {
	private Button btnInputClinch;
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle;// 头部标题
	// 界面布局
	private LinearLayout ll_second; // 二手房和新房布局
	private LinearLayout ll_rent; // 租赁布局
	/**
	 * These are plain TextViews, since the screen only displays the values and no shown code reads
	 * them back.
	 */
	private TextView edtContract, edtInteriorNum, edtSccRmb, edtArea,
			edtPrice, edt_rent_rmb, edt_rent_area, edt_rent_num, tv_unit; // 合同编号
																			// 内部合同编号
																			// 金额
																			// 面积
	private float floatDp;
	/**
	 * Picture grid for the sale layout; gv_input below is the rental one.
	 */
	private GridView gvInput;// 成交图片剧图
	private HorizontalScrollView horInput;// 成交图片剧图
	private SelectAddInputGridAdapter inputAdpter;
	private int picNum = 5;
	private int inputCount = 0;
	private String strInput = "";
	private String imgName = "";
	
	// 成交详情
	private String strJid = "";
	/**
	 * Replaced in initView by the application's tempMap. Only its "deal" entry, a JSON object
	 * string, is read.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * "1" selects the sale layout and "3" the rental layout. This default is overwritten in
	 * initView before it is tested.
	 */
	private String secondOrRent = "0";
	private ShowPicturesGridAdapter adapterIndoor;
	/**
	 * Contract picture URLs. The same list object is handed to the grid adapter, so it is cleared
	 * and refilled rather than replaced.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private GridView gv_input;
	private HorizontalScrollView hsv_input;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_read_deal);

		initBtnBack(this);

		// initData must run before initView, because the grid width math in gvIndoorInit and
		// gvInputInitRent multiplies by floatDp.
		initData();
		// Views must be bound before initView writes text and adapters into them.
		findViewById();
		initView();
	}

	private void initData() {
		// 初始化用户参数
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// getDimension returns the R.dimen.dp resource already converted to pixels for this
		// screen. It serves as the unit for the picture column width.
		floatDp = getResources().getDimension(R.dimen.dp);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		edtContract = (TextView) findViewById(R.id.edt_contract);
		edtInteriorNum = (TextView) findViewById(R.id.edt_interior_num);
		edtSccRmb = (TextView) findViewById(R.id.edt_scc_rmb);
		edtArea = (TextView) findViewById(R.id.edt_area);
		edtPrice = (TextView) findViewById(R.id.edt_price);
		gvInput = (GridView) findViewById(R.id.gv_inputclich);
		horInput = (HorizontalScrollView) findViewById(R.id.hor_inputclich);
		ll_rent = (LinearLayout) findViewById(R.id.ll_rent);
		edt_rent_rmb = (TextView) findViewById(R.id.edt_rent_rmb);
		edt_rent_area = (TextView) findViewById(R.id.edt_rent_area);
		edt_rent_num = (TextView) findViewById(R.id.edt_rent_num);
		tv_unit = (TextView) findViewById(R.id.tv_unit);

		//新获取的控件--存放合同信息图片
		gv_input = (GridView) findViewById(R.id.gv_input);
		hsv_input = (HorizontalScrollView) findViewById(R.id.hsv_input);
	

	}

	@Override
	protected void initView() {
		tvTitle.setText("录入成交信息");
		
		DecimalFormat myformat = new DecimalFormat("######0.00");
		// 获取上个页面的数据集合
		mapDetail=ZFApplication.getInstance().tempMap;
		secondOrRent=ZFApplication.getInstance().secondOrRent;

		// "1" is compared case-sensitively and "3" with equalsIgnoreCase. A null flag matches
		// neither branch, and neither layout's visibility is changed.
		if ("1".equals(secondOrRent)) {
			ll_second.setVisibility(View.VISIBLE);
			ll_rent.setVisibility(View.GONE);
			// 二手房界面 合同编号
			try {
				// A field is shown only when its key is present and non-empty; otherwise the
				// TextView keeps its layout text. If parsing throws, the contract number is
				// blanked instead.
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Net_no"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Net_no"))) {
					edtContract.setText((CharSequence) ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get("Net_no"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edtContract.setText("");
			}
			// Same check-then-set pattern for the internal contract number, which is also blanked
			// on a parse failure.
			try {
				// 内部合同编号
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Contract_No"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Contract_No"))) {
					edtInteriorNum.setText((CharSequence) ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get("Contract_No"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edtInteriorNum.setText("");
			}

			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Total_Price"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Total_Price"))) {
					edtSccRmb.setText((CharSequence) ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get("Total_Price"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 面积
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Deal_Area"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Deal_Area"))) {
					edtArea.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Deal_Area"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 价格
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Deal_Price"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Deal_Price"))) {
					edtPrice.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Deal_Price"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 金额
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Total_Price"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Total_Price"))) {
					edtSccRmb.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Total_Price"));
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// Emptied first, so a second pass through initView does not append the same URLs
			// again.
			if (picList.size() > 0) {
				picList.clear();
			}
			// 首先把Contract_Enclosures这个[]去掉。
			try {
				// The list from jsonToList is only checked for null. The URLs come from stripping
				// brackets and quotes out of the raw string. For example ["a.jpg","b.jpg"] becomes
				// a.jpg,b.jpg and then two entries. "[]" strips to "" and adds none.
				if (ParseJsonUtils.jsonToList(ParseJsonUtils
						.jsonToMap(mapDetail.get("deal")).get(
								"Contract_Enclosures")) != null) {
					String picStr = ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get(
									"Contract_Enclosures");
					String strArr = picStr.replace("[", "");
					strArr = strArr.replace("]", "");
					strArr = strArr.replace("\"", "");
					Log.i("A合同图片地址+strArr", strArr);
					// With a comma, the stripped string is split into one entry per URL.
					// String.split drops trailing empty pieces, so "a.jpg," yields only a.jpg.
					if (strArr.contains(",")) {
						// 分割，然后逐一保存。
						String[] array = strArr.split(",");

						for (int i = 0; i < array.length; i++) {
							try {
								picList.add(array[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						String picString = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
						picString = picString.replace("[", "");
						picString = picString.replace("]", "");
						picString = picString.replace("\"", "");
						Log.i("A合同图片地址+picString", picString);
						// The same stripping is redone on a fresh read to get the lone URL. The
						// empty check keeps a blank cell out of the grid.
						if (!"".equals(picString)) picList.add(picString);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A transparent selector stops the grid from drawing a highlight over the touched
			// picture.
			gvInput.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvIndoorInit();
		} else if ("3".equalsIgnoreCase(secondOrRent)) {

			// The rental branch fills a smaller set of fields and uses the rental picture grid.
			ll_second.setVisibility(View.GONE);
			ll_rent.setVisibility(View.VISIBLE);
			// 内部合同编号
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Contract_No"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Contract_No"))) {
					edt_rent_num.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Contract_No"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edt_rent_num.setText("");
			}

			// 金额
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Total_Price"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Total_Price"))) {
					edt_rent_rmb.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Total_Price"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 面积
			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("Deal_Area"))
						&& !"".equals(ParseJsonUtils
								.jsonToMap(mapDetail.get("deal"))
								.get("Deal_Area"))) {
					edt_rent_area.setText((CharSequence) ParseJsonUtils.jsonToMap(
							mapDetail.get("deal")).get("Deal_Area"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 单位

			try {
				if (!(null == ParseJsonUtils.jsonToMap(mapDetail.get("deal"))
						.get("UnitName"))
						&& !"".equals(ParseJsonUtils.jsonToMap(
								mapDetail.get("deal")).get("UnitName"))) {
					tv_unit.setText((CharSequence) ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get("UnitName"));
				}
			} catch (Exception e) {
				e.printStackTrace();

				// The unit falls back to 元/月 only when reading UnitName throws. A missing or empty
				// value leaves the layout's text.
				tv_unit.setText("元/月");

			}

			if (picList.size() > 0) {
				picList.clear();
			}
			// 首先把Contract_Enclosures这个[]去掉。
			try {
				// Same URL extraction as in the sale branch, here feeding the rental grid.
				if (ParseJsonUtils.jsonToList(ParseJsonUtils
						.jsonToMap(mapDetail.get("deal")).get(
								"Contract_Enclosures")) != null) {
					String picStr = ParseJsonUtils
							.jsonToMap(mapDetail.get("deal")).get(
									"Contract_Enclosures");
					String strArr = picStr.replace("[", "");
					strArr = strArr.replace("]", "");
					strArr = strArr.replace("\"", "");
					Log.i("合同图片地址+strArr", strArr);
					if (strArr.contains(",")) {
						// 分割，然后逐一保存。
						String[] array = strArr.split(",");

						for (int i = 0; i < array.length; i++) {
							try {
								picList.add(array[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						String picString = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
						picString = picString.replace("[", "");
						picString = picString.replace("]", "");
						picString = picString.replace("\"", "");
						Log.i("合同图片地址+picString", picString);

						if (!"".equals(picString)) picList.add(picString);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			gv_input.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvInputInitRent();

		}
	}

	/**
	 * 二手房的合同图片回填
	 */
	private void gvIndoorInit() {
		// Lays all pictures out in one row: the grid is made exactly as wide as its columns and
		// gets one column per picture, with no stretching. Each column is 9.4 × floatDp truncated
		// to int. For example, if floatDp were 10.0, columns would be 94 px and three pictures
		// would give a 282 px grid. An empty list gives a width of 0.
		adapterIndoor = new ShowPicturesGridAdapter(this, picList);
		adapterIndoor.setSelectedPosition(0);
		ViewGroup.LayoutParams params = gvInput.getLayoutParams();
		int newWidth = picList.size() * (int) (9.4f * floatDp);
		params.width = newWidth;
		gvInput.setLayoutParams(params);
		gvInput.setColumnWidth((int) (9.4f * floatDp));
		gvInput.setStretchMode(GridView.NO_STRETCH);
		gvInput.setNumColumns(picList.size());
		gvInput.setAdapter(adapterIndoor);
	}

	/**
	 * 租房的合同图片回填
	 */
	private void gvInputInitRent() {
		// Uses the same one-row sizing as gvIndoorInit, applied to the rental grid gv_input. Both
		// methods assign adapterIndoor.
		adapterIndoor = new ShowPicturesGridAdapter(this, picList);
		adapterIndoor.setSelectedPosition(0);
		ViewGroup.LayoutParams params = gv_input.getLayoutParams();
		int newWidth = picList.size() * (int) (9.4f * floatDp);
		params.width = newWidth;
		gv_input.setLayoutParams(params);
		gv_input.setColumnWidth((int) (9.4f * floatDp));
		gv_input.setStretchMode(GridView.NO_STRETCH);
		gv_input.setNumColumns(picList.size());
		gv_input.setAdapter(adapterIndoor);
	}

}
