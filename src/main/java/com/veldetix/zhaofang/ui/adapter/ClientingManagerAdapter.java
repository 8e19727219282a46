package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;

import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

/**
 * 我发布的合作客源（agent.coop.client.list的行）：同HousingManagerAdapter，按客源的键显示
 */
public class ClientingManagerAdapter extends HousingManagerAdapter {

	public ClientingManagerAdapter(Context context, LinkedList<Map<String, String>> linkedList, ListItemClickHelp callback) {
		super(context, linkedList, callback);
		isClient = true;
	}
}
