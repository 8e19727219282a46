/*
 * Holds the logged-in user's profile, tokens, ratings and many screen-to-screen values as public
 * mutable fields on one shared object reached through getInstance. Other code reads and writes
 * these fields directly; for example, ScoreCalcUtils reads strIntegral. clearData blanks most of
 * them back to empty values.
 */
package com.veldetix.zhaofang;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZFApplication extends Application {
	
	public String userName;//用户名
	public String userPhoto;//用户头像
	public String userPWD;//用户密码
	public String userCode;
	public String userPhone;//用户手机号
	public String myID = "";//我的id
	public String myUid = "";//我的Uid
	public String myOauth = "";
	public String myToken = "";//我的token
	public String myOpenid = "";//openid
	public String myAppid = "";//appid
	public String authStatus = "";
	public float strHzcx = 0.00f;
	public float strHzrq = 0.00f;
	public float strYwzy = 0.00f;
	public int strHonest;//诚信度
	public int strZeal;//热情度
	public int strExprise = 0;//地产专家
	public String tempStr = "";
	public int strIntegral = 0;//个人积分
	public String houseId;
	/**
	 * Holds two comma-separated numbers and starts as "0.0,0.0", but clearData sets it to an empty
	 * string, so readers must handle both forms.
	 */
	public String BDPoint = "0.0,0.0";
	public String clientLeasetype;
	public String strID;
	public String strState;
	public String strMsgTitle;
	public String strMsgTime;
	public String strMsgContent;
	public String strImgPath;
	public String clientId;
	public String clientTempStr;
	public Map<String,String> clientTempMap;
	public String puberID = "";//发布者ID
	public String contractType = "";
	public String friendType = "1";
	public int msg = 0;
	public String tempID = "";
	/**
	 * Static slot that only getInstance fills; nothing else in this class assigns it.
	 */
	private static ZFApplication instance = null;
	public Map<String,String> tempMap = new HashMap<String,String>();
	public ArrayList<Map<String,String>> tempPicMap = new ArrayList<Map<String,String>>();
	public ArrayList<Activity> activityList = new ArrayList<Activity>();
	public ArrayList<Integer> ints = new ArrayList<Integer>();
	public Map<String,String> tempMsgMap = new HashMap<String, String>();
	public Map<String,String> mLinkedListItem = new HashMap<String, String>();
	public String someFriendIDs = "-1";
	/**
	 * These are boxed, so they stay null until set, while clearData sets them to 0.0 rather than
	 * back to null.
	 */
	public Double latitude;
	public Double longitude;
	public String sign = "";
	public String cityId="1";
	public String houseType="1";
	public String secondOrRent="1";
	public String myRegion = "";
	public String myBussArea = "";
	public String strkey = "";
	public String strHouseName = "";
	public String strMark = "";
	
	/**
	 * Creates the shared object with the plain constructor on the first call and returns that same
	 * object on every later call.
	 */
	public static ZFApplication getInstance(){
		if(instance==null){
			instance = new ZFApplication();
		}
		return instance;
	}
	
	/**
	 * Resets string fields to "" and the score floats, strIntegral, latitude and longitude to
	 * zero. It leaves strHonest, strZeal, strExprise, msg, strMark, cityId, houseType,
	 * secondOrRent and all maps and lists untouched. Fields whose defaults were "1" or "0.0,0.0"
	 * also end up as empty strings.
	 */
	public void clearData(){
		userName = "";
		userPhoto = "";
		userPWD = "";
		userCode ="";
		userPhone = "";
		myID = "";
		myUid = "";
		myOauth = "";
		myToken = "";
		myOpenid = "";
		myAppid = "";
		authStatus ="";
		strHzcx = 0.00f;
		strHzrq = 0.00f;
		strYwzy = 0.00f;
		tempStr = "";
		strIntegral = 0;
		houseId = "";
		BDPoint = "";
		clientLeasetype = "";
		strID = "";
		strState = "";
		strMsgTitle = "";
		strMsgTime = "";
		strMsgContent = "";
		strImgPath = "";
		clientId = "";
		clientTempStr = "";
		puberID = "";
		contractType = "";
		friendType = "";
		tempID = "";
		someFriendIDs = "";
		latitude = 0.0;
		longitude = 0.0;
		sign = "";
		myRegion = "";
		myBussArea = "";
		strkey = "";
		strHouseName = "";
	}
}
