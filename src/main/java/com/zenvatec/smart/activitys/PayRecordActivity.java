/*
 * Shows the user's payment records in an XListView, one page per request. Loading at start, on a
 * result of 1 for request code 0, on refresh and on load-more each posts a 1000 ms delayed task to
 * uHandler, which sets page and calls getData with the flag "init", "ref" or "add". getData
 * fetches the page on a worker thread, then on the main thread hides the loading bar, stops the
 * list indicators, checks the status and merges the converted rows into dlist. dlist backs
 * mAdapter, so dlist changes reach the screen once the adapter is notified or reset.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.PayRecordVO;
import com.zenvatec.smart.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists payment records one page at a time. Page counts from 1: init and refresh reset it to 1,
 * and each load-more adds one before fetching and takes it back when the fetch fails.
 */
public class PayRecordActivity extends Activity implements XListView.IXListViewListener{
	private int posi = 0;
	/**
	 * Message code for mHandler that hides the re_load overlay.
	 */
	private final int BAR_CLOSE = 2;
	public static PayRecordActivity instance;
	public static PayRecordVO pvo; 
	/**
	 * Backing list of mAdapter; each map is one row, keyed as in the adapter's from-array, plus
	 * "pvo".
	 */
	public ArrayList<HashMap<String, Object>> dlist;
	private RelativeLayout re_load;
	private XListView mListView;
	private SimpleAdapter mAdapter;
	private int page = 1;
	private ProgressDialog progressDialog;
	private android.os.Handler uHandler;
	
	/**
	 * Created on the main thread with the activity, so its messages are handled there even when
	 * sent from getData's callbacks.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// For a SHOW_TOAST message, msg.obj must be a String; it is the toast text.
			case GValue.SHOW_TOAST:
				String text = (String)msg.obj;
				Ui.showToast(PayRecordActivity.this, text,Toast.LENGTH_SHORT);
				break;
			case BAR_CLOSE:
				re_load.setVisibility(View.GONE);
				break;
			}
		};
	};
	/**
	 * 初始化ListView 
	 */
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
	
