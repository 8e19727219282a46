/*
 * Binds a list of agent records, each a map of string fields, to list rows that show a name,
 * phone, agent type, distance and a follow button. getView fills a new or recycled row from the
 * record at its position and passes follow clicks to the ListItemClickHelp callback given to the
 * constructor. Avatars are fetched per agent through a signed POST in httpClientUserInfo. The
 * returned item JSON is cached in tempLinkedList under the agent id, so later getView calls for
 * the same agent show the image through FinalBitmap without another request.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Rows to show, held by reference from the caller; getCount treats a null list as empty.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Avatar cache: each entry is a one-key map from an agent id to the item JSON string from the
	 * server; only successful responses in httpClientUserInfo add to it.
	 */
	private LinkedList<Map<String, String>> tempLinkedList;
	private Context mContext;
	private String strUserId;
	private FinalBitmap finalBitmap;
	private String remark = "";
	private String friendId = "";
	private ListItemClickHelp callback;
	/**
	 * Sent as the apiname parameter when fetching an agent's details for the avatar.
	 */
	private String honestArchApi = "web.agent.detail";// 信息档案Api

	// 构造方法
	public AddFriendsAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList,
			ListItemClickHelp callback) {
		this.layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.mLinkedList = mLinkedList;
		tempLinkedList = new LinkedList<>();
		this.callback = callback;
		initFinalBitmap();
	}

	private void initFinalBitmap() {
		// 初始化FinalBitmap模块
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(1);// 同时处理线程数量1
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());// 设置缓存位置
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 缓存大小10M
		finalBitmap.configLoadingImage(R.drawable.no_image);
	}

	@Override
	public int getCount() {

		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up and stored in a ViewHolder only for newly inflated rows;
		// recycled rows reuse the holder kept in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_friends_item, null);
			holder = new ViewHolder();
			holder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
			holder.iv_showFriends = (ImageView) convertView.findViewById(R.id.iv_showFriends);
			holder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
			holder.txt_attentionName = (TextView) convertView.findViewById(R.id.txt_attentionName);
			holder.txt_areaName = (TextView) convertView.findViewById(R.id.txt_areaName);
			holder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);
			holder.txt_attentioned_number = (TextView) convertView.findViewById(R.id.txt_attentioned_number);
			holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
			holder.ll_attention = (LinearLayout) convertView.findViewById(R.id.ll_attention);
			holder.ll_cancel_attention = (LinearLayout) convertView.findViewById(R.id.ll_cancel_attention);
			holder.ll_addFriends = (LinearLayout) convertView.findViewById(R.id.ll_addFriends);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null record skips all binding and the view is returned as it is.
		if (mLinkedList.get(position) != null) {
			strUserId = mLinkedList.get(position).get("Yj_AgentID");

			// Resetting to the placeholder clears a recycled row's old avatar, and the id tag lets
			// a late HTTP response check that this view still belongs to the agent it asked about.
			holder.iv_photo.setImageResource(R.drawable.no_image);
			holder.iv_photo.setTag(strUserId);
			boolean isRequest = true;
			// Linear scan of the cache: the first entry holding this agent id wins and its Image
			// field is displayed; with no match a request is sent.
			for (Map<String, String> map : tempLinkedList) {
				if (map.containsKey(strUserId)) {
					Map<String, String> tMap = new HashMap<String, String>();
					tMap = ParseJsonUtils.jsonToMap(map.get(strUserId));
					finalBitmap.display(holder.iv_photo, tMap.get("Image"));
					isRequest = false;
					break;
				}
			}
			if (isRequest) {
				httpClientUserInfo(strUserId,holder.iv_photo);// 取出图片
			}
			// Name is preferred, and Mobile is the fallback when Name is null or empty.
			if (mLinkedList.get(position).get("Name") != null && !"".equals(mLinkedList.get(position).get("Name"))) {
				holder.txt_userName.setText(mLinkedList.get(position).get("Name"));
			} else if (mLinkedList.get(position).get("Mobile") != null
					&& !"".equals(mLinkedList.get(position).get("Mobile"))) {
				holder.txt_userName.setText(mLinkedList.get(position).get("Mobile"));
			}

			// Only the exact string "true" counts as followed; any other value, including null,
			// shows the active add button.
			if ("true".equals(mLinkedList.get(position).get("IsFocus"))) {
				// 已关注：显示不可用的按钮和对勾
				holder.ll_addFriends.setVisibility(View.VISIBLE);
				holder.ll_addFriends.setBackgroundResource(R.drawable.btn_gray_circular_disable);
				// The listener must be cleared because a recycled row may still carry the click
				// handler set for an unfollowed record.
				holder.ll_addFriends.setOnClickListener(null);
				holder.iv_showFriends.setVisibility(View.VISIBLE);
				holder.iv_showFriends.setBackgroundResource(R.drawable.correct);
				holder.txt_attention.setText("已经关注");
			} else {
				holder.ll_addFriends.setVisibility(View.VISIBLE);
				holder.ll_addFriends.setBackgroundResource(R.drawable.btn_blue_circular_selector);
				holder.iv_showFriends.setVisibility(View.GONE);
				holder.txt_attention.setText("+ 添加关注");
				// Final copies for the anonymous listener; viewId tells the callback that the add
				// button was the control clicked.
				final int p = position;
				final View view = convertView;
				final int viewId = holder.ll_addFriends.getId();
				holder.ll_addFriends.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onClick(view, parent, p, viewId);
					}
				});

			}

			// 距离
			if (mLinkedList.get(position).get("distance") != null
					&& !"".equals(mLinkedList.get(position).get("distance"))) {
				// distance must parse as an int: "150" shows "150米", while "0" or a negative value
				// hides the text.
				if (Integer.parseInt(mLinkedList.get(position).get("distance")) > 0) {
					holder.txt_attention_number
							.setText((mLinkedList.get(position).get("distance") + "米"));
					holder.txt_attention_number.setVisibility(View.VISIBLE);
				} else {
					holder.txt_attention_number.setVisibility(View.GONE);
				}
			} else {
				holder.txt_attention_number.setVisibility(View.GONE);
				holder.txt_attention_number.setText("0");
			}
			// 经纪人类型
			if (mLinkedList.get(position).get("Agent_TypeName") != null
					&& !"".equals(mLinkedList.get(position).get("Agent_TypeName"))) {
				holder.txt_attentioned_number.setText(mLinkedList.get(position).get("Agent_TypeName"));
			} else {
				holder.txt_attentioned_number.setText("--.--");
			}

			if (mLinkedList.get(position).get("Mobile") != null && !"".equals(mLinkedList.get(position).get("Mobile"))) {
				holder.txt_areaName.setText((mLinkedList.get(position).get("Mobile") + "  "));
			} else {
				holder.txt_areaName.setText("--.--" + "  ");
			}

		}
		return convertView;
	}

	/**
	 * Holds a row's child views so findViewById runs only when the row is inflated.
	 */
	public static class ViewHolder {
		CircularImageView iv_photo;
		ImageView iv_attention;
		ImageView iv_showFriends;
		TextView txt_userName;
		TextView txt_areaName;
		TextView txt_attentionName;
		TextView txt_attention_number;
		TextView txt_attentioned_number;
		TextView txt_attention;
		LinearLayout ll_attention;
		LinearLayout ll_cancel_attention;
		LinearLayout ll_addFriends;
	}

	/**
	 * 获取SpannableString
	 */
	private SpannableString getClickableSpan(String str) {
		SpannableString spanableInfo = new SpannableString(str);
		spanableInfo.setSpan(null, 2, spanableInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), 2, spanableInfo.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(16,true), 2, spanableInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * 取出用户信息
	 */
	public void httpClientUserInfo(final String strUserId,final CircularImageView ivHead) {

		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		// Keys stay in ascending natural order, since -obj2.compareTo(obj1) has the same sign as
		// obj1.compareTo(obj2); apiname sorts before app_key because 'i' comes before 'p' at the
		// third character.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", honestArchApi);
		long timestamp = System.currentTimeMillis();
		map.put("timestamp", String.valueOf(timestamp));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are sent only when both are non-null.
		if (ZFApplication.getInstance().userPhone != null && ZFApplication.getInstance().userCode != null) {
			map.put("uid", ZFApplication.getInstance().userPhone);
			map.put("ukey", ZFApplication.getInstance().userCode);
		}
		map.put("id", strUserId);
		String products = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// Each pair is added to the request and logged with ukey masked, and its value is appended
		// to products in key order; that order fixes the signature.
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			products += map.get(key);
			params.put(key, map.get(key));
		}
		// sign is the SHA-256 of the concatenated values followed by APP_SECRET; with no user
		// logged in the values come in the order apiname, app_key, cityid, id, timestamp.
		String appSignParms = products + ConstantsConfig.APP_SECRET;
		String signString = SHA256Utils.sha256(appSignParms);
		params.put("sign", signString);
		// The persistent cookie store attaches cookies saved for this app to the request.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 得到的数据处理
				System.out.println("查找好友得到好友的个人信息  取出图片  返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					// The tag check drops responses for a view since recycled to another agent, so
					// no wrong avatar is shown; the cache entry is added only when the check
					// passes.
					if (response.getBoolean("issucc")&&ivHead.getTag()!=null&&ivHead.getTag().equals(strUserId)) {
						Map<String, String> tempMap = new HashMap<String, String>();
						tempMap.put(strUserId, response.getString("item"));
						tempLinkedList.add(tempMap);
						Map<String, String> map = new HashMap<String, String>();
						map = ParseJsonUtils.jsonToMap(response.getString("item"));
						finalBitmap.display(ivHead, map.get("Image"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
