/*
 * Shows the agent's inbox messages in a paged pull-to-load list, switches between unread and read
 * messages with two tab buttons, and lets a long-pressed message be deleted or opened. Every load
 * goes through httpMsgInBoxList, which signs the request parameters and appends each returned page
 * to the static mLinkedList that PostMsgAdapter displays. Switching tabs or returning to the
 * screen resets page to 1, clears the list and bumps loadGeneration so that replies to earlier
 * requests are ignored. A tap or the 查看 menu item puts the chosen map in ZFApplication.tempMsgMap
 * and opens MessageDetailsActivity. Deletion sends the message id and removes the row only after
 * the server reports success.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.adapter.PostMsgAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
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
 * 信息/我要投诉
 */
public class MessageAndComplaintActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Static, so the rows outlive this activity instance; initData clears it on creation, and the
	 * adapter is handed this same list, so every add or remove must be followed by
	 * notifyDataSetChanged.
	 */
	public static LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	public static int screen_w = 0, screen_h = 0;// 屏幕宽高
	private Button btnBack;
	private LinearLayout btnIssued;
	private LinearLayout btnReceived;
	private LinearLayout llNodataShow;
	private SharedPreferences mSharedPreferences;
	private PostMsgAdapter postMsgAdapter;
	/**
	 * Id of the message chosen for deletion; it is set just before httpMsgDeleteBoxList, which
	 * reads it as the id parameter.
	 */
	private String strId;
	private TextView tvIssued;
	private TextView tvNodataMsg;
	private TextView tvReceived;
	private XListView xListView;
	private int page = 1; // 每页的编号
	private int pageSize = 9; // 页大小
	private int loadGeneration = 0; // 清空列表时递增，用于丢弃过期的返回
	private String apiInBox = "agent.msg.inbox.list";
	private String apiOutBox = "agent.msg.outbox.list";
	private String apiDeleteBox = "agent.msg.inbox.delete";
	private String Isread = "2";// 默认加载未读消息 1已读 2未读

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message_and_complaint);

		initBtnBack(this);
		// initData sends the first request before the views are found; the response callbacks use
		// xListView, llNodataShow and postMsgAdapter, which findViewById and initView set up right
		// after it.
		initData();
		findViewById();
		initView();
	}

	/**
	 * Reloads the current tab from page 1 when the screen comes back; Isread is kept, so the list
	 * that was showing is fetched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initNoData();
		page = 1;
		loadGeneration++;
		if (mLinkedList.size() > 0) {
			mLinkedList.clear();
			postMsgAdapter.notifyDataSetChanged();
		}
		SimpleHUD.showLoadingMessage(MessageAndComplaintActivity.this,
				"请稍后...", true);
		httpMsgInBoxList();
	}

	@Override
	protected void findViewById() {
		xListView = (XListView) findViewById(R.id.lv_message);
		btnReceived = (LinearLayout) findViewById(R.id.btn_received);
		btnIssued = (LinearLayout) findViewById(R.id.btn_issued);
		tvReceived = (TextView) findViewById(R.id.tv_received);
		tvIssued = (TextView) findViewById(R.id.tv_issued);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	private void initNoData() {
		// Isread only ever holds "1" or "2" in this class, so one of the two texts is always set.
		if ("2".equals(Isread)) {
			tvNodataMsg.setText("没有新的未读消息");
		} else if ("1".equals(Isread)) {
			tvNodataMsg.setText("没有已读消息");
		}
	}

	@Override
	protected void initView() {
		initNoData();
		bindListView();

		// 当点击“收到的”的时候，将其他的提示关闭
		btnReceived.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnReceived
								.setBackgroundResource(R.drawable.select_white);
						btnIssued.setBackgroundResource(R.drawable.select_blue);
						tvReceived.setTextColor(getResources().getColor(
								R.color.theme_color));
						tvIssued.setTextColor(getResources().getColor(
								R.color.white));
						// 刷新前显示进度
						SimpleHUD.showLoadingMessage(
								MessageAndComplaintActivity.this, "请稍后...",
								true);
						// Same reset as onRestart: page 1, a new generation and an empty list, all
						// done before the filter changes and the request is sent.
						page = 1;
						loadGeneration++;
						if (mLinkedList.size() > 0) {
							mLinkedList.clear();
							postMsgAdapter.notifyDataSetChanged();
						}
						Isread = "2";
						initNoData();
						httpMsgInBoxList();
					}
				});

		btnIssued.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnReceived.setBackgroundResource(R.drawable.selects_blue);
				btnIssued.setBackgroundResource(R.drawable.selects_white);
				tvReceived.setTextColor(getResources().getColor(R.color.white));
				tvIssued.setTextColor(getResources().getColor(
						R.color.theme_color));
				SimpleHUD.showLoadingMessage(
						MessageAndComplaintActivity.this, "请稍后...", true);
				// Same reset as the received tab; then Isread "1" asks for read messages instead.
				page = 1;
				loadGeneration++;
				if (mLinkedList.size() > 0) {
					mLinkedList.clear();
					postMsgAdapter.notifyDataSetChanged();
				}
				Isread = "1";
				initNoData();
				httpMsgInBoxList();
			}
		});
	}

	/**
	 * 初始化主界面中的ListView
	 */
	private void bindListView() {
		postMsgAdapter = new PostMsgAdapter(this, mLinkedList, false);
		Log.i("消息列表：：", ">>" + mLinkedList + "<<");
		xListView.setAdapter(postMsgAdapter);
		// Returning true consumes the long press, so the item click that opens the details does
		// not also fire.
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				btnDelMsgSetOnClick(position);
				return true;
			}
		});
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true); // 显示底部的读取栏
		xListView.setXListViewListener(this);
	}

	// 长按条目时弹出删除/查看菜单
	public void btnDelMsgSetOnClick(final int position) {
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(this);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				// List positions are one ahead of mLinkedList indexes throughout this class, so
				// position - 1 picks the row; e.g. position 1 is the first message.
				strId = mLinkedList.get(position - 1).get("Yj_Collect_MsgboxID");
				httpMsgDeleteBoxList(position);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("查看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到消息详细页面
				ZFApplication.getInstance().tempMsgMap = mLinkedList
						.get(position - 1);
				Bundle bundle = new Bundle();
				// itemCount carries the mLinkedList index as text, the same value a plain tap
				// sends.
				bundle.putString("itemCount", String.valueOf(position - 1));
				openActivity(MessageDetailsActivity.class, bundle);
				// 刷新ListView
				postMsgAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Always starts on the unread list; the clear matters because mLinkedList is static and may
	 * still hold rows from an earlier instance.
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		SimpleHUD.showLoadingMessage(MessageAndComplaintActivity.this,
				"请稍后...", true);
		if (mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		// 加载收到的列表
		Isread = "2";
		httpMsgInBoxList();
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh fetches nothing; it only stops the indicators on the next main-loop
		// turn, so the list keeps its rows.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request so that the request asks for the next page; if it
		// fails, the callbacks step it back. The footer is stopped after a fixed 3000 ms whether
		// or not the reply has arrived.
		page++;
		httpMsgInBoxList();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000); // 获取数据的时长
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	protected void initBtnBack(final Activity mActivity) {
		Log.e("", "我没执行");
		// If the layout has no btn_msg_backs view, no back handler is attached and only a log line
		// is written.
		btnBack = (Button) mActivity.findViewById(R.id.btn_msg_backs);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			Log.e("", "我为空");
		}
	}

	/**
	 * 定义消息的单击事件
	 * 
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Opens the detail screen for the tapped row through ZFApplication.tempMsgMap and the
		 * itemCount index, the same path the 查看 menu item takes.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			System.out.println("<---ListClick--->" + position);
			if (mLinkedList != null) {
				ZFApplication.getInstance().tempMsgMap = mLinkedList
						.get(position - 1);
				ZFApplication.getInstance().tempMsgMap.get("Is_Read");
				Log.i("是否读",
						mLinkedList.get(position - 1).get("Is_Read"));
				Bundle bundle = new Bundle();
				bundle.putString("itemCount",
						new StringBuilder().append(position - 1).toString());
				openActivity(MessageDetailsActivity.class, bundle);
			}
		}
	}

	// 消息－－收件箱［Post］
	public void httpMsgInBoxList() {
		// The generation and page are captured so the callbacks can tell whether the list was
		// cleared or page moved after sending; e.g. tapping the read tab while unread page 1 is
		// pending raises loadGeneration from 0 to 1, and the pending reply, carrying 0, is
		// dropped.
		final int generation = loadGeneration;
		final int requestedPage = page;
		// 异步请求httpclicent
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Post请求参数
		RequestParams params = new RequestParams();
		// 使用IntanceCookies保存
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// TreeMap 排序，签名参数封装在TreeMap中
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// Negating obj2.compareTo(obj1) gives String's natural order, so the keys
					// iterate as apiname, app_key, cityid, isread, limit, page, timestamp, type,
					// uid, ukey.
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiInBox);
		map.put("timestamp", new StringBuilder().append(System
				.currentTimeMillis()).toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a non-empty uid is stored, and ukey comes from the code
		// preference; without them the request is signed over the remaining keys.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // 用户id
			map.put("ukey", mSharedPreferences.getString("code", "")); // 唯一key
		}
		map.put("type", "0");
		map.put("isread", Isread);
		map.put("page", new StringBuilder().append(page).toString());
		map.put("limit", new StringBuilder().append(pageSize).toString());
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 不输出用户的唯一key
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			// Only the values are concatenated, in TreeMap key order, and the sign is SHA-256 of
			// that string followed by APP_SECRET; adding or renaming a parameter therefore changes
			// the signature input.
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Rolls back a failed load-more only if the list wasn't cleared and page
						// hasn't moved since; e.g. page 2 fails, page returns to 1, and the next
						// pull asks for 2 again. Page 1 is never decremented.
						if (generation == loadGeneration && requestedPage > 1
								&& requestedPage == page) {
							page--;
						}
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("消息返回数据:" + response);
						SimpleHUD.dismiss();
						// The HUD is dismissed first; then a reply from before the last clear is
						// ignored, so old rows aren't appended to another tab's list.
						if (generation != loadGeneration) {
							return;
						}
						try {
							// When issucc is false, a load-more page is stepped back and the
							// loading HUD is dismissed.
							if (response.getBoolean("issucc")) {
								// 拿出返回的数据
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								// A non-empty page is appended and loading more stays enabled. An
								// empty page disables pull-to-load and shows the no-data view only
								// when the list is still empty, otherwise it shows a 没有更多的数据
								// toast.
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									// 提示还能继续加载更多
									xListView.setPullLoadEnable(true);
									llNodataShow.setVisibility(View.GONE);
								} else {
									if (MessageAndComplaintActivity.mLinkedList
											.size() > 0) {
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);
									} else {
										llNodataShow.setVisibility(View.VISIBLE);
									}
									xListView.setPullLoadEnable(false);
								}
								postMsgAdapter.notifyDataSetChanged();
							} else if (requestedPage > 1 && requestedPage == page) {
								page--;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Appends in server order after the existing rows and never replaces them, so a load from page
	 * 1 needs mLinkedList cleared first, as the tab clicks, onRestart and initData do.
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		for (Map<String, String> map : arrayList) {

			mLinkedList.add(map);
		}
	}

	// 消息－－删除收件箱消息［Post］
	public void httpMsgDeleteBoxList(final int position) {
		// 异步请求httpclicent
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Post请求参数
		RequestParams params = new RequestParams();
		// 使用IntanceCookies保存
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// TreeMap 排序，签名参数封装在TreeMap中
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiDeleteBox);
		map.put("timestamp", new StringBuilder().append(System
				.currentTimeMillis()).toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", "")); // 用户id
			map.put("ukey", mSharedPreferences.getString("code", "")); // 唯一key
		}
		// strId must already hold the chosen row's Yj_Collect_MsgboxID; the signed key order here
		// is apiname, app_key, cityid, id, timestamp, uid, ukey.
		map.put("id", strId);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 不输出用户的唯一key
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A network failure only dismisses the HUD and shows a toast; the row
						// stays in the list.
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("删除消息返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// 删除成功之后将本地的数据删除掉
								mLinkedList.remove(position - 1);
								postMsgAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
