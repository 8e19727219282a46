package com.veldetix.zhaofang.commom;

/**
 * 格式校验：手机号、邮箱
 */
public class RegexVerifyUtils {

	// 11位手机号，1开头，第二位3-9
	public static boolean VildateMobile(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean VildateEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
