/*
 * Shows a paged list of withdrawal records and lets the user open one. onCreate binds a
 * SimpleAdapter to dlist and calls init, which loads page 1 after a delay. getData fetches a page
 * on a worker thread and applies it on the UI thread; its type "init", "ref" or "add" decides
 * whether dlist is replaced or appended. XListView calls onRefresh and onLoadMore, which set page
 * before calling getData. Tapping a row stores its WithdrawalVO in the static wvo and opens
 * CancelWithdrewActivity; a result code of 1 reloads from page 1.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.WithdrawalVO;
import com.zenvatec.smart.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录类
 */
public class WithdrewRecord extends Activity implements
        XListView.IXListViewListener {
	/**
	 * Holds the record of the row tapped last, set on the worker thread just before
	 * CancelWithdrewActivity is started.
	 */
	public static WithdrawalVO wvo;
    /**
     * Points to the most recently created instance, assigned in onCreate.
     */
    public static WithdrewRecord instance ;
    /**
     * List position of the last tap, reduced by one before indexing dlist, so position 1 reads
     * dlist entry 0.
     */
    private int posi = 0 ;

	private XListView mListView;
	private SimpleAdapter mAdapter;
	private Handler uHandler;
	private RelativeLayout re_load;
	private ProgressDialog progressDialog;
	private final int BAR_CLOSE = 2;
	// 当前页面
	private int page = 1;
    /**
     * Backing list of mAdapter; each map holds the keys title, desc, amount and wvo, and it is
     * changed only on the UI thread.
     */
    public ArrayList<HashMap<String, Object>> dlist ;
	/**
	 * Created during field initialization, so messages are handled on the main thread: SHOW_TOAST
	 * shows msg.obj as a toast, BAR_CLOSE hides the loading bar.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据加载失败
			case GValue.SHOW_TOAST:
				String text = (String) msg.obj;
				Ui.showToast(WithdrewRecord.this, text, Toast.LENGTH_SHORT);
				break;
			// 关闭数据加载中提示条
			case BAR_CLOSE:
				re_load.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrew_record);
		instance = this;
		re_load = (RelativeLayout) findViewById(R.id.re_load);
		mListView = (XListView) findViewById(R.id.techan_xListView);
		this.mListView.setPullLoadEnable(true);
		 dlist = new ArrayList<HashMap<String, Object>>();
		// 设置listview数据
		mAdapter = new SimpleAdapter(this,dlist,
				R.layout.list_items, new String[] { "title", "desc", "amount"},
				new int[] { R.id.w_title, R.id.w_desc, R.id.w_amount });
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		this.mListView.setPullRefreshEnable(false);
		uHandler = new Handler();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                posi = position;
				// The record lookup and activity start run on a new thread that first prepares a
				// Looper.
				new Thread() {
					public void run() {
						Looper.prepare();
                        wvo = (WithdrawalVO) dlist.get(posi-1).get("wvo");
						Intent intent = new Intent();
						intent.setClass(WithdrewRecord.this,
								CancelWithdrewActivity.class);

						// Request code 0 is the one onActivityResult checks.
						startActivityForResult(intent, 0);
						Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
						Looper.loop();// 启动消息循环
					}
				}.start();

			}
		});
		init();
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only request 0 answered with result 1 reloads the list; every other combination just
		// reaches super.
		switch(requestCode){
			case 0:
				switch (resultCode) {
					case 1:
						init();
						break;
					default:
						break;
				}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 任务初始化
	 */
	private void init() {
		// Waits 1000 ms, then resets page and fetches the first page as "init".
		uHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getData("init");
			}
		}, 1000);

	}
	/**
	 * 加载数据
	 *
	 * @param type
	 */
	private void getData(final String type) {
        // The request runs on a worker thread, and its result is handled on the main thread.
        new Thread() {
            public void run() {
                // A null map is treated as a network failure below.
                final Map<String, Object> map = Bo.getWithdrawalList(WithdrewRecord.this,String.valueOf(page));
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The loading bar and the list's refresh and load indicators are stopped
                        // before any result check, so they stop on failure too.
                        mHandler.obtainMessage(BAR_CLOSE).sendToTarget();
                        onLoad();
                        if (map == null) {
                        	if (type.equals("add")) page--;// the failed page is asked for again next time
                        	Bo.closeProgressShowTost(null, mHandler,
                        		getString(R.string.network_not_available));
                        	return;
                        }
                        int httpStatus = (Integer) map.get("httpStatus");
                        String code = (String) map.get("code");
                        String message = (String) map.get("message");
                        // A result of -1 stops processing; for "add" the page counter is rolled
                        // back, as in the null case.
                        int checkResult = Bo.checkHttpStatus(WithdrewRecord.this, null, mHandler, httpStatus,
                        		code, message);
        
                        if (checkResult == -1) {
                        	if (type.equals("add")) page--;
                        	return;
                        }
                        List<WithdrawalVO> list =(List<WithdrawalVO>) map.get("withdrawleList");
                        // convertList turns a null list into an empty one.
                        List<HashMap<String, Object>> clist = convertList(list);
                        // "init" replaces the contents and posts add, which refreshes the adapter
                        // and scrolls to the top.
                        if (type.equals("init")) {
                            if (clist != null) {
                                dlist.clear();
                                dlist.addAll(clist);
                            }
                            handler_upd.post(add);
                        }
                        if (type.equals("add")) {
                            // For "add", rows are appended; an empty page, such as page 3
                            // returning 0 items, turns off pull-to-load since no records remain.
                            if (clist != null && clist.size() > 0) {
                                dlist.addAll(clist);
                                mAdapter.notifyDataSetChanged();
                            } else if (clist != null && clist.size() == 0) {
                                // 数据加载完毕
                                mListView.setPullLoadEnable(false);
                            } else {
                                mHandler.obtainMessage(GValue.SHOW_TOAST, "加载失败！请稍后重试。").sendToTarget();
                            }
                        } else if (type.equals("ref")) {
                            // For "ref", the contents are replaced, the adapter is set again and
                            // page returns to 1.
                            if (clist != null && clist.size() >= 0) {
                                dlist.clear();
                                dlist.addAll(clist);
                                mListView.setAdapter(mAdapter);
                                page = 1;
                            } else {
                                mHandler.obtainMessage(GValue.SHOW_TOAST, "刷新失败！请稍后重试。").sendToTarget();
                            }
                        }
                    }
                });
            }
        }.start();
    }

	/**
	 * Created on the main thread, so add runs there when posted.
	 */
	private Handler handler_upd = new Handler();

	@SuppressWarnings("unchecked")
	Runnable add = new Runnable() {
		@Override
		public void run() {
			re_load.setVisibility(View.GONE);

			mAdapter.notifyDataSetChanged();
			mListView.setSelection(0);
			mListView.setSelectionAfterHeaderView();
			mListView.smoothScrollToPosition(0);
		}
	};
    /**
     * Builds one adapter row per record: amount 100.0 gives the title "100.0 元", the creation date
     * becomes desc, and the "amount" key holds the state text.
     */
    private List<HashMap<String, Object>> convertList(List<WithdrawalVO> list) {
        if (list == null) {
            return new ArrayList<HashMap<String, Object>>();
        }
        List<HashMap<String, Object>> clist = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < list.size(); i++) {
            WithdrawalVO vo = list.get(i);
            String createDate = vo.getCreateDate();
            double amount = vo.getAmount();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", amount+" 元");
            map.put("desc", createDate);
            map.put("amount", vo.getStateStr());
            map.put("wvo", vo);
            clist.add(map);
        }
        return clist;
    }
	

	/**
	 * 更新加载数据
	 */
	@Override
	public void onRefresh() {
		uHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getData("ref");
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so after page 1 this asks for page 2.
		uHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page +=1;
				getData("add");
			}
		}, 1000);
	}

	/**
	 * 停止刷新和加载，并更新刷新时间
	 */
	private void onLoad() {
		// Ends both the refresh and load-more animations and sets the shown refresh time to "刚刚".
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 系统返回键拦截
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat finishes the activity; false is returned for every key, so the event
		// is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * 点击返回
	 */
	public void w_record_back(View v) {
		// Click handler that takes the clicked View and closes the screen.
		this.finish();
	}



	/**
	 * Dismisses progressDialog on any message, when one exists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
}
