/*
 * Recharges the user's balance. The user picks an amount from a grid built from
 * WalletActivity.chargeList and a payment method from two radio buttons, and startPay then hands
 * the selection to a worker thread. The worker asks the server for a prepay order through
 * Bo.getPrepay and checks the response. It then either passes the order to WeixinPayBO for WeChat
 * or runs the Alipay PayTask. Each RechargeVO's isSelect flag holds the selection, and the
 * progress dialog, toasts and Alipay results all return to the main thread through handler_dis and
 * mHandler.
 */
package com.zenvatec.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenvatec.smart.R;
import com.zenvatec.smart.bo.Bo;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.GridViewAdapter;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.vo.PrepayVO;
import com.zenvatec.smart.vo.RechargeVO;
import com.zenvatec.smart.wxapi.WeixinPayBO;
import com.zenvatec.smart.zfbapi.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeActivity extends Activity {
	private GridView mGridView;
	private GridViewAdapter mAdapter;
	List chargeList = null;

	private TextView tv_pay;
	private EditText et_pay;

	public static ChargeActivity instance;

	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		// 竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		instance = this;

		mGridView = (GridView) findViewById(R.id.gridview);
		// The list is shared with WalletActivity. Without it the grid is empty and startPay can
		// never find a selection.
		chargeList = WalletActivity.chargeList;
		if (chargeList == null) {
			chargeList = new ArrayList();
		}

		tv_pay = (TextView) findViewById(R.id.tv_pay_num);
		et_pay = (EditText) findViewById(R.id.et_pay_num);

		weixin_btn = (RadioButton) findViewById(R.id.weixin_btn);
		zfb_btn = (RadioButton) findViewById(R.id.zfb_btn);
		
		weixin_btn.setSelected(true);

		mAdapter = new GridViewAdapter(this, chargeList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the tapped item ends with isSelect 1 and every other item is set to 0, so
				// getRechargeVO later finds that one. The free amount field is hidden whenever a
				// preset amount is chosen.
				for (int i = 0; i < chargeList.size(); i++) {
					RechargeVO rechargeVO = (RechargeVO) chargeList.get(i);
					if (i == position) {
						Double price = rechargeVO.getPrice();

						et_pay.setVisibility(View.INVISIBLE);
						et_pay.setFocusable(true);
						tv_pay.setText("支付金额（元）：" + price);
						rechargeVO.setIsSelect(1);
					} else {
						rechargeVO.setIsSelect(0);
					}
				}
				// The grid redraw is posted instead of being run inline, so it happens after this
				// click callback returns and shows the new selection.
				handler_upd.post(add);
			}
		});
		// Each radio button unchecks the other, so when startPay reads them at most one payment
		// method is checked.
		weixin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zfb_btn.setChecked(false);
			}
		});
		zfb_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				weixin_btn.setChecked(false);
			}
		});
	}

	private Handler handler_dis = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * 点击支付按钮
	 * @param v
	 */
	public void startPay(View v) {
		// 获取选择充值金额项
		RechargeVO rechargevo = getRechargeVO();
		if (rechargevo == null) {
			Ui.showToast(this, "请选择支付金额！", Toast.LENGTH_SHORT);
			return;
		}
		// WeChat is tested first. With neither button checked, no request is made.
		if(weixin_btn.isChecked()){
			payHandler(rechargevo, GValue.PAY_TYPE_WEIXIN);
		} else if(zfb_btn.isChecked()){
			payHandler(rechargevo, GValue.PAY_TYPE_ZFB);
		} else {
			Ui.showToast(this, "请选择支付方式！", Toast.LENGTH_SHORT);
			return;
		}
	}
	
	/**
	 * 支付处理
	 * @param rechargevo
	 * @param paytype
	 */
	private void payHandler(RechargeVO rechargevo, int paytype){
		// The choice is kept in fields as well as being passed to the worker thread.
		this.rechargevo = rechargevo;
		this.paytype = paytype;
		progressDialog = Ui.showProcessDialog(ChargeActivity.this, "请稍后...",
				handler_dis);
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				getPrepay(rechargevo, paytype);
				Looper.myLooper().quitSafely();// loop() then runs what is queued and returns, so the thread ends
				Looper.loop();
			}
		}.start();
	}
	private RechargeVO rechargevo;
	private int paytype;
	
	// 返回选中的充值项
	private RechargeVO getRechargeVO() {
		// Returns the first item flagged as selected, or null when the user has not tapped any
		// amount yet.
		for (int i = 0; i < chargeList.size(); i++) {
			RechargeVO rechargeVO = (RechargeVO) chargeList.get(i);
			if (rechargeVO.getIsSelect() == 1) {
				return rechargeVO;
			}
		}
		return null;
	}

	/**
	 * 商家开始预下单
	 * @param rechargevo 充值信息
	 * @param payType 支付方式1：微信，2：支付宝
	 */
	private void getPrepay(final RechargeVO rechargevo, int payType) {
		PrepayVO prepayVO = Bo.getPrepay(ChargeActivity.this, rechargevo, payType);
		if (prepayVO == null) {
			Bo.closeProgressShowTost(handler_dis, mHandler, "请检查网络连接状况");
			return;
		}
		String code = prepayVO.getCode();
		String message = prepayVO.getMessage();
		int httpStatus = prepayVO.getHttpStatus();
		// On -1 the order is dropped. checkHttpStatus was handed handler_dis and mHandler for its
		// own dialog and toast handling.
		int checkResult = Bo.checkHttpStatus(ChargeActivity.this, handler_dis, mHandler, httpStatus, code, message);
		if (checkResult == -1) {
			return;
		}

		// The dialog closes here, before the payment step, on both the WeChat path and the Alipay
		// path.
		handler_dis.sendEmptyMessage(0);
		if (payType == GValue.PAY_TYPE_WEIXIN) { // 微信支付
			// A WeChat prepay is used only when its return_code is exactly "SUCCESS"; any other
			// code is appended to the failure toast.
			if (!prepayVO.getReturn_code().equals("SUCCESS")) {
				handler_dis.sendEmptyMessage(0);
				mHandler.obtainMessage(GValue.SHOW_TOAST, "支付失败！\n（代码：" + prepayVO.getReturn_code()+"）").sendToTarget();
				return;
			}
			weixin_pay(prepayVO);
		} else if (payType == GValue.PAY_TYPE_ZFB) { // 支付宝支付
			zfb_pay(prepayVO);
		}
		
	}
	/**
	 * A handler on the main thread, used only to post the grid redraw held in add.
	 */
	private Handler handler_upd = new Handler();
	Runnable add = new Runnable() {
		public void run() {
			mAdapter.notifyDataSetChanged();
		}
	};

	//---------------------------------------------支付宝支付--------------------------------
	private static final int SDK_PAY_FLAG = 1;
	private RadioButton weixin_btn,zfb_btn;

	private void zfb_pay(PrepayVO prepayVO) {
		final String orderInfo = prepayVO.getOrderInfo();
		Log.d("c700", "orderInfo="+orderInfo);
		final PayTask zfb_alipay = new PayTask(this);
		String version = zfb_alipay.getVersion();
		Log.d("c700", "支付宝版本号："+version);
		// payV2 returns the result map synchronously, so it runs on this worker thread. The map is
		// then sent to mHandler under SDK_PAY_FLAG so the main thread can read it.
		Map<String, String> result = zfb_alipay.payV2(orderInfo, true);
		Log.d("c700", "支付宝返回结果："+result.toString());

		Message msg = new Message();
		msg.what = SDK_PAY_FLAG;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Handles both Alipay results (SDK_PAY_FLAG) and text toasts (SHOW_TOAST) on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// GValue.SHOW_TOAST must be a constant that differs from SDK_PAY_FLAG (1), or this
			// switch would not compile.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商家以服务器异步通知为准，不建议以客户端返回作为依据
				 */
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					// After a 9000 result the user info is fetched again through both Bo calls
					// before the success toast.
					Bo.getUserInfo(ChargeActivity.this);
					Bo.getUserInfo2(ChargeActivity.this);
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Ui.showToast(ChargeActivity.this, "支付成功！", Toast.LENGTH_SHORT);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultInfo, "8000")) {
						Ui.showToast(ChargeActivity.this, "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态。", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(resultInfo, "4000")) {
						Ui.showToast(ChargeActivity.this, "订单支付失败！", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(resultInfo, "5000")) {
						Ui.showToast(ChargeActivity.this, "重复请求", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(resultInfo, "6001")) {
						Ui.showToast(ChargeActivity.this, "用户取消支付", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(resultInfo, "6002")) {
						Ui.showToast(ChargeActivity.this, "网络连接出错", Toast.LENGTH_SHORT);
					} else if (TextUtils.equals(resultInfo, "6004")) {
						Ui.showToast(ChargeActivity.this, "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态。", Toast.LENGTH_SHORT);
					} else {
						// 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Ui.showToast(ChargeActivity.this, "其它支付错误(code:"+resultInfo+")", Toast.LENGTH_SHORT);
					}
				}
				break;
			}
			case GValue.SHOW_TOAST:
				String text = (String) msg.obj;
				Ui.showToast(ChargeActivity.this, text, Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		};
	};

	private void weixin_pay(PrepayVO prepayVO) {
		// WeixinPayBO gets the same two handlers, so its dialog and toast messages take the same
		// paths as those from getPrepay.
		WeixinPayBO wxBO = new WeixinPayBO(this, prepayVO, handler_dis, mHandler);
		wxBO.pay();
	}
	
	private ProgressDialog progressDialog;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.setResult(RESULT_OK);
	}


	public void charge_back(View v) {
		finish();
	}

}
