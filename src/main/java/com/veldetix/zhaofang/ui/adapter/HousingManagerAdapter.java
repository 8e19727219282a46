package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 我发布的合作房源（agent.coop.house.list的行）。"管理"按钮经ListItemClickHelp回报，which为按钮id。
 * 客源（isClient）和应标列表由子类沿用同一行布局。
 */
public class HousingManagerAdapter extends BaseAdapter {

	// 行内按钮
	private static final int[] BUTTONS = { R.id.btn_manage, R.id.btn_d_c, R.id.btn_d_e, R.id.btn_complaints };

	protected LinkedList<Map<String, String>> mLinkedList;
	// true：行为客源
	protected boolean isClient;
	private ListItemClickHelp callback;
	private LayoutInflater layoutInflater;
	private FinalBitmap finalBitmap;

	public HousingManagerAdapter(Context context, LinkedList<Map<String, String>> linkedList, ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		mLinkedList = linkedList;
		this.callback = callback;
		finalBitmap = FinalBitmap.create(context.getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(context.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		finalBitmap.configLoadingImage(R.drawable.no_img);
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

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_coop_item, null);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_housing_logo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tvDivided = (TextView) convertView.findViewById(R.id.tv_divided);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_coop_state);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_update_time);
			// 行本身的tag留给应标行（"yes"），ViewHolder按id另存
			convertView.setTag(R.id.ll_coop_item, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.ll_coop_item);
		}

		Map<String, String> row = mLinkedList.get(position);
		Map<String, String> map = getListing(row);
		holder.tvTitle.setText(map.get("Title"));
		holder.tvDivided.setText("分成：" + map.get("Divided_RateName") + "  保底：" + map.get("Mini_Commission") + "元");
		if (isClient) {
			// 客源：类型图标、意向区域户型面积、价格区间
			boolean lease = "3".equals(map.get("Need_Type"));
			holder.ivLogo.setImageResource(lease ? R.drawable.c_item_lease : R.drawable.c_item_second);
			holder.tvDesc.setText(map.get("RegionName") + " " + map.get("Room_TypeName") + " " + map.get("Min_Area") + "-" + map.get("Max_Area") + "㎡");
			holder.tvPrice.setText(map.get("Min_Total_Price") + "-" + map.get("Max_Total_Price") + (lease ? "元/月" : "万元"));
		} else {
			// 房源：图片、区域户型面积、总价（出售）或租金（出租）
			holder.ivLogo.setImageResource(R.drawable.no_img);
			finalBitmap.display(holder.ivLogo, map.get("Pic"));
			holder.tvDesc.setText(map.get("RegionName") + " " + map.get("Rooms") + "室" + map.get("Halls") + "厅" + map.get("Toilets") + "卫 " + map.get("Area") + "㎡");
			holder.tvPrice.setText("3".equals(map.get("Coop_Type")) ? map.get("Unit_Price") + map.get("UnitName") : map.get("Total_Price") + "万元");
		}
		String time = map.get("UpdateTime");
		holder.tvTime.setText(time != null ? time.split(" ")[0] : "");
		holder.tvState.setText(getState(row));

		final View item = convertView;
		for (final int id : BUTTONS) {
			View btn = convertView.findViewById(id);
			btn.setVisibility(isShown(id, row) ? View.VISIBLE : View.GONE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(item, parent, position, id);
				}
			});
		}
		return convertView;
	}

	// 行所对应的房源或客源
	protected Map<String, String> getListing(Map<String, String> row) {
		return row;
	}

	// 状态文字：House_Status 3已成交，4已完成，其余合作中；并带参与人数
	protected String getState(Map<String, String> row) {
		String status = row.get("House_Status");
		return ("3".equals(status) ? "已成交" : "4".equals(status) ? "已完成" : "合作中") + "  " + row.get("Takein_Count") + "人参与";
	}

	// 管理列表只显示"管理"
	protected boolean isShown(int id, Map<String, String> row) {
		return id == R.id.btn_manage;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		TextView tvDesc;
		TextView tvDivided;
		TextView tvPrice;
		TextView tvState;
		TextView tvTime;
	}
}
