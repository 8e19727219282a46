package com.veldetix.zhaofang.model;

/**
 * 注册过程中的用户数据（手机号、验证码）
 */
public class UserData {

	private static UserData instance;

	public String phone;
	public String code;

	public static UserData getInstance() {
		if (instance == null) {
			instance = new UserData();
		}
		return instance;
	}
}
