/*
 * Shows wallet balances and starts top-ups and withdrawals. init fetches user info on a worker
 * thread, checks it with Bo.checkHttpStatus, and posts UPD_UI to mHandler, which fills the four
 * amount views on the main thread. The charge button shows a progress dialog and fetches charge
 * info on a worker thread. It stores the returned list in the static chargeList, then starts
 * ChargeActivity for a result. When ChargeActivity returns, onActivityResult refreshes the
 * balances from the user info cached under "userinfokey" instead of the network. handler only
 * dismisses the progress dialog; mHandler updates the views and shows toasts.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.UserInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 钱包界面
 */
public class WalletActivity extends Activity {
	/**
	 * Passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int CHARGE_REQUEST_CODE=1;
	/**
	 * Set in onCreate, so other classes can reach the current wallet screen.
	 */
	public static WalletActivity instance;
	private ProgressDialog progressDialog;	
	/**
	 * Holds the "rechargeList" from the last successful charge-info request. It is assigned before
	 * ChargeActivity is started.
	 */
	public static List chargeList;
	private TextView amount_tv;//总额
	private TextView cashAmount_tv;//可提现金额
	private TextView uncashAmount_tv;//不可提现金额
	private TextView freezeAmount_tv;//冻结金额
	private Button charge_btn;//充值
	private Button withdrawCash_btn;//提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //该实例初始化时,防止软键盘自动弹出

		instance=this;
		amount_tv=(TextView) findViewById(R.id.amount_tv);
		cashAmount_tv=(TextView) findViewById(R.id.cashAmount_tv);
		uncashAmount_tv=(TextView) findViewById(R.id.uncashAmount_tv);
		freezeAmount_tv=(TextView) findViewById(R.id.freezeAmount_tv);
		charge_btn=(Button) findViewById(R.id.charge_btn);
		withdrawCash_btn=(Button) findViewById(R.id.withdrawCash_btn);	
		charge_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getChargeInfo();
			}
		});
		withdrawCash_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ui.openActivity(WalletActivity.this, WithdrewActivity.class);

			}
		});
		init();
	}
	
	/**
	 * 获取充值信息
	 */
	private void getChargeInfo(){
		// The dialog is tied to handler, and any message sent to handler dismisses it.
		progressDialog = Ui.showProcessDialog(WalletActivity.this, "请稍后...", handler);
		new Thread(){
			@SuppressWarnings("rawtypes")
			public void run() {			
				Map map = Bo.getChargeInfo(WalletActivity.this);
				// The dialog is closed as soon as the request returns, before the result is
				// checked, so no path below leaves it open.
				handler.sendEmptyMessage(0);
				if(map==null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));
					return;
				}else{
					String code=(String) map.get("code");
					String message=(String) map.get("message");
					int httpStatus=(Integer) map.get("httpStatus");
					// checkResult of -1 means the status check rejected the response; the flow
					// stops without opening the charge screen.
					int checkResult=Bo.checkHttpStatus(WalletActivity.this, handler, mHandler, httpStatus, code, message);
					if(checkResult==-1){
						return;
					}
				}			
				// Reached only when the map is non-null and the status check passed.
				chargeList = (List) map.get("rechargeList");
				Intent intent = new Intent();
				intent.setClass(WalletActivity.this, ChargeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
				startActivityForResult(intent,CHARGE_REQUEST_CODE);			
			};
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHARGE_REQUEST_CODE:// 钱包界面更新显示帐户信息
			// Any result code refreshes the balances, since resultCode is not checked; the data
			// comes from local storage, not the server.
			final UserInfoVO userInfo = (UserInfoVO) FileUtil.getObjectFromShare(WalletActivity.this, 
					"userinfokey");
			if(userInfo!=null){
				// Posting through mHandler updates the text views on the thread that created it.
				mHandler.obtainMessage(UPD_UI, userInfo).sendToTarget();
			}
			break;
		}
	}

	/**
	 * 加载基本信息
	 */
	private void init(){
		new Thread(){
			public void run() {
				// Runs off the main thread, so the result goes to mHandler instead of touching the
				// views here.
				final UserInfoVO userInfo = Bo.getUserInfo(WalletActivity.this);
				if(userInfo==null){
					Bo.closeProgressShowTost(handler, mHandler, getString(R.string.network_not_available));
					return;
				}else{
					int checkResult=Bo.checkHttpStatus(WalletActivity.this, handler, mHandler, 
							userInfo.getHttpStatus(),userInfo.getCode(), userInfo.getMessage());
					if(checkResult==-1){
						return;
					}
				}
				mHandler.obtainMessage(UPD_UI, userInfo).sendToTarget();
			};
		}.start();
	}
	
	/**
	 *关闭进度框
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// init shows no dialog but still hands handler to Bo, so progressDialog can be null
			// here.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * 更新界面
	 */
	private final int UPD_UI=2;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {		
			case UPD_UI:
				UserInfoVO userInfo = (UserInfoVO) msg.obj;
				if(userInfo!=null){
					// Each amount is shown as String.valueOf gives it, with no rounding or
					// currency formatting.
					amount_tv.setText(String.valueOf(userInfo.getAmount()));
					cashAmount_tv.setText(String.valueOf(userInfo.getCashAmount()));
					uncashAmount_tv.setText(String.valueOf(userInfo.getUncashAmount()));
					freezeAmount_tv.setText(String.valueOf(userInfo.getFreezeAmount()));
				}
				break;
			// The obj for SHOW_TOAST must be a String.
			case GValue.SHOW_TOAST:// 提示消息
				String info = (String) msg.obj;
				Ui.showToast(WalletActivity.this, info,  Toast.LENGTH_SHORT);
				break;
			}
		}
	};
	
	public void wallet_back(View view) {
		this.finish();
	}
	
	@Override
	protected void onResume() {
		// Nothing reloads here; balances change only through init and onActivityResult.
		super.onResume();		
	}
}
