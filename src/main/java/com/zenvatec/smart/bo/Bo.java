/*
 * Static helpers that sit between the activities and the HTTP layer in MyHttpApi and
 * MyHttpApiFund, reading the stored access_token through FileUtil before each call. Most network
 * wrappers catch the exceptions, print them and return null, so callers must check for null.
 * Payments not yet uploaded live in two stores, the shared object "paylist" and the XMLService
 * file: pay() retries and keeps the failures, and initBalance() subtracts them from the balance.
 * Rejected requests go through checkHttpStatus(), token() and login() back to the login screen.
 * saveWlanStatus() must run before wifiResume(), because the reconnect relies on the WifiUtil it
 * stores in MainFrameActivity.
 */
package com.zenvatec.smart.bo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvatec.smart.activitys.AboutActivity;
import com.zenvatec.smart.activitys.CancelWithdrewActivity;
import com.zenvatec.smart.activitys.ChargeActivity;
import com.zenvatec.smart.activitys.ConsumeDetailActivity;
import com.zenvatec.smart.activitys.ConsumeRecordActivity;
import com.zenvatec.smart.activitys.LoginActivity;
import com.zenvatec.smart.activitys.MainFrameActivity;
import com.zenvatec.smart.activitys.OperateActivity2;
import com.zenvatec.smart.activitys.PayRecordActivity;
import com.zenvatec.smart.activitys.SetInfoActivity;
import com.zenvatec.smart.activitys.SetPasswordActivity;
import com.zenvatec.smart.activitys.SetPhoneActivity;
import com.zenvatec.smart.activitys.SetUsernameActivity;
import com.zenvatec.smart.activitys.UserInfoActivity;
import com.zenvatec.smart.activitys.WalletActivity;
import com.zenvatec.smart.activitys.WithdrewActivity;
import com.zenvatec.smart.activitys.WithdrewRecord;
import com.zenvatec.smart.http.MyHttpApi;
import com.zenvatec.smart.http.MyHttpApiFund;
import com.zenvatec.smart.util.Arith;
import com.zenvatec.smart.util.CodeUtil;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;
import com.zenvatec.smart.util.jni.MyJniInterface;
import com.zenvatec.smart.vo.BannerDefaultVO;
import com.zenvatec.smart.vo.DeviceVO;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.PayVO;
import com.zenvatec.smart.vo.PrepayVO;
import com.zenvatec.smart.vo.RechargeVO;
import com.zenvatec.smart.vo.TokenVO;
import com.zenvatec.smart.vo.UpdUserInfoVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.vo.VersionVO;
import com.zenvatec.smart.wifi.WifiUtil;
import com.zenvatec.smart.xml.XMLService;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class Bo {
	
	/**
	 * Uploads each cached payment of the logged-in user and returns how many are still waiting, so
	 * 0 means nothing is left to send. The user info under "userinfokey" must already be stored,
	 * because its id is read without a null check. For example, three cached records where one
	 * succeeds, one gets an IOException and one belongs to another user return 1.
	 */
	public static int pay(Context context){
		String access_token = FileUtil.getConf(context, "access_token");
		
		UserInfoVO userinfovo = (UserInfoVO) FileUtil.getObjectFromShare(context, "userinfokey");
		int userid = userinfovo.getId();
		
		List<PayVO> paylist = (List<PayVO>) FileUtil.getObjectFromShare(context, "paylist");
		
		// The shared store is read first; the XML file is read only when that is null or empty, so
		// the XML copy acts as a backup of the same list.
		if(paylist==null || paylist.size()==0){
			paylist = XMLService.getObjectFromXML();
			
			if(paylist==null || paylist.size()==0){
				Log.d("c700", "无需扣款");
				return 0;
			}
		}
		
		List<PayVO> pendingList = new ArrayList<PayVO>();
		
		for (PayVO payVO : paylist) {
			// Records of another user are not added to pendingList, so they are dropped when both
			// stores are rewritten below.
			if(payVO.getUserId()!=userid){
				Log.d("c800", "用户id不符合");
				continue;
			}
			
			try {
				MsgVO vo = MyHttpApi.pay(payVO, access_token);
				// A 400 whose code contains "paid_error" counts as handled like a 200, so the
				// record is not kept and is not sent again; any other status keeps it for the next
				// call.
				if(vo.getHttpStatus()==400 && vo.getCode().indexOf("paid_error")!= -1){
					Log.d("c800", vo.getMessage());
				}else if(vo.getHttpStatus()==200){
					Log.d("c800", vo.getMessage());
				}else{
					Log.d("c800", vo.getMessage());
					
					pendingList.add(payVO);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				pendingList.add(payVO);
			} catch (IOException e) {
				e.printStackTrace();
				pendingList.add(payVO);
			} catch (JSONException e) {
				e.printStackTrace();
				pendingList.add(payVO);
			}
		}
		
		// Both stores are overwritten with the same list, so they stay in step; an empty list
		// clears them both.
		FileUtil.setObjectToShare(context, "paylist", pendingList);
		XMLService.setObjectToXML(pendingList);
		
		Log.d("c700", "支付记录上传失败数量:"+pendingList.size());
		return pendingList.size();
	}
	
	/**
	 * Returns null when the request throws, so a null result means no answer was received, not
	 * that the user has no data.
	 */
	public static UserInfoVO getUserInfo(Context context){
		String access_token = FileUtil.getConf(context, "access_token");
		UserInfoVO vo = null;
		try {
			vo = MyHttpApi.getUserInfo(context, access_token);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vo;
	}
	/**
	 * Unlike getUserInfo, only two exceptions are caught, but ClientProtocolException extends
	 * IOException, so it ends in the same branch and also returns null.
	 */
	public static UserInfoVO getUserInfo2(Context context){
		String access_token = FileUtil.getConf(context, "access_token");
		UserInfoVO vo = null;
		try {
			vo = MyHttpApi.getUserInfo2(context, access_token);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	/**
	 * One queue is shared by every getImage call and is built from the application context, so the
	 * static field keeps no activity alive.
	 */
	private static RequestQueue mQueue;
	
	/**
	 * All calls share one Volley queue, made on the first call. Width and height 0 load the image
	 * at full size with no scaling, and RGB_565 uses 2 bytes per pixel. On error the ImageView is
	 * left unchanged.
	 */
	public static void getImage(Context context, String url, final ImageView imageView){
		if(mQueue == null){
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				// Volley delivers the response on the main thread, so the view can be set here
				// directly.
				imageView.setImageBitmap(response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}));
	}
	
	/**
	 * Returns the server's device type map for the given type, or null on any network or parse
	 * error.
	 */
	public static Map<?, ?> getDevTypeList(Context context, String type){
		Map<?, ?> map = null;
		String access_token = FileUtil.getConf(context, "access_token");
		try {
			map = MyHttpApiFund.devTypeList(access_token, type);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	public static List<BannerDefaultVO> getBannerDefault(Context context, String image_size){
		List<BannerDefaultVO> list = null;
		String access_token = FileUtil.getConf(context, "access_token");
		try {
			list = MyHttpApi.getBannerDefault(access_token, image_size);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Only network errors are caught here and give null; a JSONException reaches the caller, which
	 * must handle it.
	 */
	public static DeviceVO getDeviceByNo(Context context, String deviceNo) throws JSONException{
		String access_token = FileUtil.getConf(context, "access_token");
		DeviceVO vo = null;
		try {
			vo = MyHttpApi.getDeviceByNo(access_token, deviceNo);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return vo;
	}
	
	/**
	 * Asks the fund API for a prepay order for the given recharge and payment type; null means the
	 * request or its parsing failed.
	 */
	public static PrepayVO getPrepay(Context context, RechargeVO rechargeVO, int payType){
		String access_token = FileUtil.getConf(context, "access_token");
		PrepayVO vo = null;
		try {
			vo = MyHttpApiFund.getPrepay(access_token, rechargeVO, payType);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vo;
	}
	
	/**
	 * Returns 0 only for 200. Any other status hides the progress dialog, posts a toast through
	 * SHOW_TOAST and returns -1. toastHandler must not be null unless the status is 200;
	 * progressHandler may be null.
	 */
	public static int checkHttpStatus(Activity context, Handler progressHandler, Handler toastHandler, int httpStatus, String code, String message){
		//0: success, -1: 失败
		if(httpStatus==400){
			if(progressHandler!=null)
				progressHandler.sendEmptyMessage(0);
			
			// token() gives -1 for an expired token or a stored access_token of "none", -2 for an
			// invalid token and 0 for any other code. Only -1 and -2 send the user back to the
			// login screen; 0 just shows the server's message.
			int re = Bo.token(context, code);
			if( re== -1){
				toastHandler.obtainMessage(GValue.SHOW_TOAST, "用户验证过期！请重新登录。").sendToTarget();
				Bo.login(context, progressHandler);
				return -1;
			}else if(re == -2){
				toastHandler.obtainMessage(GValue.SHOW_TOAST, "用户验证失败！请重新登录。").sendToTarget();
				Bo.login(context, progressHandler);
				return -1;
			}else {
				toastHandler.obtainMessage(GValue.SHOW_TOAST, message).sendToTarget();
				return -1;
			}
		}else if(httpStatus!=200){
			// Every status other than 200 and 400, such as 500, shows a generic failure toast that
			// includes the status number.
			if(progressHandler!=null)
				progressHandler.sendEmptyMessage(0);
			
			toastHandler.obtainMessage(GValue.SHOW_TOAST, "操作失败！（"+httpStatus+"）").sendToTarget();
			return -1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Message 0 hides the progress dialog and SHOW_TOAST shows the text. A null or empty message
	 * shows no toast.
	 */
	public static void closeProgressShowTost(Handler progressHandler, Handler toastHandler, String message){
		if(progressHandler!=null)
			progressHandler.sendEmptyMessage(0);
		
		if(message!=null && !message.equals("")){
			toastHandler.obtainMessage(GValue.SHOW_TOAST, message).sendToTarget();
		}
	}
	
	/**
	 * Fetches one page of withdrawal records; the page number is passed through as a string and
	 * null is returned on any error.
	 */
	public static Map getWithdrawalList(Context context, String page){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.withdrawal_list(access_token, page);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Same pattern as getWithdrawalList for the consume record list.
	 */
	public static Map getConsumeRecord(Context context, String page){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.consumeRecordList(access_token, page);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Same pattern as getWithdrawalList for the pay record list.
	 */
	public static Map getPayRecord(Context context, String page){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.payRecordList(access_token, page);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Requests an SMS code and shows a toast itself. The user is told only on a 400 or a network
	 * failure, and a 200 or any other status shows nothing. It shows toasts, so it must run where
	 * that is allowed.
	 */
	public static void getSmsCodeUi(Activity context, String mobile){
		try {
			MsgVO vo = MyHttpApi.getSmsCode(mobile);
			if(vo.getHttpStatus()==400){
				Ui.showToast(context, vo.getMessage(), Toast.LENGTH_SHORT);
			}
		} catch (ClientProtocolException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
			Ui.showToast(context, "当前网络不可用，请检查您的网络连接状况。", Toast.LENGTH_LONG);
		} catch (JSONException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers a user and reports the outcome with toasts. On any exception, errorMessage is set
	 * and the method returns before vo is read, so vo is only used when the call returned
	 * normally.
	 */
	public static void registeredUi(Handler msgToolsHandler, Activity activity, String username, String mobile, String smscode, String password){
		MsgVO vo = null;
		String errorMessage = null;
		try {
			vo = MyHttpApi.registered(username, mobile, smscode, password);
		} catch (ClientProtocolException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
			errorMessage = "ClientProtocolException";
		} catch (IOException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
			errorMessage = "当前网络不可用，请检查您的网络连接状况。";
		} catch (JSONException e) {
			Log.d("c700", e.toString());
			e.printStackTrace();
			errorMessage = "JSONException";
		}
		msgToolsHandler.sendEmptyMessage(0);//隐藏对话框
		if(errorMessage!=null){
			Ui.showToast(activity, errorMessage, Toast.LENGTH_SHORT);
			return;
		}else{
			// A 200 closes the registration screen. A 400 shows the server's message or a fallback
			// text when that message is empty, and any other status shows the server's message as
			// it is.
			if(vo.getHttpStatus()==200){
				Ui.showToast(activity, "注册成功！请登录.", Toast.LENGTH_SHORT);
				activity.finish();
			}else if(vo.getHttpStatus()==400){
				if(vo.getMessage()!=null && !vo.getMessage().equals(""))
					Ui.showToast(activity, vo.getMessage(), Toast.LENGTH_SHORT);
				else
					Ui.showToast(activity, "注册失败", Toast.LENGTH_SHORT);
			}else{
				Ui.showToast(activity, vo.getMessage(), Toast.LENGTH_SHORT);
			}
		}
		msgToolsHandler.sendEmptyMessage(0);//隐藏对话框
	}
	
	/**
	 * Changes the password with the SMS code and returns the server's MsgVO, or null if the call
	 * threw.
	 */
	public static MsgVO passwordUpd(Handler msgToolsHandler, Activity activity, 
			String smscode, String password){
		String access_token = FileUtil.getConf(activity, "access_token");
		MsgVO msgvo = null;
		try {
			msgvo = MyHttpApi.passwordUpd(access_token, smscode, password);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgvo;
	}
	
	/**
	 * Sends the edited user info and returns the server's reply, or null on any exception.
	 */
	public static UpdUserInfoVO userInfoUpd(Handler msgToolsHandler, Activity activity, 
			UserInfoVO userinfovo){
		String access_token = FileUtil.getConf(activity, "access_token");
		UpdUserInfoVO updUserInfoVO = null;
		try {
			updUserInfoVO = MyHttpApi.userInfoUpd(access_token, userinfovo);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updUserInfoVO;
	}
	
	/**
	 * Changes the bound mobile number with its verification code; null means the request failed
	 * before a reply was parsed.
	 */
	public static MsgVO mobileUpd(Activity activity, 
			String mobile, String code){
		String access_token = FileUtil.getConf(activity, "access_token");
		MsgVO msg = null;
		try {
			msg = MyHttpApi.mobileUpd(access_token, mobile, code);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * Returns the recharge info map, or null on failure; ClientProtocolException is covered by the
	 * IOException branch.
	 */
	public static Map<?, ?> getChargeInfo(Context context){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.getRecharge(access_token);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Sends a withdrawal request; the amount is passed as a string, so any formatting is up to the
	 * caller.
	 */
	public static MsgVO takeMoney(Context context, String amount, int type, String account){
		String access_token = FileUtil.getConf(context, "access_token");
		MsgVO msg = null;
		try {
			msg = MyHttpApiFund.takeMoney(access_token, amount, type, account);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * Records the WiFi state under "wifi_status" as one of "close", "open_no_conn" or "open_conn"
	 * so that wifiResume() can restore it later.
	 */
	public static WifiUtil saveWlanStatus(Context context){
		//检测wifi网络状态
		WifiUtil w = new WifiUtil(context);
		if(w.wifiEnable()){
			if(w.getWifiNetworkInfo().isConnected()){
				FileUtil.setConf(context, "wifi_status", "open_conn");
				// Only a connected WifiUtil is stored for the app, because wifiResume() needs it
				// to reconnect only in the "open_conn" case.
				MainFrameActivity.wifiutil = w;
			}else{
				FileUtil.setConf(context, "wifi_status", "open_no_conn");
			}
		}else{
			FileUtil.setConf(context, "wifi_status", "close");
		}
		
		return w;
	}
	public static int wifiResume(Context context){
		/**
		 * 恢复WiFi网络
		 * return 4000 原来已连接WiFi，重连后需等待的毫秒数
		 * return 0 其他情况
		 */
		int sleepTime = 0;
		
		
			// Depends on saveWlanStatus() having run first: "open_conn" calls reConn on
			// MainFrameActivity.wifiutil, which only saveWlanStatus sets. An "open_no_conn" status
			// leaves WiFi as it is and returns 0.
			WifiUtil w = new WifiUtil(context);
			w.removeNetConf("@device.vendor.example");
			
			String status = FileUtil.getConf(context, "wifi_status");
			if(status.equals("close")){
				w.closeWifi();
			}else if(status.equals("open_conn")){
				MainFrameActivity.wifiutil.reConn();
				sleepTime = 4*1000;//重连后4秒才处理
			}
		
		
		
		return sleepTime;
	}
	/**
	 * Reports whether a running service has exactly the given fully qualified class name.
	 */
	public static boolean isServiceWork(Context context, String className) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 40 running services are returned, so a service beyond that count is not seen.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
		if(runningService.size() <= 0) return false;
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals(className)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	/**
	 * Cancels the transaction with the given trade number; null means the request or its parsing
	 * failed.
	 */
	public static MsgVO cancelTx(Context context, String trade_no){
		String access_token = FileUtil.getConf(context, "access_token");
		MsgVO vo = null;
		try {
			vo = MyHttpApiFund.cancelTx(access_token, trade_no);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	/**
	 * Returns the server VersionVO only when its version is newer than the installed versionName.
	 * It returns null otherwise and on any error. FORCED_UPDATE marks an installed version
	 * older than baseVersion.
	 */
	public static VersionVO getVersion(Context context){
		String access_token = FileUtil.getConf(context, "access_token");
		VersionVO versionvo = null;
		try {
			versionvo = MyHttpApi.getVersion(access_token);
			// A null reply or any status other than 200 is treated like "no update" and returns
			// null.
			if(versionvo!=null && versionvo.getHttpStatus()==200){
				//获得当前版本
		    	PackageManager packageManager = context.getPackageManager();
		    	PackageInfo packInfo = null;
		    	try {
					packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// If the app's own package can't be looked up, the installed version is
					// unknown, so no update is offered.
					return null;
				}
		    	String nowVersion = packInfo.versionName;
		    	
		    	String newVersion = versionvo.getVersion();
		    	
		    	// Versions are compared part by part as numbers. For example, "6.10" is newer than
		    	// "6.9".
		    	if(compareVersion(newVersion, nowVersion) > 0){
		    		
		    		String baseVersion = versionvo.getBaseVersion();
		    		
		    		
		    		//强制更新
	    			if(compareVersion(baseVersion, nowVersion) > 0){
	    				versionvo.setForcedUpdate(GValue.FORCED_UPDATE);
	    			}else{
	    				versionvo.setForcedUpdate(GValue.NO_FORCED_UPDATE);
	    			}
	    			
		    		return versionvo;
		    	}else{
		    		
		    		return null;
		    	}
		    	
			}else{
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Compares dotted versions part by part: parts of digits as numbers, others as text. A missing
	 * part counts as "0".
	 */
	private static int compareVersion(String a, String b){
		// The dot is escaped because split takes a regular expression. With this, "1.2" and
		// "1.2.0" compare as equal, since the missing third part counts as "0".
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			// Both parts must be all digits to compare as numbers, so "10" and "9a" fall back to
			// text order, where "10" comes first because '1' sorts before '9'.
			int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	/**
	 * Classifies an error code from a 400 reply for checkHttpStatus. code must not be null,
	 * because equals is called on it.
	 */
	public static int token(Context context, String code){
		HashMap<String, String> conf_reach = new HashMap<String, String>();
		conf_reach.put("access_token", "");
		conf_reach.put("refresh_token", "");
		conf_reach = FileUtil.getConf(context, conf_reach);
		String reach_access_token = conf_reach.get("access_token");
		// A stored access_token of "none" means the user is logged out, so -1 is returned whatever
		// the code is.
		if(reach_access_token!=null && reach_access_token.equals("none")){
			return -1;
		}
		if(code.equals(CodeUtil.token_expired)){
			return -1;
		}else if(code.equals(CodeUtil.invalid_token)){
			return -2;
		}else{
			return 0;
		}
	}
	
	//向服务器检查用户是否登录
	public static String checkToken(Context context) throws ClientProtocolException, IOException, JSONException{
			// Returns "ok" when the stored token is valid or could be refreshed; any other string
			// is a message to show. Network and parse exceptions are not caught and reach the
			// caller.
			HashMap<String, String> conf_reach = new HashMap<String, String>();
			conf_reach.put("access_token", "");
			conf_reach.put("refresh_token", "");
			conf_reach = FileUtil.getConf(context, conf_reach);
			String reach_access_token = conf_reach.get("access_token");
			String reach_refresh_token = conf_reach.get("refresh_token");
			if (reach_access_token == null || reach_access_token.equals("none")) {
				return "请登录！";
			} else {
				UserInfoVO ui = MyHttpApi.getUserInfo(context, reach_access_token);
				if(ui.getHttpStatus()==200){
					// 返回200，则说明 token 有效
					return "ok";
				}else if(CodeUtil.token_expired.equals(ui.getCode())){
					// 看下错误是不是 token过期，如果是，尝试刷新token
					Log.d("c700", "Token过期 ，刷新token...");
					// The refresh_token is used only after the server reports token_expired; any
					// other error code skips the refresh.
					TokenVO token = MyHttpApi.refreshToken(reach_refresh_token);
					if(token.getHttpStatus() == 200){
						HashMap<String, String> newTokens = new HashMap<String, String>();
						newTokens.put("access_token", token.getAccess_token());
						newTokens.put("refresh_token", token.getRefresh_token());
						// Both new tokens are written together, so later calls read a matching
						// access_token and refresh_token pair.
						FileUtil.setConf(context, newTokens);
						Log.d("c700", "刷新Token ok ！");
						return "ok";
					}else{
						// Both branches return the refresh reply's message, so an expired refresh
						// token and any other refresh failure look the same to the caller.
						if(token.getCode().equals(CodeUtil.refresh_token_expired)){
							
							Log.d("c700", ui.getMessage());
							
							return token.getMessage();
						}else{
							
							Log.d("c700", ui.getMessage());
							
							return token.getMessage();
						}
					}
				}else{
					Log.d("c700", ui.getMessage());
					return ui.getMessage();
				}
			}
	}
	
	/**
	 * Sends the user to the login screen and closes every open screen that is kept in a static
	 * instance field. Each field is checked for null, because a screen that was never opened has
	 * nothing to close.
	 */
	public static void login(final Activity activity, Handler progressHandler){
		
		
		if(progressHandler!=null)
			progressHandler.sendEmptyMessage(0);
		
		// The login screen is started before the current activity is finished, so the app still
		// has a screen to show.
		Ui.openActivity(activity, LoginActivity.class);
		activity.finish();
		
		if(AboutActivity.instance!=null){
			AboutActivity.instance.finish();
		}
		

		if(CancelWithdrewActivity.instance!=null){
			CancelWithdrewActivity.instance.finish();
		}
		

		if(ChargeActivity.instance!=null){
			ChargeActivity.instance.finish();
		}
		

		if(ConsumeDetailActivity.instance!=null){
			ConsumeDetailActivity.instance.finish();
		}
		
		
		if(ConsumeRecordActivity.instance!=null){
			ConsumeRecordActivity.instance.finish();
		}
		

		if(UserInfoActivity.instance!=null){
			UserInfoActivity.instance.finish();
		}
		

		if(WalletActivity.instance!=null){
			WalletActivity.instance.finish();
		}
		


		if(PayRecordActivity.instance!=null){
			PayRecordActivity.instance.finish();
		}
	

		if(WithdrewRecord.instance!=null){
			WithdrewRecord.instance.finish();
		}
		

		if(SetInfoActivity.instance!=null){
			SetInfoActivity.instance.finish();
		}
		

		if(MainFrameActivity.instance!=null){
			MainFrameActivity.instance.finish();
		}
		

		if(OperateActivity2.instance!=null){
			OperateActivity2.instance.finish();
		}
		

		if(SetPasswordActivity.instance!=null){
			SetPasswordActivity.instance.finish();
		}
		

		if(SetPhoneActivity.instance!=null){
			SetPhoneActivity.instance.finish();
		}
		

		if(SetUsernameActivity.instance!=null){
			SetUsernameActivity.instance.finish();
		}
		

		if(WithdrewActivity.instance!=null){
			WithdrewActivity.instance.finish();
		}
		
		
	}

	/**
	 * Returns the server's available balance minus the amount of every payment still waiting in
	 * "paylist", rounded half-up to 2 decimals. For example, 10.00 with waiting amounts 2.50 and
	 * 1.255 leaves 6.245, which is returned as 6.25.
	 */
	public static double initBalance(Context context, UserInfoVO userinfo){
		double balance = userinfo.getAvailableBalance();
		
		List<PayVO> paylist = (List<PayVO>) FileUtil.getObjectFromShare(context, "paylist");
		if(paylist!=null && paylist.size()>0){
			for (PayVO payVO : paylist) {
				double amount = payVO.getAmount();
				Log.d("c700", "缓存中的的余额："+balance);
				balance = Arith.sub(balance, amount);
				
			}
		}
		
		// String.valueOf gives the short decimal form of the double, so BigDecimal rounds that
		// text and not the binary expansion it would get from new BigDecimal(double).
		return new BigDecimal(String.valueOf(balance)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Logs in with username and password and returns the token reply, or null if the call threw.
	 */
	public static TokenVO getAccessToken(String username,
			String password) {
		TokenVO token = null;
		try {
			token = MyHttpApi.getAccessToken(username, password);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
	
	/**
	 * Logs in with a mobile number and SMS code; null means the request failed before a reply was
	 * parsed.
	 */
	public static TokenVO getAccessToken_sms(String mobile,
			String verify) {
		TokenVO token = null;
		try {
			token = MyHttpApi.getAccessToken_sms(mobile, verify);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
	
	/**
	 * Reads the system "data_roaming" setting: any non-zero value means roaming is on, and a
	 * missing setting counts as off.
	 */
	public static boolean isDataRoamingEnabled(Context context){    
	    boolean bResult = false;
	    try{
			int roaming = Settings.Secure.getInt(context.getContentResolver(), "data_roaming");
			if(roaming != 0){
				bResult = true;
			}else{
				bResult = false;
			}
	    }catch(Settings.SettingNotFoundException e){
	        bResult = false;
	        e.printStackTrace();
	    }
	    return bResult;
	}    

	/**
	 * Returns the native library wrapper after LibInit succeeds. A result of 0 counts as failure,
	 * shows a toast and returns null, so callers must check the result.
	 */
	public static MyJniInterface initJni(Context context, String key){
		int re = 0;
		MyJniInterface mji = new MyJniInterface();
		re = mji.LibInit("111111111111", key);
		if(re==0){
			Ui.showToast(context, "初始化库失败！", Toast.LENGTH_SHORT);
			return null;
		}
		return mji;
	}
	
	/**
	 * Fetches one page of notices of the given type; null is returned on any error.
	 */
	public static Map getNoticeList(Context context, String page, int type){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.noticeList(access_token, page, type);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Same pattern as getNoticeList for the news list, without a type.
	 */
	public static Map getNewsList(Context context, String page){
		String access_token = FileUtil.getConf(context, "access_token");
		Map<?, ?> map = null;
		try {
			map = MyHttpApiFund.newsList(access_token, page);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
