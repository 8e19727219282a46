/*
 * Shows a list of inbox messages, one row per map, filling each row's date, title, read marker and
 * header from the map's string values. Rows of type "4" show the sender's avatar. The sender's
 * details come from a small cache or, on a miss, from a signed POST whose callback draws the
 * avatar and adds the reply to the cache. The cache is the list shared between getView and
 * httpClientUserInfo, and the image view's tag links a reply to the row it was requested for.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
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

public class PostMsgAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call; the HTTP callback works on its own ivHead argument, not on
	 * this field.
	 */
	private ViewHolder holder;
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Row data, held by reference. Keys read per row are Time, Title, Collecter, Is_Read and
	 * MsgType.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Sent as the "apiname" parameter, so it takes part in the signature.
	 */
	private String clientYBApi = "web.agent.detail";

	/**
	 * Avatar cache of single-entry maps, each mapping a sender id to the raw JSON "item" string
	 * from the server; searched linearly and only appended to.
	 */
	private LinkedList<Map<String, String>> tempLinkedList;

	public PostMsgAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList, boolean isRead) {
		this.layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.mLinkedList = mLinkedList;
		this.tempLinkedList = new LinkedList<Map<String, String>>();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On the reuse path this fresh holder is replaced by the one stored in the view's tag, so
		// child lookups happen only once per inflated view.
		this.holder = new ViewHolder();
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(
					R.layout.activity_a_mesage_inbox_item, null);
			holder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			holder.tvMsgContent = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
			holder.tvTradeName = (TextView) convertView
					.findViewById(R.id.tv_trade_name);
			holder.ivMsgPicture = (ImageView) convertView
					.findViewById(R.id.iv_msg_picture);
			holder.ivMsgImage = (CircularImageView) convertView
					.findViewById(R.id.iv_msg_image);
			holder.llMsgHead = (LinearLayout) convertView
					.findViewById(R.id.ll_msg_head);
			holder.llMessageRead = (LinearLayout) convertView
					.findViewById(R.id.ll_message_read);
			holder.llUnread = (LinearLayout) convertView
					.findViewById(R.id.ll_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing or empty Time or Title shows the placeholder "--.--" instead.
		if (mLinkedList.get(position).get("Time") != null
				&& !"".equals(mLinkedList.get(position).get("Time")))
			holder.tvDateTime.setText(mLinkedList.get(position).get("Time"));
		else
			holder.tvDateTime.setText("--.--");
		if (mLinkedList.get(position).get("Title") != null
				&& !"".equals(mLinkedList.get(position).get("Title")))
			holder.tvMsgContent
					.setText(mLinkedList.get(position).get("Title"));
		else
			holder.tvMsgContent.setText("--.--");

		// Sender id used as the cache key and as the avatar view's tag for type "4" rows.
		String strMsgId = "";
		if (mLinkedList.get(position).get("Collecter") != null
				&& !"".equals(mLinkedList.get(position).get("Collecter")))
			strMsgId = mLinkedList.get(position).get("Collecter");

		// Read state: a row counts as read when its Is_Read value is the string "true". Read rows
		// hide the unread marker and use the deep text colour, all others show it with red text.
		if (mLinkedList.get(position).get("Is_Read").equals(true)
				|| "true".equals(mLinkedList.get(position).get("Is_Read"))) {
			holder.llUnread.setVisibility(View.GONE);
			holder.tvMsgContent.setTextColor(mContext.getResources().getColor(
					R.color.deep_text_color));
		} else {
			holder.llUnread.setVisibility(View.VISIBLE);
			holder.tvMsgContent.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}

		// MsgType picks the header: "1", "2" and "3" get a fixed icon (the pressed variant when
		// read) and label, "4" gets the sender's avatar, any other non-empty value gets the
		// default icon, and a missing or empty type gets no_image.
		if (mLinkedList.get(position).get("MsgType") != null
				&& !"".equals(mLinkedList.get(position).get("MsgType"))) {
			if ("1".equals(mLinkedList.get(position).get("MsgType"))) {// 奖励消息
				holder.ivMsgImage.setVisibility(View.GONE);
				holder.llMsgHead.setVisibility(View.VISIBLE);
				if (mLinkedList.get(position).get("Is_Read").equals(true)
						|| "true".equals(mLinkedList.get(position)
								.get("Is_Read")))
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.rewards_press);
				else
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.rewards);
				holder.tvTradeName.setText("奖惩消息");
			} else if ("2".equals(mLinkedList.get(position).get("MsgType"))) {// 交易消息
				holder.ivMsgImage.setVisibility(View.GONE);
				holder.llMsgHead.setVisibility(View.VISIBLE);
				if (mLinkedList.get(position).get("Is_Read").equals(true)
						|| "true".equals(mLinkedList.get(position)
								.get("Is_Read")))
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.trading_press);
				else
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.trading);
				holder.tvTradeName.setText("交易消息");
			} else if ("3".equals(mLinkedList.get(position).get("MsgType"))) {// 系统消息
				holder.ivMsgImage.setVisibility(View.GONE);
				holder.llMsgHead.setVisibility(View.VISIBLE);
				if (mLinkedList.get(position).get("Is_Read").equals(true)
						|| "true".equals(mLinkedList.get(position)
								.get("Is_Read")))
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.msgmanager_press);
				else
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.msgmanager);
				holder.tvTradeName.setText("系统消息");
			} else if ("4".equals(mLinkedList.get(position).get("MsgType"))) {
				holder.llMsgHead.setVisibility(View.GONE);
				holder.ivMsgImage.setVisibility(View.VISIBLE);
				// Tagging the view with the sender id lets the async reply check that this
				// recycled view still belongs to the same sender before drawing into it.
				holder.ivMsgImage.setTag(strMsgId);
				// Default head shown until a cached or fetched avatar replaces it.
				holder.ivMsgImage
						.setBackgroundResource(R.drawable.a_my_head);
				boolean isRequest = true;
				// Cache hit: parse the stored JSON, load its "Image" URL through FinalBitmap (one
				// loader thread, 10 MB disk cache in the app files dir) and skip the request.
				for (Map<String, String> map : tempLinkedList) {
					if (map.containsKey(strMsgId)) {
						Map<String, String> tMap = new HashMap<String, String>();
						tMap = ParseJsonUtils.jsonToMap(map
								.get(strMsgId));
						FinalBitmap finalBitmap = FinalBitmap
								.create(mContext.getApplicationContext());
						finalBitmap.configBitmapLoadThreadSize(1);
						finalBitmap.configDiskCachePath(mContext
								.getApplicationContext().getFilesDir()
								.toString());
						finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 缓存10m
						finalBitmap
								.configLoadingImage(R.drawable.a_my_head);
						finalBitmap.display(holder.ivMsgImage,
								tMap.get("Image"));
						isRequest = false;
						break;
					}
				}
				// Cache miss fires a request per getView call until a reply for this id has been
				// cached.
				if (isRequest) {
					httpClientUserInfo(strMsgId, holder.ivMsgImage);
				}
			} else {// 默认消息
				holder.ivMsgImage.setVisibility(View.GONE);
				holder.llMsgHead.setVisibility(View.VISIBLE);
				if (mLinkedList.get(position).get("Is_Read").equals(true)
						|| "true".equals(mLinkedList.get(position)
								.get("Is_Read")))
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.msgmanager_press);
				else
					holder.ivMsgPicture
							.setBackgroundResource(R.drawable.msgmanager);
				holder.tvTradeName.setText("--.--");
			}

		} else {
			holder.ivMsgImage.setVisibility(View.GONE);
			holder.llMsgHead.setVisibility(View.VISIBLE);
			holder.ivMsgPicture.setBackgroundResource(R.drawable.no_image);
			holder.tvTradeName.setText("--.--");
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView tvDateTime, tvMsgContent, tvTradeName;
		ImageView ivMsgPicture;
		CircularImageView ivMsgImage;
		LinearLayout llMsgHead, llMessageRead, llUnread;
	}

	/**
	 * Fetches a sender's details through a signed POST and, on success, caches the reply and draws
	 * the avatar into ivHead. The parameters go into a sorted map, their values are joined in key
	 * order, APP_SECRET is appended, and the SHA-256 hash of that string is sent as "sign".
	 */
	public void httpClientUserInfo(String strUserId, final ImageView ivHead) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		// Returns -(obj2.compareTo(obj1)), which equals obj1.compareTo(obj2), so keys sort
		// ascending; the signature depends on this order.
		Map<String, String> map = new TreeMap<String, String>(new Comparator() {
			public int compare(Object obj1, Object obj2) {
				// 升序排序
				return -((String) obj2).compareTo((String) obj1);
			}
		});
		map.put("apiname", clientYBApi);
		map.put("timestamp", "" + System.currentTimeMillis());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when both are set, so a signed-out request carries neither.
		if (ZFApplication.getInstance().userPhone != null
				&& ZFApplication.getInstance().userCode != null) {
			map.put("uid", ZFApplication.getInstance().userPhone);
			map.put("ukey", ZFApplication.getInstance().userCode);
		}
		map.put("id", strUserId);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// Keys come out as apiname, app_key, cityid, id, timestamp, uid, ukey ("apiname" precedes
		// "app_key" because 'i' sorts before 'p').
		while (iter.hasNext()) {
			String key = iter.next();
			// the user key is not written to the log
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			// Values are joined with no separators or key names, e.g. "a" then "b" gives "ab".
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256((paramsString
				+ ConstantsConfig.APP_SECRET));
		params.put("sign", signString);
		// Cookies persist across app runs, so session cookies from earlier requests go out with
		// this one.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						// Failure does nothing beyond the base handler, so the row keeps the
						// default head and the next getView for this id will request again.
						super.onFailure(statusCode, headers,
								throwable, errorResponse);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("消息返回数据:" + response);
						// Dismisses any HUD currently shown.
						SimpleHUD.dismiss();
						try {
							// Draws and caches only when the server reports success and the view's
							// tag still equals the requested id; if the row was recycled for
							// another sender, the reply is dropped.
							if (response.getBoolean("issucc") && ivHead.getTag() != null && ivHead.getTag().equals(strUserId)) {
								Map<String, String> tempMap = new HashMap<String, String>();
								tempMap.put(strUserId, response.getString("item"));
								// Later getView calls for this id find it here and make no
								// request.
								tempLinkedList.add(tempMap);
								Map<String, String> map = new HashMap<String, String>();
								map = ParseJsonUtils.jsonToMap(response
										.getString("item"));
								FinalBitmap finalBitmap = FinalBitmap
										.create(mContext
												.getApplicationContext());
								// Three loader threads here versus one on the cache-hit path, with
								// no_image as the placeholder while loading.
								finalBitmap.configBitmapLoadThreadSize(3);
								finalBitmap
										.configDiskCachePath(mContext
												.getApplicationContext()
												.getFilesDir().toString());
								finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 缓存10m
								finalBitmap.configLoadingImage(R.drawable.no_image);
								finalBitmap.display(ivHead,
										map.get("Image"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
