/*
 * Phone change screen. The old number is filled from the stored UserInfoVO and locked. The code
 * button sends an SMS code to the new number typed in et_phone. phoneUpdAction checks the new
 * number and the code, shows a dialog, and on a worker thread calls Bo.mobileUpd, then
 * Bo.getUserInfo, then dismisses the dialog. It then checks the result and shows a toast through
 * mHandler before finishing. handler dismisses the dialog and mHandler shows toasts, both on the
 * main thread.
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

public class SetPhoneActivity extends Activity {
	public static SetPhoneActivity instance;
	private Button btnGetcode;
	private TimeCount time;
	String phone_old;
	String phone;
	String valicode;
	private ProgressDialog progressDialog;
	private EditText et_phone_old;
	private EditText et_valicode;
	private EditText et_phone;
	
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
				Ui.showToast(SetPhoneActivity.this, text,Toast.LENGTH_SHORT);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_phone);
		instance = this;
		et_phone_old = (EditText) findViewById(R.id.et_phone_old_reset);
		et_valicode = (EditText) findViewById(R.id.et_valicode__reset);
		btnGetcode = (Button)findViewById(R.id.btn_get_valicode_reset);
		et_phone = (EditText) findViewById(R.id.et_phone_reset);
		time = new TimeCount(GValue.SMS_CODE_RESEND_TIME, 1000,SetPhoneActivity.this,btnGetcode);
		btnGetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code goes to the new number, the same field phoneUpdAction sends with it.
				phone = et_phone.getText().toString().trim();
				if(phone.trim().equals("")){
					Ui.showToast(SetPhoneActivity.this, "请输入新修改的手机号码", Toast.LENGTH_SHORT);
					return;
				}
				time.start();
				Bo.getSmsCodeUi(SetPhoneActivity.this, phone);
			}
		});
		init();
	}

	/*初始化*/
	@SuppressWarnings("deprecation")
	private void init(){
		// With no stored info, the old-number field stays empty and disabled.
		UserInfoVO vo = (UserInfoVO)FileUtil.getObjectFromShare(SetPhoneActivity.this, "userinfokey");
		if(vo != null){
			et_phone_old.setText(vo.getMobile());
		}
		et_phone_old.setEnabled(false);
	}
	
	public void phoneUpdAction(View view){
		phone_old = et_phone_old.getText().toString().trim();
		valicode = et_valicode.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		// Only the new number and the code are checked; the old number is not validated.
		if("".equals(phone)){
			Ui.showToast(this, "请输入新修改的手机号码", Toast.LENGTH_SHORT);return;
		}
		if("".equals(valicode)){
			Ui.showToast(this, "请填写验证码", Toast.LENGTH_SHORT);return;
		}
		this.progressDialog = Ui.showProcessDialog(this, "请稍后...", handler);
		new Thread(){
			public void run() {
				Looper.prepare();
				MsgVO vo = Bo.mobileUpd(SetPhoneActivity.this, phone, valicode);
				// Runs after every mobileUpd call, failed or not, and before the dialog is
				// dismissed.
				Bo.getUserInfo(SetPhoneActivity.this);
				handler.sendEmptyMessage(0);
				if(vo == null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));return;
				}
				int httpStatus = vo.getHttpStatus();
				String code = vo.getCode();
				String message = vo.getMessage();
				// A result of -1 ends the thread without the success toast or finish.
				if(Bo.checkHttpStatus(SetPhoneActivity.this, handler, mHandler, httpStatus, code, message) == -1)return;
				mHandler.obtainMessage(GValue.SHOW_TOAST, getString(R.string.modi_success)).sendToTarget();
				finish();
			};
		}.start();
	}
	
	public void set_phone_back(View view){
		finish();
	}
}
