package com.veldetix.zhaofang.ui.popactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veldetix.zhaofang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 筛选弹窗的回答：点选、"不限"、取消（共用部分），以及大厅"更多"的两级选择
 */
@RunWith(RobolectricTestRunner.class)
public class PopActSActivityTest {

	// 以调用方的附加参数启动
	private static <T extends Activity> T start(Class<T> cls, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_popact);
	}

	private static void click(Activity activity, int position) {
		list(activity).performItemClick(null, position, position);
	}

	@Test
	public void pickAnswersBtnIdWithNameAndValue() {
		// 管理列表的"状态"（HousingManagerActivity传btnID 0）
		PopActSActivity activity = start(PopActSActivity.class, new Intent().putExtra("btnID", 0));
		click(activity, 2);
		assertTrue(activity.isFinishing());
		assertEquals(0, shadowOf(activity).getResultCode());
		assertEquals("已成交", shadowOf(activity).getResultIntent().getStringExtra("Name"));
		assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("Value"));

		// "分类"（btnID 1）的"不限"带回空值
		activity = start(PopActSActivity.class, new Intent().putExtra("btnID", 1));
		click(activity, 0);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("不限", shadowOf(activity).getResultIntent().getStringExtra("Name"));
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("Value"));
	}

	@Test
	public void cancelAnswersNoData() {
		// 应标状态（MineHouseYBActivity传btnID 0和TakeinCount）
		PopActSingleActivity activity = start(PopActSingleActivity.class,
				new Intent().putExtra("btnID", 0).putExtra("TakeinCount", "2"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void moreFilterAnswersBothLevels() {
		// 房源大厅的"更多"（btnID 2，seltype为当前发布分类：3租赁时多出租赁类型）
		PopActActivity activity = start(PopActActivity.class, new Intent().putExtra("btnID", 2).putExtra("seltype", "3"));
		assertEquals(6, list(activity).getCount());
		click(activity, 2);
		assertFalse(activity.isFinishing());
		click(activity, 1);
		assertTrue(activity.isFinishing());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals("保底佣金", data.getStringExtra("Name"));
		assertEquals("min.cms", data.getStringExtra("Value"));
		assertEquals("1000元以下", data.getStringExtra("Name2"));
		assertEquals("1", data.getStringExtra("Value2"));
	}
}
