package com.veldetix.zhaofang.ui.thirdpartyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 自带一个头部，始终在位置0（关闭下拉刷新时高度为0），调用方的头部排在其后。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	// 刷新、加载更多回调
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;// 调用方的滚动监听
	private TextView tvHeader, tvFooter;
	private int mReadyHeight;// 松开即刷新的高度
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading;
	private String mRefreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		tvHeader = (TextView) inflater.inflate(R.layout.activity_app_xlistview_header, null);
		addHeaderView(wrap(tvHeader), null, false);
		tvFooter = (TextView) inflater.inflate(R.layout.activity_app_xlistview_footer, null);
		tvFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(wrap(tvFooter), null, false);
	}

	// ListView 把行高0当作自适应：头部、底部放进 FrameLayout，高度0才真正隐藏
	private View wrap(View view) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return frame;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		tvFooter.setText("查看更多");
		tvFooter.getLayoutParams().height = enable ? LayoutParams.WRAP_CONTENT : 0;
		tvFooter.requestLayout();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		tvFooter.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			tvFooter.setText("加载中");
			mListener.onLoadMore();
		}
	}

	// 设置头部高度并显示对应状态
	private void setHeaderHeight(int height) {
		String state = mPullRefreshing ? "正在刷新" : height >= mReadyHeight ? "松开刷新" : "下拉刷新";
		tvHeader.setText(mRefreshTime.length() > 0 ? state + "\n最后更新：" + mRefreshTime : state);
		tvHeader.getLayoutParams().height = Math.max(height, 0);
		tvHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = tvHeader.getLayoutParams().height;
			// 在顶部下拉时拉出头部
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || dy > 0)) {
				setHeaderHeight(height + (int) (dy / 1.8f));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:// 抬起：够高则刷新，否则收回
			if (mEnablePullRefresh && !mPullRefreshing && tvHeader.getLayoutParams().height >= mReadyHeight) {
				mPullRefreshing = true;
				setHeaderHeight(mReadyHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到最后一行时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
