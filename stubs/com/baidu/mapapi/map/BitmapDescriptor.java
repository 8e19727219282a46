// 代替百度地图 SDK 的 com.baidu.mapapi.map.BitmapDescriptor：标注图标（资源id）。
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
