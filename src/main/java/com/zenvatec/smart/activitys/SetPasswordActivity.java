/*
 * Password change screen. The phone field is filled from the stored UserInfoVO under "userinfokey"
 * and locked. The code button starts a countdown and requests an SMS code for that number.
 * passUpdAction validates the input, shows a dialog, and on a worker thread calls Bo.passwordUpd,
 * dismisses the dialog, checks the result, shows a toast and finishes. handler only dismisses the
 * dialog and mHandler only shows toasts. Both are created on the main thread, so their work runs
 * there though the worker sends to them.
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
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.TimeCount;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.UserInfoVO;

public class SetPasswordActivity extends Activity {
	public static SetPasswordActivity instance;
	private Button btnGetcode;
	private TimeCount time;
	String phone;
	String valicode;
	String pass;
	String confirm_pass;
	private ProgressDialog progressDialog;
	private EditText et_phone;
	private EditText et_valicode;
	private EditText et_password;
	private EditText et_confirm_pwd;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	if (progressDialog != null) {
                progressDialog.dismiss();
            }
        };
    };
    
    /**
     * Shows msg.obj as a String toast only for SHOW_TOAST messages; other codes are ignored.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GValue.SHOW_TOAST){
				String text = (String)msg.obj;
				Ui.showToast(SetPasswordActivity.this, text,Toast.LENGTH_SHORT);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		instance = this;
		et_phone = (EditText) findViewById(R.id.et_phone_pass);
		et_valicode = (EditText) findViewById(R.id.et_valicode_pass);
		et_password = (EditText) findViewById(R.id.et_password_pass);
		et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd_pass);
		btnGetcode = (Button)findViewById(R.id.btn_get_valicode_pass);
		time = new TimeCount(GValue.SMS_CODE_RESEND_TIME, 1000,SetPasswordActivity.this,btnGetcode);
		btnGetcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString().trim();
				if(phone.trim().equals("")){
					Ui.showToast(SetPasswordActivity.this, "请输入手机号码。", Toast.LENGTH_SHORT);
					return;
				}
				time.start();
				Bo.getSmsCodeUi(SetPasswordActivity.this, phone);
			}
		});
		init();
	}
	/*初始化*/
	@SuppressWarnings("deprecation")
	private void init(){
		// With no stored user info, the phone field stays empty and locked, so passUpdAction stops
		// at its empty-phone check.
		UserInfoVO vo = (UserInfoVO)FileUtil.getObjectFromShare(SetPasswordActivity.this, "userinfokey");
		if(vo != null){
			et_phone.setText(vo.getMobile());
		}
		et_phone.setEnabled(false);
	}
	
	public void passUpdAction(View view){
		phone = et_phone.getText().toString().trim();
		valicode = et_valicode.getText().toString().trim();
		pass = et_password.getText().toString().trim();
		confirm_pass = et_confirm_pwd.getText().toString().trim();
		if("".equals(phone)){
			Ui.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(valicode)){
			Ui.showToast(this, "请填写验证码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(pass)){
			Ui.showToast(this, "请设置密码", Toast.LENGTH_SHORT);return;
		}
		// Length is measured after trimming, so "12345" is rejected and "123456" passes.
		if(pass.length() < 6){
			Ui.showToast(this, "密码位数太短", Toast.LENGTH_SHORT);return;
		}
		if("".equals(confirm_pass)){
			Ui.showToast(this, "请再次输入密码", Toast.LENGTH_SHORT);return;
		}
		if(!pass.equals(confirm_pass)){
			Ui.showToast(this, "再次输入密码和密码不一致", Toast.LENGTH_SHORT);return;
		}
		this.progressDialog = Ui.showProcessDialog(this, "请稍后...", handler);
		new Thread(){
			public void run() {
				Looper.prepare();
				// Only the code and the new password are passed; the phone is used only to request
				// the code.
				MsgVO vo = Bo.passwordUpd(handler, SetPasswordActivity.this, valicode, pass);
				// Dismissed before the result checks, so every later branch runs with the dialog
				// closed.
				handler.sendEmptyMessage(0);
				if(vo == null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));return;
				}
				int httpStatus = vo.getHttpStatus();
				String code = vo.getCode();
				String message = vo.getMessage();
				// -1 means checkHttpStatus rejected the response, and the success toast and finish
				// are skipped.
				if(Bo.checkHttpStatus(SetPasswordActivity.this, handler, mHandler, httpStatus, code, message) == -1)return;
				mHandler.obtainMessage(GValue.SHOW_TOAST, getString(R.string.modi_success)).sendToTarget();
				finish();
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			};
		}.start();
		
	}
	
	public void set_password_back(View view){
		finish();
	}
}
