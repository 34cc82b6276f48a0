/*
 * Registration screen. The code button checks the phone, starts a countdown on the button through
 * TimeCount and asks Bo to send an SMS code. regAction reads five fields, checks them in a fixed
 * order, and stops with a toast at the first failure. It then shows a progress dialog tied to
 * handler and runs Bo.registeredUi on a worker thread. handler dismisses the dialog on any
 * message.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.DataCheckUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.TimeCount;
import com.zenvatec.smart.util.Ui;

public class RegActivity extends Activity {
	private Button btnGetcode;
	private TimeCount time;
	/**
	 * Set by regAction on the main thread and read by the worker thread it starts.
	 */
	String name;
	String phone;
	String valicode;
	String pass;
	String confirm_pass;
	private ProgressDialog progressDialog;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_valicode;
	private EditText et_password;
	private EditText et_confirm_pwd;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	// Assumes regAction has already set progressDialog, since there is no null check.
        	progressDialog.dismiss();
        };
    };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_valicode = (EditText) findViewById(R.id.et_valicode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
		btnGetcode = (Button)findViewById(R.id.btn_get_valicode);
		// Counts down one minute in 1000 ms ticks, 60 ticks in all.
		time = new TimeCount(GValue.SMS_CODE_RESEND_TIME, 1000,RegActivity.this,btnGetcode);
		btnGetcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed first, so input of only spaces counts as empty.
				phone = et_phone.getText().toString().trim();
				if(phone.trim().equals("")){
					Ui.showToast(RegActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
					return;
				}
				// The countdown starts before the request, whatever the request's outcome.
				time.start();
				Bo.getSmsCodeUi(RegActivity.this, phone);
			}
		});
	}
	
	public void regAction(View view){
		name = et_name.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		valicode = et_valicode.getText().toString().trim();
		pass = et_password.getText().toString().trim();
		confirm_pass = et_confirm_pwd.getText().toString().trim();
		if("".equals(name)){
			Ui.showToast(this, "请设置用户名。", Toast.LENGTH_SHORT);return;
		}
		// Trimming removed only leading and trailing spaces, so an inner space such as "a b" is
		// caught here.
		if(DataCheckUtil.specialChar(name) || name.contains(" ")){
			Ui.showToast(this, "用户名不能含有特殊字符或空格。", Toast.LENGTH_SHORT);return;
		}
		if("".equals(phone)){
			Ui.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(valicode)){
			Ui.showToast(this, "请填写验证码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(pass)){
			Ui.showToast(this, "请设置密码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(confirm_pass)){
			Ui.showToast(this, "请再次输入密码", Toast.LENGTH_SHORT);return;
		}
		// Both values are compared after trimming, so "abc " and "abc" match.
		if(!pass.equals(confirm_pass)){
			Ui.showToast(this, "再次输入密码和密码不一致", Toast.LENGTH_SHORT);return;
		}
		progressDialog = Ui.showProcessDialog(this, "注册中...", handler);
		// The worker prepares its own Looper and quits it before Looper.loop, so the thread ends
		// after the call.
		new Thread(){
			public void run() {
				Looper.prepare();
				Bo.registeredUi(handler,RegActivity.this, name, phone, valicode, pass);
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			};
		}.start();
		
	}
	
	public void reg_back(View view){
		finish();
	}
	public void userProtocol(View view) {
		
	}
}
