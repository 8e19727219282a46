package com.veldetix.zhaofang.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;

import java.util.List;

/**
 * 选图网格（室内图）：显示已选图片，不足5张时末尾多一格“添加”。
 * 其他选图网格只换所读的图片表。
 */
public class SelectIndoorGridAdapter extends BaseAdapter {

	private static final int MAX_NUM = 5;// 每类最多5张
	private Context context;
	private List<Bitmap> bmpList;

	public SelectIndoorGridAdapter(Context context) {
		this(context, BitmapCompression.indoorBmpList);
	}

	protected SelectIndoorGridAdapter(Context context, List<Bitmap> bmpList) {
		this.context = context;
		this.bmpList = bmpList;
	}

	// 选中项（调用方均设为0），网格不显示选中
	public void setSelectedPosition(int position) {
	}

	@Override
	public int getCount() {
		return bmpList.size() < MAX_NUM ? bmpList.size() + 1 : bmpList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < bmpList.size() ? bmpList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = cell(context, convertView, parent);
		// 最后一格为“添加”
		if (position == bmpList.size()) {
			iv.setImageResource(android.R.drawable.ic_input_add);
		} else {
			iv.setImageBitmap(bmpList.get(position));
		}
		return iv;
	}

	// 方形图片格（复用旧格）
	static ImageView cell(Context context, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return (ImageView) convertView;
		}
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setBackgroundResource(R.drawable.corners_line_bg);
		int size = ((GridView) parent).getColumnWidth();
		iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
		return iv;
	}
}
