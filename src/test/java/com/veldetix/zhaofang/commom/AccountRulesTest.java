package com.veldetix.zhaofang.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * 账号相关的规则：JSON 解析、手机号、邮箱与身份证号校验
 */
public class AccountRulesTest {

	@Test
	public void jsonValuesComeBackAsText() {
		Map<String, String> map = ParseJsonUtils.jsonToMap("{\"a\":null,\"b\":2,\"agent\":{\"Name\":\"张三\"}}");
		assertEquals("", map.get("a"));
		assertEquals("2", map.get("b"));
		assertEquals("张三", ParseJsonUtils.jsonToMap(map.get("agent")).get("Name"));
		assertEquals(2, ParseJsonUtils.jsonToList("[{\"x\":\"1\"},{\"x\":\"2\"}]").size());
	}

	@Test
	public void mobileAndEmailChecks() {
		assertTrue(RegexVerifyUtils.VildateMobile("13800000000"));
		assertFalse(RegexVerifyUtils.VildateMobile("1380000000"));
		assertTrue(RegexVerifyUtils.VildateEmail("agent@example.com"));
		assertFalse(RegexVerifyUtils.VildateEmail("agent@"));
	}

	@Test
	public void idCardCheckDigitDateAndLength() throws Exception {
		assertEquals("", IdcardUtils.IDCardValidate("11010519491231002X"));
		assertEquals("", IdcardUtils.IDCardValidate("110105491231002"));
		assertNotEquals("", IdcardUtils.IDCardValidate("110105194912310021"));   //校验位错误
		assertNotEquals("", IdcardUtils.IDCardValidate("110105194913310023"));   //月份无效
		assertNotEquals("", IdcardUtils.IDCardValidate("1101051949"));
	}
}
