package com.veldetix.zhaofang.commom;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（15位、18位）
 */
public class IdcardUtils {

	// 18位校验码加权因子与校验码
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	/**
	 * 有效返回""，否则返回提示信息
	 */
	public static String IDCardValidate(String idcard) throws ParseException {
		String id = idcard.toUpperCase(Locale.ROOT);
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// 15位全为数字；18位前17位为数字，末位为数字或X
		if (!id.matches("\\d{15}|\\d{17}[\\dX]")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外都应为数字";
		}
		// 出生日期：15位为6-11位(yyMMdd，19xx年)，18位为7-14位(yyyyMMdd)
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(birth, pos);
		if (date == null || pos.getIndex() != 8 || birth.compareTo("19000101") < 0 || date.after(new Date())) {
			return "身份证出生日期无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHT[i];
			}
			if (CHECK.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
