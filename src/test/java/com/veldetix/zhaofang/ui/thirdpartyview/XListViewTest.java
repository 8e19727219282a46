package com.veldetix.zhaofang.ui.thirdpartyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private Activity activity;
	private XListView list;
	private int loads, callerScrolls;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
	}

	// 如房源管理页：关闭下拉刷新，再加两个头部，数据从位置3开始
	@Test
	public void ownHeaderAtPositionZeroWithPullRefreshOff() {
		list.setPullRefreshEnable(false);
		View header = new View(activity), header2 = new View(activity);
		list.addHeaderView(header);
		list.addHeaderView(header2);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));

		ListAdapter adapter = list.getAdapter();
		assertEquals(3, list.getHeaderViewsCount());
		assertSame(header, adapter.getView(1, null, list));
		assertSame(header2, adapter.getView(2, null, list));
		assertEquals("a", list.getItemAtPosition(3));
	}

	@Test
	public void footerClickLoadsMoreOnce() {
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		list.setPullLoadEnable(true);
		ListAdapter adapter = list.getAdapter();
		TextView footer = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);

		footer.performClick();
		footer.performClick();// 加载中不重复请求
		assertEquals(1, loads);
		assertEquals("加载中", footer.getText().toString());
		list.stopLoadMore();
		assertEquals("查看更多", footer.getText().toString());
	}

	// 头部未下拉、加载更多关闭时不占位置
	@Test
	public void hiddenHeaderAndFooterTakeNoSpace() {
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		list.setPullLoadEnable(false);
		layOut();
		assertEquals(0, list.getChildAt(0).getHeight());
		assertEquals(0, list.getChildAt(2).getHeight());
	}

	private void layOut() {
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	// 滚到最后一行时加载更多，调用方的滚动监听仍收到事件
	@Test
	public void scrollToLastRowLoadsMoreAndReachesCallerListener() {
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setPullLoadEnable(true);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				callerScrolls++;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		layOut();

		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		assertEquals(1, callerScrolls);
	}
}
