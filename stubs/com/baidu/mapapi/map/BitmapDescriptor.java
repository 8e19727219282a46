// 代替百度地图 SDK 的 com.baidu.mapapi.map.BitmapDescriptor：标注图标（不显示，无内容）。
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
