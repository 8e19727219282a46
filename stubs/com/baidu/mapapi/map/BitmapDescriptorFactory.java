// 代替百度地图 SDK 的 com.baidu.mapapi.map.BitmapDescriptorFactory：由资源创建标注图标。
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
