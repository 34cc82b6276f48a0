package com.zenvatec.smart.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvatec.smart.util.Ui;

/**
 * 带刷新头和“加载更多”底栏的ListView。
 * 刷新头是列表的第0行（列表位置从它算起）：开启刷新时显示，点击调用onRefresh；
 * 底栏在开启加载更多时显示，点击或滚动到底部时调用onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private String mRefreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = Ui.dp2px(context, 10);

		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(pad, pad, pad, pad);
		mHeaderText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(this);
		updateHeader();
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 开启或关闭刷新（关闭时刷新头不显示）
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		updateHeader();
	}

	/**
	 * 开启或关闭加载更多（关闭时底栏不显示）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		updateHeader();
	}

	public void stopLoadMore() {
		mPullLoading = false;
		updateFooter();
	}

	/**
	 * 设置刷新头显示的最近更新时间
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeader();
	}

	private void startRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		updateHeader();
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeader() {
		mHeaderText.setVisibility(mEnablePullRefresh ? View.VISIBLE : View.GONE);
		String text = mPullRefreshing ? "正在刷新..." : "点击刷新";
		if (!"".equals(mRefreshTime)) {
			text += "\n最近更新：" + mRefreshTime;
		}
		mHeaderText.setText(text);
	}

	private void updateFooter() {
		mFooterText.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		mFooterText.setText(mPullLoading ? "正在加载..." : "加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底栏时加载更多
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
