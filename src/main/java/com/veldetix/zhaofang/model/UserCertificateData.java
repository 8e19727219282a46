package com.veldetix.zhaofang.model;

/**
 * 认证资料：各项初始为null
 */
public class UserCertificateData {

	private static UserCertificateData instance;

	public String ukey;             //会话key
	public String image;            //个人照片地址
	public String credentialslmage; //证件照片地址
	public String name;             //真实姓名
	public String credentials;      //身份证号码

	public static UserCertificateData getInstance() {
		if (instance == null) {
			instance = new UserCertificateData();
		}
		return instance;
	}
}
