package com.veldetix.zhaofang.pic;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 各页面选中的图片：同一类的路径表与位图表下标一一对应
 */
public class BitmapCompression {
	public static List<String> indoorPathList = new ArrayList<String>();// 室内
	public static List<Bitmap> indoorBmpList = new ArrayList<Bitmap>();
	public static List<String> roomTypePathList = new ArrayList<String>();// 户型
	public static List<Bitmap> roomTypeBmpList = new ArrayList<Bitmap>();
	public static List<String> communityPathList = new ArrayList<String>();// 小区
	public static List<Bitmap> communityBmpList = new ArrayList<Bitmap>();
	public static List<String> lookLogPathList = new ArrayList<String>();// 带看日志
	public static List<Bitmap> lookLogBmpList = new ArrayList<Bitmap>();
	public static List<String> CRPathList = new ArrayList<String>();// 投诉举报
	public static List<Bitmap> CRBmpList = new ArrayList<Bitmap>();
	public static List<String> InputPathList = new ArrayList<String>();// 二手房成交合同
	public static List<Bitmap> InputBmpList = new ArrayList<Bitmap>();
	public static List<String> RentPathList = new ArrayList<String>();// 租房成交合同
	public static List<Bitmap> RentBmpList = new ArrayList<Bitmap>();
	public static List<Bitmap> pictureList = new ArrayList<Bitmap>();// 详情页图片
}
