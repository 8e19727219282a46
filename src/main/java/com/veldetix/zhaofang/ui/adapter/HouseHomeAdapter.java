/*
 * Fills housing listing rows from maps keyed by field name, reusing rows through a ViewHolder
 * stored in each row's tag. A single image loader, created at construction, downloads each row's
 * "Pic" into a rounded image view behind a placeholder. Because rows are recycled, each optional
 * field sets its visibility both ways on every bind, and "Coop_Type" decides which price is shown.
 * getItem and getItemId both return the position.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HouseHomeAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private ViewHolder holder;

    private LinkedList<Map<String, String>> mLinkedList;

    private Context mContext;

    private FinalBitmap finalBitmap;

    public HouseHomeAdapter(Context context, LinkedList<Map<String, String>> linkedList) {

        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mLinkedList = linkedList;
        // initFinalBitmap reads mContext, so it runs only after the context is assigned.
        initFinalBitmap();
    }

    private void initFinalBitmap() {

        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // Three download threads, a disk cache of 10 * 1024 * 1024 bytes in the app files
        // directory, and the placeholder shown while loading.
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        finalBitmap.configLoadingImage(R.drawable.no_img);
    }

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is made on each call but is replaced by the tagged one when a row is
        // recycled.
        holder = new ViewHolder();
        // Reapplies the same placeholder set in initFinalBitmap before every bind.
        finalBitmap.configLoadingImage(R.drawable.no_img);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_b_hourecoop_item, null);

            holder.ivHousingLogo = (RoundImageView) convertView.findViewById(R.id.iv_housing_logo);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

            holder.tvHouseType = (TextView) convertView.findViewById(R.id.tv_house_type);

            holder.tvRegion = (TextView) convertView.findViewById(R.id.tv_region);

            holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house);

            holder.tvRooms = (TextView) convertView.findViewById(R.id.tv_rooms);

            holder.tvHalls = (TextView) convertView.findViewById(R.id.tv_halls);

            holder.tvToilets = (TextView) convertView.findViewById(R.id.tv_toilets);

            holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);

            holder.tvDividedRate = (TextView) convertView.findViewById(R.id.tv_divided_rate);

            holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);

            holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_divided_way);

            holder.tvFastTime = (TextView) convertView.findViewById(R.id.tv_fast_time);

            holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);

            holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);

            holder.tvHouseHallDistance = (TextView) convertView.findViewById(R.id.tv_house_hall_distance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets both background and image to the placeholder so a recycled row does not show the
        // previous listing's picture while the new one downloads.
        holder.ivHousingLogo.setBackgroundResource(R.drawable.no_img);
        holder.ivHousingLogo.setImageResource(R.drawable.no_img);
        finalBitmap.display(holder.ivHousingLogo, mLinkedList.get(position).get("Pic"));

        holder.tvTitle.setText(mLinkedList.get(position).get("Title"));

        holder.tvHouseType.setText(mLinkedList.get(position).get("House_TypeName"));

        // The region field is hidden on every bind.
        holder.tvRegion.setVisibility(View.GONE);

        holder.tvHouse.setText(mLinkedList.get(position).get("House"));

        holder.tvRooms.setText(mLinkedList.get(position).get("Rooms"));

        holder.tvHalls.setText(mLinkedList.get(position).get("Halls"));

        holder.tvToilets.setText(mLinkedList.get(position).get("Toilets"));

        holder.tvArea.setText(mLinkedList.get(position).get("Area"));

        holder.tvDividedRate.setText(mLinkedList.get(position).get("Divided_RateName"));

        holder.tvMiniCommission.setText(mLinkedList.get(position).get("Mini_Commission"));

        // "UpdateTime" must have at least ten characters; its first ten are shown, and a null or
        // shorter value throws out of getView.
        String time = mLinkedList.get(position).get("UpdateTime");
        // With no divided-way name, the view is hidden and the time is shown bare; otherwise the
        // name is shown and the time is padded with four spaces. Both branches set visibility
        // because a recycled row may carry the other state.
        if (((mLinkedList.get(position).get("Divided_WayName")) == null)
                || "".equals(mLinkedList.get(position).get("Divided_WayName"))) {
            holder.tvDividedWay.setVisibility(View.GONE);
            holder.tvFastTime.setText(time.substring(0, 10));
        } else {
            holder.tvDividedWay.setText(mLinkedList.get(position).get("Divided_WayName"));
            holder.tvDividedWay.setVisibility(View.VISIBLE);
            holder.tvFastTime.setText("    " + time.substring(0, 10));
        }

        // "1" shows "Total_Price" with a fixed unit label, and "3" shows "Unit_Price" with the
        // unit from "UnitName"; any other type leaves the recycled row's previous price and unit.
        if ("1".equals(mLinkedList.get(position).get("Coop_Type"))) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
            holder.tvUnit.setText("万");
        } else if ("3".equals(mLinkedList.get(position).get("Coop_Type"))) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
            holder.tvUnit.setText(mLinkedList.get(position).get("UnitName"));
        }

        holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
        // The distance is shown only when "distanceName" is non-empty, and visibility is set in
        // both branches because rows are recycled.
        if ((mLinkedList.get(position).get("distanceName") == null)
                || "".equals(mLinkedList.get(position).get("distanceName"))) {
            holder.tvHouseHallDistance.setVisibility(View.GONE);
        } else {
            holder.tvHouseHallDistance.setVisibility(View.VISIBLE);
            holder.tvHouseHallDistance.setText(mLinkedList.get(position).get("distanceName"));
        }

        return convertView;
    }

    /**
     * Holds one row's views; it is filled once at inflation and reused through the row's tag.
     */
    public static class ViewHolder {

        RoundImageView ivHousingLogo;

        TextView tvTitle;

        TextView tvHouseType;

        TextView tvRegion;

        TextView tvHouse;

        TextView tvRooms;

        TextView tvHalls;

        TextView tvToilets;

        TextView tvArea;

        TextView tvDividedRate;

        TextView tvMiniCommission;

        TextView tvDividedWay;

        TextView tvFastTime;

        TextView tvTotalPrice;

        TextView tvUnit;

        TextView tvTakeinCount;

        TextView tvHouseHallDistance;

    }
}
