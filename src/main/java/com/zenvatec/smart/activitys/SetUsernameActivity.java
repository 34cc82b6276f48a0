/*
 * Prefills the name field from the stored user and checks the input on the UI thread. It then
 * sends the change through Bo.userInfoUpd on a worker thread. The worker reports back through two
 * handlers: handler dismisses the progress dialog on any message, and mHandler shows the text of a
 * GValue.SHOW_TOAST message. A null response reports no network, and a -1 from Bo.checkHttpStatus
 * ends the worker. Otherwise the stored user is reloaded with Bo.getUserInfo, the dialog closed, a
 * success toast shown and the activity finished.
 */
package com.zenvatec.smart.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.DataCheckUtil;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.UpdUserInfoVO;
import com.zenvatec.smart.vo.UserInfoVO;

/**
 * User name change. The stored name is prefilled; on success the stored user is reloaded.
 */
public class SetUsernameActivity extends Activity {
	public static SetUsernameActivity instance;
	/**
	 * Written on the UI thread before the worker starts, then read by the worker.
	 */
	String username;
	private ProgressDialog progressDialog;
	private EditText et_username;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		};
	};

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GValue.SHOW_TOAST){
				String text = (String)msg.obj;
				Ui.showToast(SetUsernameActivity.this, text,Toast.LENGTH_SHORT);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_username);
		instance = this;
		et_username = (EditText) findViewById(R.id.et_username);
		UserInfoVO vo = (UserInfoVO)FileUtil.getObjectFromShare(SetUsernameActivity.this, "userinfokey");
		// Without a stored user the field starts empty.
		if(vo != null){
			et_username.setText(vo.getName());
		}
	}

	public void usernameUpdAction(View view){
		// trim removes only outer whitespace, so " ab " passes as "ab" while "a b" is rejected by
		// the space check below.
		username = et_username.getText().toString().trim();
		if("".equals(username)){
			Ui.showToast(this, "请设置用户名。", Toast.LENGTH_SHORT);return;
		}
		// specialChar flags punctuation and symbols; letters, digits and Chinese characters pass.
		if(DataCheckUtil.specialChar(username) || username.contains(" ")){
			Ui.showToast(this, "用户名不能含有特殊字符或空格。", Toast.LENGTH_SHORT);return;
		}
		this.progressDialog = Ui.showProcessDialog(this, "请稍后...", handler);
		new Thread(){
			public void run() {
				Looper.prepare();
				// Only the name is set on the object sent.
				UserInfoVO v = new UserInfoVO();
				v.setName(username);
				UpdUserInfoVO vo = Bo.userInfoUpd(handler, SetUsernameActivity.this, v);
				if(vo == null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));return;
				}
				if(Bo.checkHttpStatus(SetUsernameActivity.this, handler, mHandler, vo.getHttpStatus(), vo.getCode(), vo.getMessage()) == -1)return;
				// 刷新保存的用户信息
				Bo.getUserInfo(SetUsernameActivity.this);
				handler.sendEmptyMessage(0);
				mHandler.obtainMessage(GValue.SHOW_TOAST, getString(R.string.modi_success)).sendToTarget();
				finish();
			};
		}.start();
	}

	public void set_username_back(View view){
		finish();
	}
}
