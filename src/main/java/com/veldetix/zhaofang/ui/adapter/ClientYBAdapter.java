package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我应标的客源（agent.join.list的行，客源在"client"中）：同HouseYBAdapter
 */
public class ClientYBAdapter extends HouseYBAdapter {

	public ClientYBAdapter(Context context, LinkedList<Map<String, String>> linkedList) {
		super(context, linkedList);
		listingKey = "client";
		isClient = true;
	}
}
