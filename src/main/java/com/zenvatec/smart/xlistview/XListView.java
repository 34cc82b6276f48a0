/*
 * ListView with a fixed header and a load-more footer. The constructor adds an empty,
 * non-selectable header and a footer text, and updateFooter keeps the footer's visibility and
 * label in step with two flags. A footer click calls startLoadMore, which sets the loading flag
 * and calls onLoadMore. The caller must call stopLoadMore to clear that flag before another load
 * can start. The refresh methods have empty bodies.
 */
package com.zenvatec.smart.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvatec.smart.util.Ui;

/**
 * 带“加载更多”底栏的ListView。
 * 第0行是空的刷新头（列表位置从它算起）；调用方都关闭了刷新，所以它不显示也不刷新。
 * 底栏在开启加载更多时显示，点击时调用onLoadMore。
 */
public class XListView extends ListView {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private TextView mFooterText;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new LinearLayout(context), null, false);

		int pad = Ui.dp2px(context, 10);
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
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新：调用方都传false，刷新头不显示
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	/**
	 * 开启或关闭加载更多（关闭时底栏不显示）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mPullLoading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
	}

	private void startLoadMore() {
		// A second click while loading, or any click while disabled, returns here, so onLoadMore
		// is not called twice for one load.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateFooter() {
		// GONE rather than INVISIBLE, so a disabled footer takes no space.
		mFooterText.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		mFooterText.setText(mPullLoading ? "正在加载..." : "加载更多");
	}
}
