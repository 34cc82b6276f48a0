/*
 * Shows one withdrawal request taken from WithdrewRecord.wvo and lets the user cancel it while it
 * is still pending. canceltx shows a progress dialog and starts a worker thread that sends the
 * cancel request with the request id. handler dismisses the dialog and mHandler shows toasts, both
 * on the main thread. On success the activity sets result code 1 and finishes.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.WithdrawalVO;

/**
 * 取消提现申请
 *
 */
public class CancelWithdrewActivity extends Activity {

	private ProgressDialog progressDialog;
	private Button cancel_tx_btn;
	private TextView tv_createTime,tv_amount,tv_state,tv_account,tv_remark;
	private WithdrawalVO wvo;
	public static CancelWithdrewActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_withdrew);
		instance = this;
		// WithdrewRecord.wvo must be set before this activity starts, because every field shown
		// below is read from it.
		wvo = WithdrewRecord.wvo;
		
		tv_createTime = (TextView)findViewById(R.id.tv_createTime);
		tv_amount = (TextView)findViewById(R.id.tv_amount);
		tv_state = (TextView)findViewById(R.id.tv_state);
		tv_account = (TextView)findViewById(R.id.tv_account);
		tv_remark = (TextView)findViewById(R.id.tv_remark);
		cancel_tx_btn = (Button)findViewById(R.id.cancel_tx_btn);
		
		String createDate = wvo.getCreateDate();
		double money = wvo.getAmount();
		int state = wvo.getState();
		String stateStr = wvo.getStateStr();
		String remark = wvo.getRemark();
		// The cancel button is only shown for a pending request. For other states the layout's
		// default visibility applies.
		if(state == GValue.STATE_REQUESTED){
			cancel_tx_btn.setVisibility(View.VISIBLE);
		}
		String account = wvo.getAccountId();
		int type = wvo.getType();
		// Type 0 replaces the account with a cash label, and types 1 and 2 append a WeChat or
		// Alipay label to the account id. Any other type shows the bare account id.
		if(type==0){
			account = "现金";
		} else if(type==1){
			account +="（微信）";
		} else if(type==2){
			account +="（支付宝）";
		}
		tv_createTime.setText(createDate);
		tv_amount.setText(String.valueOf(money));
		tv_state.setText(stateStr);
		tv_account.setText(account);
		tv_remark.setText("备注："+remark);
	}

	public void canceltx(View v){
		progressDialog = Ui.showProcessDialog(this, "取消申请中...", handler);
		
		// The request runs on a worker thread that prepares a Looper first. The looper is quit
		// before Looper.loop(), so the thread ends after cancelTx returns.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				cancelTx();
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			}
		}.start();
	}
	
	private void cancelTx(){
		MsgVO msg = Bo.cancelTx(this, String.valueOf(wvo.getId()));
		
		// The dialog is dismissed as soon as the request returns, before the result is checked, so
		// it is closed on the failure paths below as well as on success.
		handler.sendEmptyMessage(0);
		if(msg==null){
			Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));
			return;
		}
		
		String code = msg.getCode();
		String message = msg.getMessage();
		int httpStatus = msg.getHttpStatus();
		// A -1 from checkHttpStatus means the response was rejected; the activity then stays open
		// with no result set.
		int checkResult = Bo.checkHttpStatus(CancelWithdrewActivity.this, handler, mHandler, httpStatus, code, message);
		if(checkResult==-1){
			return;
		}
		mHandler.obtainMessage(GValue.SHOW_TOAST, "取消提现成功！").sendToTarget();
		// Result code 1 lets the caller tell that the request was cancelled.
		this.setResult(1);
		this.finish();
	}
	
	/**
	 * progressDialog is assigned in canceltx before the worker starts, so it is already set when
	 * this dismiss message arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GValue.SHOW_TOAST:
				String text = (String) msg.obj;
				Ui.showToast(CancelWithdrewActivity.this, text, Toast.LENGTH_SHORT);
				break;

			}
		};
	};

	public void cancel_w_back(View v){
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
