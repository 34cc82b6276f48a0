/*
 * Collects a withdrawal amount, a method and an account, checks them, and submits them through
 * Bo.takeMoney on a worker thread. radioBtn2 maps to type 1 and radioBtn3 to type 2; checking
 * either one shows the account field with a matching hint. setPoint guards the amount field as the
 * user types: it allows at most two decimals, turns a lone "." into "0.", and blocks a leading
 * zero unless a dot follows it. The cash amount shown comes from the user info cached under
 * "userinfokey". On success, a toast goes through mHandler and the screen finishes; handler only
 * dismisses the progress dialog.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.UserInfoVO;

import java.io.UnsupportedEncodingException;

/**
 * 提现界面
 */
public class WithdrewActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Set in onCreate, so other classes can reach the current withdrawal screen.
	 */
	public static WithdrewActivity instance;
	private EditText et_withdrew; // 输入金额
	private RadioGroup radiogroup1;//提现方式
	private RadioButton radioBtn2;//微信 
	private RadioButton radioBtn3;//支付宝
	private RelativeLayout re_account;//账号区域
	private EditText et_account;//账号
	private TextView tv_withdrawal_amount;//可提现金额
	/**
	 * Set in withdrew: 1 for radioBtn2, 2 for radioBtn3.
	 */
	private int type;//提现类型
	private String amount;//金额
	private String account;//账号
	private ProgressDialog progressDialog;
	private String hint_wx="微信号或微信绑定的手机号";
	private String hint_zfb="支付宝账号或支付宝绑定的手机号";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrew);
		instance=this;
		et_withdrew=(EditText) findViewById(R.id.et_withdrew); 
		radiogroup1=(RadioGroup) findViewById(R.id.radiogroup1);
		radioBtn2=(RadioButton) findViewById(R.id.radioBtn2);
		radioBtn3=(RadioButton) findViewById(R.id.radioBtn3);
		et_account=(EditText) findViewById(R.id.et_account);
		re_account=(RelativeLayout) findViewById(R.id.re_account);
		tv_withdrawal_amount=(TextView) findViewById(R.id.tv_withdrawal_amount);
		setPoint(et_withdrew);
		radiogroup1.setOnCheckedChangeListener(this);
		// Read from local storage; if nothing is cached, the label keeps its layout text.
		UserInfoVO userInfo = (UserInfoVO) FileUtil.getObjectFromShare(WithdrewActivity.this, "userinfokey");
		if(userInfo!=null){
			tv_withdrawal_amount.setText("现金额："+String.valueOf(userInfo.getCashAmount()));
		}
		// The listener is already registered, so this also runs onCheckedChanged; the hint is
		// still set explicitly on the next line.
		radioBtn2.setChecked(true);
		et_account.setHint(hint_wx);
	}

	public void withdrew(View view) {
		amount = et_withdrew.getText().toString().trim();
		account=et_account.getText().toString().trim();
		if(radioBtn2.isChecked()){
			type=1;	
		}else if(radioBtn3.isChecked()){
			type=2;
		}else{
			return;
		}
		// Empty or zero amounts return with no message; for example, "0.00" parses to 0 and is
		// rejected.
		if (amount.equals("")) {
			return;
		} else {
			double money = Double.parseDouble(amount);
			if (money == 0) {
				return;
			}
		}
		// type is always 1 or 2 at this point, so an empty account always stops the request.
		if(type==1||type==2){
			if(account.equals("")){
				return;
			}
		}
		if(isCN(account)){
			mHandler.obtainMessage(GValue.SHOW_TOAST, "输入不能含有中文字符！").sendToTarget();
			return;
		}				
		progressDialog = Ui.showProcessDialog(this, "请稍后...", handler);
		new Thread() {
			public void run() {
				MsgVO msg = Bo.takeMoney(WithdrewActivity.this, amount,type,account);
				// The dialog is dismissed before the result is checked, so each path below has it
				// closed.
				handler.sendEmptyMessage(0);
				if(msg==null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));
					return;
				}else{
					int checkResult=Bo.checkHttpStatus(WithdrewActivity.this, handler, mHandler, 
							msg.getHttpStatus(),msg.getCode(), msg.getMessage());
					if(checkResult==-1){
						return;
					}
				}
				mHandler.obtainMessage(GValue.SHOW_TOAST, "提现申请成功！\n请在提现记录中查看提现状态").sendToTarget();
				// The screen closes only on success; on failure it stays open with the entered
				// values.
				finish();
			};
		}.start();
	}	
	
	/**
	 * 验证输入内容是否有中文
	 * @param text 输入内容
	 * @return true:  输入内容含有中文
	 *         false: 输入内容不含中文
	 */
	public boolean isCN(String text) {
		int textLength = 0;
		try {
			// UTF-8 uses one byte per ASCII character and more for any other character. For
			// example, "abc" gives 3 bytes for 3 chars, while "ab中" gives 5 bytes for 3 chars.
			textLength = text.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		int inputLength = text.length();
		// Any non-ASCII character makes the counts differ, so accented letters are rejected too,
		// not only Chinese.
		if (textLength != inputLength)
			return true;
		else {
			return false;
		}
	}
	
	public void witherew_close(View view) {
		this.finish();
	}
	
	/**
	 * 小数点后保留的位数
	 */
	private static final int DECIMAL_DIGITS = 2;

	/**
	 * 设置小数点位数
	 * @param editText
	 */
	public static void setPoint(final EditText editText) {

		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().contains(".")) {
					// For example, "12.345" has length 6 and the dot at index 2; 6-1-2=3 exceeds
					// 2, so the text is cut to index 5, giving "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
						s = s.toString()
								.subSequence(
										0,
										s.toString().indexOf(".")
												+ DECIMAL_DIGITS + 1);
						// setText fires onTextChanged again, but the shortened text passes the
						// checks, so no further change happens.
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot; the check below then
				// keeps it, because a dot follows the zero.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					// A zero followed by a digit is cut back to "0"; for example, "05" becomes
					// "0", so amounts cannot start with a leading zero.
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}

			}
		});
	}

	/**
	 * Any message dismisses the dialog; the message content is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case GValue.SHOW_TOAST:// 提示消息
				String info = (String) msg.obj;
				// Long toasts, so the two-line success message stays visible after the screen
				// finishes.
				Ui.showToast(WithdrewActivity.this, info, Toast.LENGTH_LONG);
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both methods show the same account area and change only the hint; other ids are ignored.
		switch (checkedId) {
		case R.id.radioBtn2:
			re_account.setVisibility(View.VISIBLE);
			et_account.setHint(hint_wx);
			break;
		case R.id.radioBtn3:
			re_account.setVisibility(View.VISIBLE);
			et_account.setHint(hint_zfb);
			break;
		default:
			break;
		}
		
	}
}
