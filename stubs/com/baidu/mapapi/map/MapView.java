// 代替百度地图 SDK 的 com.baidu.mapapi.map.MapView：不画地图，有标注时以文字显示标注的经纬度。
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	MarkerOptions marker;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (marker != null && marker.position != null) {
			canvas.drawText(marker.position.latitude + ", " + marker.position.longitude, 8, getHeight() / 2f, paint);
		}
	}
}
