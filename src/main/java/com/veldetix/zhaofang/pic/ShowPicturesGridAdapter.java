package com.veldetix.zhaofang.pic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 只读的图片网格：按地址加载每张图片（成交合同）
 */
public class ShowPicturesGridAdapter extends ArrayAdapter<String> {

	public ShowPicturesGridAdapter(Context context, ArrayList<String> picList) {
		super(context, 0, picList);
	}

	// 选中项（调用方设为0），网格不显示选中
	public void setSelectedPosition(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = SelectIndoorGridAdapter.cell(getContext(), convertView, parent);
		FinalBitmap.create(getContext()).display(iv, getItem(position));
		return iv;
	}
}
