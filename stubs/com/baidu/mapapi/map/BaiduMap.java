// 代替百度地图 SDK 的 com.baidu.mapapi.map.BaiduMap：不显示地图，图层设置不起作用，标注交给MapView以文字显示。
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_SATELLITE = 2;

	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	// 添加标注后MapView以文字显示其坐标
	public void addOverlay(OverlayOptions option) {
		if (option instanceof MarkerOptions) {
			view.marker = (MarkerOptions) option;
			view.invalidate();
		}
	}
}
