/*
 * Lists notices in a pull-to-refresh list that loads one page at a time from the server. Pulling
 * down runs a background task in mode 0, which fetches page 1 and replaces the list. Pulling up
 * runs mode 1, which fetches the page after currentPage and appends it. Each fetch goes through
 * getData on the worker thread and then posts the list change to the main thread, where
 * onPostExecute redraws the adapter and ends the refresh animation. Toasts raised on the worker
 * thread travel through mHandler, and tapping an item opens its URL in NoticeWebActivity.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.DateUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.NoticeVO;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssistantActivity extends Activity {

	private List<NoticeVO> datas;
	PullToRefreshListView noticeListView;
	ListView actualListView;
	
	private MyAssistantAdapter adapter;
	/**
	 * Last page that was loaded; load asks for the page after it, and refresh resets it to 1.
	 */
	private int currentPage = 1;
	// 要操作的条目的position
	private int posi = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant);
		
		noticeListView = (PullToRefreshListView)findViewById(R.id.noticeListView);
		init();
	}

	private void init() {
		setPullToRefresh();
		// 设置可以下拉刷新啊
		noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 设置上次更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新："+DateUtil.getRefTime(AssistantActivity.this));
				new GetDataTask(0).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 设置上次更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新："+DateUtil.getRefTime(AssistantActivity.this));
				new GetDataTask(1).execute();
			}
		});
		noticeListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		datas = new ArrayList<NoticeVO>();
		adapter = new MyAssistantAdapter(this, datas);
		noticeListView.setAdapter(adapter);
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				posi = position;
				// The position counts the pull header, so the item is read through the list.
				NoticeVO vo = (NoticeVO) parent.getItemAtPosition(posi);
				Intent intent = new Intent(AssistantActivity.this, NoticeWebActivity.class);
				intent.putExtra("type", "notice");
				intent.putExtra("url", vo.getUrl());
				intent.putExtra("title", vo.getTitle());
				startActivity(intent);
			}
		});
		// The first page is fetched once on creation, the same way a pull-down fetches it.
		new GetDataTask(0).execute();
	}

	private void refresh() {
		final List<NoticeVO> data = getData(1);
		// datas backs the adapter, so it is changed on the main thread only, before onPostExecute.
		runOnUiThread(new Runnable() {
			public void run() {
				// Both non-null branches reset the page and replace the contents, so an empty
				// first page clears the list. A null result from a failed request leaves the shown
				// items and currentPage as they were.
				if(data!=null && data.size()>0){
					currentPage = 1;
					datas.clear();
					datas.addAll(data);
				} else if(data!=null && data.size()==0){
					currentPage = 1;
					datas.clear();
					datas.addAll(data);
				}
			}
		});
	}

	private void load() {
		final List<NoticeVO> data = getData(currentPage+1);
		runOnUiThread(new Runnable() {
			public void run() {
				// The page only advances when the server returns items. With page 1 shown, a
				// pull-up asks for page 2. Three items move currentPage to 2, while an empty list
				// shows the last-page toast and keeps it at 1, so the next pull-up asks for page 2
				// again.
				if(data!=null && data.size()>0){
					currentPage = currentPage+1;
					datas.addAll(data);
				} else if(data!=null && data.size()==0){
					mHandler.obtainMessage(GValue.SHOW_TOAST, "已经到最后一页了！").sendToTarget();
				}
			}
		});
	}

	class GetDataTask extends AsyncTask<Void, Void, String[]> {
		int mode;
		
		GetDataTask(int mode){
			this.mode = mode;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			if(mode==0){
				refresh();
			} else if(mode==1){
				load();
			}
			// The result is unused. refresh and load hand the fetched items to the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			adapter.notifyDataSetChanged();
			// This also runs when getData returned null, so the pull indicator is reset after a
			// failed request as well.
			noticeListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Created with the activity on the main thread, so getData can queue toasts to it from the
	 * worker thread and they are shown on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GValue.SHOW_TOAST:
				String text = (String) msg.obj;
				Ui.showToast(AssistantActivity.this, text, Toast.LENGTH_SHORT);
				break;

			}
		};
	};

	/**
	 * page is the page number. Returns null on failure, otherwise the "noticeList" entry of the
	 * response map.
	 */
	private List<NoticeVO> getData(int page) {
		Map map = Bo.getNoticeList(this, String.valueOf(page), 2);
		if (map == null) {
			mHandler.obtainMessage(GValue.SHOW_TOAST, "网络不给力！").sendToTarget();
			return null;
		}
		int httpStatus = (Integer) map.get("httpStatus");
		String code = (String) map.get("code");
		String message = (String) map.get("message");
		// checkHttpStatus gets the status, code and message from the response map and reports -1
		// when it rejects them; that case returns null, like a network failure, so the list stays
		// unchanged.
		int checkResult = Bo.checkHttpStatus(AssistantActivity.this, null, mHandler, httpStatus, code, message);
		if (checkResult == -1) {
			return null;
		} else {
			return (List<NoticeVO>) map.get("noticeList");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void assistant_back(View v) {
		finish();
	}

	/**
	 * 设置pull to refresh的属性
	 */
	private void setPullToRefresh() {
		// BOTH enables the pull-down header and the pull-up footer, which trigger the two refresh
		// callbacks registered in init.
		noticeListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新的提示语的，拉动时、下一拉刷新、松手刷新
		ILoadingLayout startLabels = noticeListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");// 刚开始拉动时的提示语
		startLabels.setRefreshingLabel("刷新中...");// 刷新时的提示语
		startLabels.setReleaseLabel("松开刷新");// 手松开后开始刷新时候的提示语
		// 设置上拉刷新的提示语
		ILoadingLayout endLabels = noticeListView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载下一页");// 刚开始拉动时的提示语
		endLabels.setRefreshingLabel("加载中...");// 刷新时的提示语
		endLabels.setReleaseLabel("松开加载下一页");// 手松开后开始刷新时候的提示语
	}

}
