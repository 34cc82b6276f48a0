/*
 * Starts a WeChat payment from a pre-order reply. pay registers the app id with the SDK, checks
 * that WeChat is installed, then copies seven prepay fields into a PayReq and sends it. On each of
 * its three exits, pay first posts an empty message to progressHandler and then a SHOW_TOAST
 * message with text to toastHandler.
 */
package com.zenvatec.smart.wxapi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.vo.PrepayVO;

/**
 * 微信支付：用预下单返回的参数生成支付请求，交给微信SDK
 * 结果通过 toastHandler 的 SHOW_TOAST 消息提示用户
 */
public class WeixinPayBO {
	private Context context;
	private PrepayVO prepayVO;
	private Handler progressHandler;
	private Handler toastHandler;

	public WeixinPayBO(Context context, PrepayVO prepayVO, Handler progressHandler, Handler toastHandler) {
		this.context = context;
		this.prepayVO = prepayVO;
		this.progressHandler = progressHandler;
		this.toastHandler = toastHandler;
	}

	public void pay() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(prepayVO.getAppId());
		
		// Returning early skips building the request, but the progress message still goes out
		// first, so progressHandler hears back on this path too.
		if (!api.isWXAppInstalled()) {
			progressHandler.sendEmptyMessage(0);
			toastHandler.obtainMessage(GValue.SHOW_TOAST, "支付失败！请先安装微信。").sendToTarget();
			return;
		}
		
		PayReq req = new PayReq();
		req.appId = prepayVO.getAppId();
		req.partnerId = prepayVO.getPartnerId();
		req.prepayId = prepayVO.getPrepayId();
		req.packageValue = prepayVO.getPackageValue();
		req.nonceStr = prepayVO.getNonceStr();
		req.timeStamp = prepayVO.getTimeStamp();
		req.sign = prepayVO.getSign();
		
		// sendReq only reports whether the request left the app; true does not mean the payment
		// succeeded, hence the prompt to finish in WeChat.
		boolean sent = api.sendReq(req);
		Log.d("c700", "微信支付请求发送：" + sent);
		progressHandler.sendEmptyMessage(0);
		if (sent) {
			toastHandler.obtainMessage(GValue.SHOW_TOAST, "请在微信中完成支付").sendToTarget();
		} else {
			toastHandler.obtainMessage(GValue.SHOW_TOAST, "支付失败！微信支付请求未发出。").sendToTarget();
		}
	}
}