		// Static reference to the most recently created instance; each onCreate overwrites it and
		// onDestroy clears it.
		instance = this;
		re_load = (RelativeLayout) findViewById(R.id.re_load_pay);
		mListView = (XListView) findViewById(R.id.techan_xListView_pay);
		// Pull-to-load-more is on, while pull-to-refresh is turned off below.
		mListView.setPullLoadEnable(true);//加载更多
		dlist = new ArrayList<HashMap<String,Object>>();
		// The keys bind in order to the row views: title_img to R.id.title_img, title to p_title,
		// desc to p_desc, amount to p_amount. The adapter reads dlist directly, so the list is
		// edited in place rather than replaced.
		mAdapter = new SimpleAdapter(PayRecordActivity.this, dlist,  
				R.layout.list_item_pay, new String[] { "title_img","title","desc","amount"},  
                new int[] { R.id.title_img,R.id.p_title,R.id.p_desc,R.id.p_amount}); 
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(false);
		uHandler = new android.os.Handler();

		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from page 1 only for request code 0 with result code 1; other results change
		// nothing.
		if(requestCode == 0 && resultCode == 1){
			init();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	private void init(){
		// uHandler was created on the main thread, so getData is called there after a 1000 ms delay.
		uHandler.postDelayed(new Runnable() {
			public void run() {
				page  = 1;
				getData("init");
			}
		}, 1000);
	}
	
	private void getData(final String flag){
		// The request runs on a worker thread, and its result is handled on the main thread.
		new Thread() {
			public void run() {
				// page is read here on the worker thread, as a decimal string, for example page 2
				// gives "2".
				final Map<String, Object> map = Bo.getPayRecord(PayRecordActivity.this,page+"");
				runOnUiThread(new Runnable() {
					public void run() {
						// Sent before any check, so the overlay is hidden and both list indicators
						// stop on every outcome, failures included.
						mHandler.obtainMessage(BAR_CLOSE).sendToTarget();
						onLoad();
						if(map == null){
							if(flag.equals("add"))page--;// the failed page is asked for again next time
							Bo.closeProgressShowTost(null, mHandler, getString(R.string.network_not_available));return;
						}
						// The map must hold an Integer under "httpStatus", because unboxing a
						// missing value throws.
						int httpStatus = (Integer) map.get("httpStatus");
						String code = (String) map.get("code");
						String message = (String) map.get("message");
						// A result of -1 from checkHttpStatus ends the handling; a load-more page
						// is then given back.
						if(Bo.checkHttpStatus(PayRecordActivity.this, null, mHandler, httpStatus, code, message) == -1){
							if(flag.equals("add"))page--;
							return;
						}
						List<PayRecordVO> vos = (List<PayRecordVO>)map.get("payRecordList");
						// convertList turns a null record list into an empty one, so a missing
						// "payRecordList" yields no rows.
						List<HashMap<String, Object>> hmList = convertList(vos);
						// For init the rows replace dlist, and the add runnable then notifies the
						// adapter and scrolls to the top.
						if(flag.equals("init")){
							if(hmList!=null){
								dlist.clear();
								dlist.addAll(hmList);
							}
							handler_upd.post(add);
						}
						if(flag.equals("add")){
							if(hmList!=null){
								// An empty page ends load-more. For example, if page 3 returns no
								// records, pulling up stops fetching, and page stays 3.
								if(hmList.size()>0){
									dlist.addAll(hmList);
									mAdapter.notifyDataSetChanged();
								}else{
									mListView.setPullLoadEnable(false);
								}
							}else{
								mHandler.obtainMessage(GValue.SHOW_TOAST,"加载失败！请稍后重试。").sendToTarget();
							}
						} else if(flag.equals("ref")){
							if(hmList != null){
								dlist.clear();
								dlist.addAll(hmList);
								// Setting the adapter again redraws the list from its top, and
								// page goes back to 1 for the next load-more.
								mListView.setAdapter(mAdapter);
								page = 1;
							}else{
								mHandler.obtainMessage(GValue.SHOW_TOAST,"刷新失败！请稍后重试。").sendToTarget();
							}
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * Builds one row map per record, in record order. The title joins String.valueOf(amount), the
	 * currency text and the payment type, for example amount 10 and type "X" gives "10.0元 (X)".
	 * Only type 0 gets the lock image; other rows have no "title_img" key. "pvo" keeps the record
	 * itself in the row but is bound to no view.
	 */
	private List<HashMap<String, Object>> convertList(List<PayRecordVO> vos){
		List<HashMap<String, Object>> hmList = null;
		if(vos == null)return new ArrayList<HashMap<String,Object>>();
		hmList = new ArrayList<HashMap<String,Object>>();
		for(int i = 0; i < vos.size(); i++){
			PayRecordVO vo = vos.get(i);
			int type = vo.getType();
			double amount = vo.getAmount();
			String paymentTypeStr = vo.getPaymentTypeStr();
			String stateStr = vo.getStateStr();
			String createDate = vo.getCreateDate();
			HashMap<String, Object> hm = new HashMap<String, Object>();
			if(type == 0){
				hm.put("title_img", R.drawable.lock);
			}
			hm.put("title",String.valueOf(amount)+"元 ("+paymentTypeStr+")");
			hm.put("desc",createDate);
			hm.put("amount",stateStr);
			hm.put("pvo", vo);
			hmList.add(hm);
		}
		return hmList;
	}
	
	
	@Override
	public void onRefresh() {
		uHandler.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				getData("ref");
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore() {
		uHandler.postDelayed(new Runnable() {
			public void run() {
				// page moves ahead before the fetch, and getData takes it back if the request
				// fails.
				page ++;
				getData("add");
			}
		}, 1000);
	}
	/**
	 * Called after every response so the header and footer indicators stop, and the refresh-time
	 * label updates.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	/**
	 * Posted after an init load: hides the overlay, refreshes rows and moves to the first item.
	 */
	private Runnable add = new Runnable() { 
        @Override 
        public void run() { 
            // 返回数据后执行刷新   
        	re_load.setVisibility(View.GONE);
        	mAdapter.notifyDataSetChanged();
        	mListView.setSelection(0); 
			mListView.setSelectionAfterHeaderView();
			mListView.smoothScrollToPosition(0);//平滑的额滚动到顶部
        } 
    }; 
	
	/**
	 * Created on the main thread, so the add runnable posted to it runs there.
	 */
	private Handler handler_upd = new android.os.Handler(); 
	
	/**
	 * Dismisses progressDialog when one is set, on any message.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        };
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only a first back press, with repeat count 0, finishes the screen; the method returns
    	// false for every key.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
    	return false;
    }
    
    public void pay_record_back(View view){
    	finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The check keeps the reference when an older instance is destroyed after a newer one has
    	// set it.
    	if (instance == this) {
    		instance = null;
    	}
    }
}
