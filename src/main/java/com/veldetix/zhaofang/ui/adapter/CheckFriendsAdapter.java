/*
 * Lists friends, each with an avatar, a name and a check box, for choosing among them. The
 * selection state is kept in a static map from row position to Boolean, which the constructor
 * resets to false for every row and which other classes can read or replace through the static
 * getter and setter. getView reads that map to set each check box, so a row's state follows its
 * position and not the recycled view.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class CheckFriendsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	// 保存是否选中的信息的一个map集合。int代表的是position ，Boolean代表是否选中
	private static HashMap<Integer, Boolean> isSelected;
	private String friendID;
	// 从activity传过来的数据源
	private LinkedList<Map<String, String>> mLinkedList;

	public CheckFriendsAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList1) {
		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mLinkedList = mLinkedList1;
		isSelected = new HashMap<Integer, Boolean>();
		// Run after the list is assigned, because it walks the list and marks each position 0 to
		// size-1 as unselected.
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		for (int i = 0; i < mLinkedList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CheckFriendsAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return mLinkedList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_b_public_for_friends_item, null);
			holder = new ViewHolder();
			holder.civ_image = (CircularImageView) convertView.findViewById(R.id.civ_image);// 头像
			holder.txt_personName = (TextView) convertView.findViewById(R.id.txt_personName);// 姓名
			holder.cb_isCheck = (CheckBox) convertView.findViewById(R.id.cb_isCheck);// 是否选中
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null row shows the placeholder avatar, the "--.--" name and an unchecked box.
		if (mLinkedList.get(position) != null) {
			// 有值时操作顺序分别为：头像、姓名、是否选中
			holder.civ_image.setImageResource(R.drawable.no_image);
			holder.civ_image.setTag(mLinkedList.get(position).get("FocusedImage"));
			String imgUrl = mLinkedList.get(position).get("FocusedImage");

			// A new FinalBitmap is created and configured on each bind, with three threads, a 10
			// MB disk cache in the internal files directory and the no_image placeholder, and then
			// starts loading the avatar URL.
			FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());// 初始化FinalBitmap模块
			finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载个数
			finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());// 设置磁盘缓存地址
			finalBitmap.configDiskCacheSize(1024 * 1024 * 10); // 缓存大小为10M
			finalBitmap.configLoadingImage(R.drawable.no_image);
			finalBitmap.display(holder.civ_image, imgUrl);

			// A missing or empty name falls back to "--.--".
			if (mLinkedList.get(position).get("FocusedName")!=null&&!"".equals(mLinkedList.get(position).get("FocusedName"))) {
				holder.txt_personName.setText(mLinkedList.get(position).get("FocusedName"));
			} else {
				holder.txt_personName.setText("--.--");
			}

			// Overwritten on every bind, so it holds the Focused id of the row bound last, not of
			// any selected row.
			friendID = mLinkedList.get(position).get("Focused");

			// Positions that have no entry in the map, such as rows added after construction, show
			// as unchecked.
			if (getIsSelected().get(position) != null) {
				holder.cb_isCheck.setChecked(getIsSelected()
						.get(position));  
			} else {
				holder.cb_isCheck.setChecked(false);
			}

		} else {
			// 无值时操作从上到下分别为：头像、姓名、是否选中
			holder.civ_image.setImageResource(R.drawable.no_image);
			holder.txt_personName.setText("--.--");
			holder.cb_isCheck.setChecked(false);
		}
		return convertView;
	}

	// 头部部分字体效果
	private SpannableString getClickableSpan(String Str) {
		SpannableString spanableInfo = new SpannableString(Str);
		// The spans cover index 2 up to, but not including, the last character. In "已选12人" (length
		// 5) this colours indices 2 and 3, the "12", orange rgb(247, 73, 22) at 16dp.
		spanableInfo.setSpan(null, 2, spanableInfo.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)),
				2, spanableInfo.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 2,
				spanableInfo.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	// 处理复用的问题，防止多个checkbox同时选中的问题
	public static class ViewHolder {
		public CircularImageView civ_image;
		public TextView txt_personName;
		public CheckBox cb_isCheck;

	}
}
