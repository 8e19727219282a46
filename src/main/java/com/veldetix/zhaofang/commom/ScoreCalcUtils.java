/*
 * Two static helpers for score display. calcScore turns three numeric strings into an up, down or
 * equal arrow, and calcIntegral maps the shared user's strIntegral to the top of its points band.
 */
package com.veldetix.zhaofang.commom;

import com.veldetix.zhaofang.ZFApplication;

public class ScoreCalcUtils {
	
	/**
	 * 比较我的分数，门店的平均值，门店的最低值
	 */
	public static String calcScore(String myScore, String avgScore, String minScore) {
		String strScore;
		// Double.valueOf throws NumberFormatException on text that is not a number and
		// NullPointerException on null, so callers must pass numeric strings.
		Double dbMyScore = Double.valueOf(myScore);
		Double dbAvgScore = Double.valueOf(avgScore);
		Double dbMinScore = Double.valueOf(minScore);
		// The arrow follows the sign of the ratio, so the sign of the divisor matters too: my 80,
		// avg 70 and min 60 give -10/10 = -1 and "↑". If avg equals min, a different score divides
		// by zero to an infinity with the numerator's sign. An equal score gives NaN, which fails
		// both tests and lands on "=".
		if (((dbAvgScore-dbMyScore)/(dbAvgScore-dbMinScore))<0) {
			strScore = "↑";
		} 
		else if(((dbAvgScore-dbMyScore)/(dbAvgScore-dbMinScore))>0) {
			strScore = "↓";
		}
		else {
			strScore = "=";
		}
		return strScore;
	}
	
	/**
	 * 根据个人积分得出当前等级的积分上限。
	 */
	public static int calcIntegral() {
		// Stays 0 when strIntegral is negative or at least 10000001, since no band matches.
		int number = 0;
		// Each band returns its inclusive upper bound; for example, 45 falls in 41..90 and yields
		// 90. These bounds equal the ShowISLevel.nums entries minus one.
		if (ZFApplication.getInstance().strIntegral>=0&&ZFApplication.getInstance().strIntegral<11) {
			number = 10;
		}else if (ZFApplication.getInstance().strIntegral>=11&&ZFApplication.getInstance().strIntegral<41) {
			number = 40;
		}else if (ZFApplication.getInstance().strIntegral>=41&&ZFApplication.getInstance().strIntegral<91) {
			number = 90;
		}else if (ZFApplication.getInstance().strIntegral>=91&&ZFApplication.getInstance().strIntegral<151) {
			number = 150;
		}else if (ZFApplication.getInstance().strIntegral>=151&&ZFApplication.getInstance().strIntegral<251) {
			number = 250;
		}else if (ZFApplication.getInstance().strIntegral>=251&&ZFApplication.getInstance().strIntegral<501) {
			number = 500;
		}else if (ZFApplication.getInstance().strIntegral>=501&&ZFApplication.getInstance().strIntegral<1001) {
			number = 1000;
		}else if (ZFApplication.getInstance().strIntegral>=1001&&ZFApplication.getInstance().strIntegral<2001) {
			number = 2000;
		}else if (ZFApplication.getInstance().strIntegral>=2001&&ZFApplication.getInstance().strIntegral<5001) {
			number = 5000;
		}else if (ZFApplication.getInstance().strIntegral>=5001&&ZFApplication.getInstance().strIntegral<10001) {
			number = 10000;
		}else if (ZFApplication.getInstance().strIntegral>=10001&&ZFApplication.getInstance().strIntegral<20001) {
			number = 20000;
		}else if (ZFApplication.getInstance().strIntegral>=20001&&ZFApplication.getInstance().strIntegral<50001) {
			number = 50000;
		}else if (ZFApplication.getInstance().strIntegral>=50001&&ZFApplication.getInstance().strIntegral<100001) {
			number = 100000;
		}else if (ZFApplication.getInstance().strIntegral>=100001&&ZFApplication.getInstance().strIntegral<200001) {
			number = 200000;
		}else if (ZFApplication.getInstance().strIntegral>=200001&&ZFApplication.getInstance().strIntegral<500001) {
			number = 500000;
		}else if (ZFApplication.getInstance().strIntegral>=500001&&ZFApplication.getInstance().strIntegral<1000001) {
			number = 1000000;
		}else if (ZFApplication.getInstance().strIntegral>=1000001&&ZFApplication.getInstance().strIntegral<2000001) {
			number = 2000000;
		}else if (ZFApplication.getInstance().strIntegral>=2000001&&ZFApplication.getInstance().strIntegral<5000001) {
			number = 5000000;
		}else if (ZFApplication.getInstance().strIntegral>=5000001&&ZFApplication.getInstance().strIntegral<10000001) {
			number = 10000000;
		}
		return number;
	}

}
