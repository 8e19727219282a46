package com.veldetix.zhaofang.model;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 选择列表数据（PopWinActivity）：每行 {"Name":名称, "Value":代码}，按显示顺序
 */
public class HousData {

	// 区域：代码、名称
	private static final String[] AREAS = { "1", "东城区", "2", "西城区", "3", "朝阳区", "4", "海淀区", "5", "丰台区" };

	// 商圈：按区域顺序，每区三个，代码为 区域代码+两位序号
	private static final String[][] BUSINESS_AREAS = {
			{ "王府井", "东直门", "崇文门" },
			{ "西单", "金融街", "德胜门" },
			{ "国贸", "望京", "三里屯" },
			{ "中关村", "五道口", "公主坟" },
			{ "方庄", "丽泽", "六里桥" } };

	// 由 代码、名称 成对的数组生成列表
	private static LinkedList<Map<String, String>> list(String... valueName) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = 0; i + 1 < valueName.length; i += 2) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Value", valueName[i]);
			map.put("Name", valueName[i + 1]);
			list.add(map);
		}
		return list;
	}

	// 数字列表：from..to，名称为 数字+desc
	private static LinkedList<Map<String, String>> numbers(int from, int to, String desc) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = from; i <= to; i++) {
			list.addAll(list(String.valueOf(i), i + desc));
		}
		return list;
	}

	// 区域
	public static LinkedList<Map<String, String>> getAreaList() {
		return list(AREAS);
	}

	// 商圈（所选区域下）
	public static LinkedList<Map<String, String>> getBusinessAreaList(String areaId) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		for (int i = 0; i < BUSINESS_AREAS.length; i++) {
			if (AREAS[i * 2].equals(areaId)) {
				for (int j = 0; j < BUSINESS_AREAS[i].length; j++) {
					list.addAll(list(areaId + "0" + (j + 1), BUSINESS_AREAS[i][j]));
				}
			}
		}
		return list;
	}

	// 房屋类型
	public static LinkedList<Map<String, String>> getTypeList() {
		return list("1", "住宅", "2", "公寓", "3", "别墅", "4", "商铺", "5", "写字楼");
	}

	// 室、楼层：1..no
	public static LinkedList<Map<String, String>> getRoomTypeList(int no, String desc) {
		return numbers(1, no, desc);
	}

	// 厅、卫：0..no
	public static LinkedList<Map<String, String>> getRoomTypeList2(int no, String desc) {
		return numbers(0, no, desc);
	}

	// 建筑年代：今年起往前year年
	public static LinkedList<Map<String, String>> getYearList(int year) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		int now = Calendar.getInstance().get(Calendar.YEAR);
		for (int y = now; y > now - year; y--) {
			list.addAll(list(String.valueOf(y), y + "年"));
		}
		return list;
	}

	// 装修状况
	public static LinkedList<Map<String, String>> getDecoList() {
		return list("1", "毛坯", "2", "简装", "3", "精装", "4", "豪装");
	}

	// 房屋朝向
	public static LinkedList<Map<String, String>> getDireList() {
		return list("1", "东", "2", "南", "3", "西", "4", "北", "5", "南北", "6", "东西");
	}

	// 产权性质
	public static LinkedList<Map<String, String>> getPropList() {
		return list("1", "商品房", "2", "经济适用房", "3", "房改房", "4", "自建房");
	}

	// 带看方
	public static LinkedList<Map<String, String>> getTakeLookList() {
		return list("1", "我方带看", "2", "合作方带看");
	}

	// 签约方
	public static LinkedList<Map<String, String>> getPartList() {
		return list("1", "我方签约", "2", "合作方签约");
	}

	// 分成比例（我方:合作方），12为只按保底
	public static LinkedList<Map<String, String>> getDividList() {
		return list("1", "5:5", "2", "6:4", "3", "4:6", "4", "7:3", "5", "3:7", "12", "只按保底");
	}

	// 分成方式：1按中介费分成，2按业绩提成分成
	public static LinkedList<Map<String, String>> getDividWayList() {
		return list("1", "按中介费分成", "2", "按业绩提成分成");
	}

	// 公开方式：2为仅好友可见
	public static LinkedList<Map<String, String>> getPubList() {
		return list("1", "公开", "2", "仅好友");
	}

	// 租金单位
	public static LinkedList<Map<String, String>> getRentUnit() {
		return list("1", "元/㎡/天", "2", "元/月", "3", "元/㎡/月");
	}

	// 租赁类型
	public static LinkedList<Map<String, String>> getLeaseList() {
		return list("1", "整租", "2", "合租");
	}

	// 投诉类型
	public static LinkedList<Map<String, String>> getComplaintTypeList() {
		return list("1", "虚假信息", "2", "违反合作约定", "3", "恶意竞争", "4", "其他");
	}
}
