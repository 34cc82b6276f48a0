/*
 * Gathers shared constants: order and payment state codes, message codes, timeouts and loop
 * intervals, preference key names, server and gateway endpoints, and charge types. Two helpers
 * turn codes into display text: getRecStr maps a device reply code to a user message, and getUnit
 * maps a charge type to its unit label.
 */
package com.zenvatec.smart.util;

import android.os.Environment;

public class GValue {
	
	//消费中
	public static final int STATE_REQUESTED=0;
	//消费成功
	public static final int STATE_COMPLETED=1;
	//取消的
	public static final int STATE_CANCELED=2;
	//设备不存在，或余额不足，未获取到设备状态
	public static final int STATE_REFUSED=3;
	
	
	//token名称
	public static final String ACCESS_TOKEN_KEY="access_token";
	public static final String REFRESH_TOKEN_KEY="refresh_token";

	public static final int SHOW_TOAST=101;
	//卸载网关时 无法连接到设备
	public static final int BT_CONN_ERROR=102;
	//显示自定义 消息框
	public static final int SHOW_MY_TOAST=103;
	
	public static final int WIFI_CONN_TIMEOUT=50;
	//wifi状态 键
	public static final String WIFI_STATUS_KEY="wifi_status";	
	
	//正常业务逻辑处理循环时间
	public static final int SERVICE_LOOP_TIME=2000;
	
	
	//socket超时
	public static final int SOCK_CONN_TIMEOUT=1000;//1s
	public static final int SOCK_READ_TIMEOUT=1000;//1s
	
	
	//Http请求地址
	public static final String HTTP_REQUEST_URL="https://smart.vendor.example:8080";
	
	
	public static final String GETWAY_IP="192.168.88.254";
	
	//socket 端口
	public static final int SOCKET_PORT=4826;

	//gateway key
	public static final String GATEWAY_KEY="gatewaykey";
	
	//支付列表
	public static final String PAY_LIST_KEY="paylist";
	
	public static final String WIFI_UTIL_OBJECT_KEY="wifiutilobj";
	public static final String USER_INFO_KEY="userinfokey";
	public static final String USER_INFO_KEY_2="userinfokey2";
	public static String CLIENT_ID="";
	public static String CLIENT_SECRET="";

	//上传和下载的数据 追加数字 301985433
	public static final int APPEND_FIELD=301985433;
	
	//wifi ssid 名称
	public static final String WIFI_SSID="@smart.vendor.example";
	
	//蓝牙设备名称前缀
	public static final String BT_NAME_INDEX="AWW-";
	
	
	//数据库名称
	public static final String DB_NAME="system.dat";
	/**
	 * Begins and ends with '/', so it joins directly between the storage root and DB_NAME in
	 * DB_PATH_NAME.
	 */
	public static final String DB_PATH="/Android/data/.cawws/";
	/**
	 * 60*1000 ms: one minute, the SMS code button's countdown.
	 */
	public static final int SMS_CODE_RESEND_TIME=60*1000;
	
	//4G充值 请求类型
	public static final int REQUEST_TYPE_USED_AMOUNT=11;
			
	/**
	 * Computed once when the class loads, from the external storage root. It is not final, so it
	 * can be reassigned.
	 */
	public static String DB_PATH_NAME=Environment.getExternalStorageDirectory().toString()+DB_PATH+DB_NAME;
	public static final int WIFI_CONN_STATUS_CHK_LOOP_TIME=200;

	//日志TAG规则
	public static final String LOG_TAG="c700";
	public static final String LOG_TAG_SERVICE="c800";
	
	public static final String SERVICE_NAME="com.zenvatec.smart.service.MyService";
	/**
	 * Maps a device reply code to a user-facing message. Null gives an empty string. Codes 1 and
	 * 101-110 get specific text: retry or rescan, device busy, upgrade failed, bad request or
	 * device type, wrong date, or no records. Code 100 asks for an app upgrade. Any other code
	 * falls back to a generic retry message tagged (re).
	 */
	public static String getRecStr(String val){
		if(val==null){
			return "";
		}else if(val.equals("1")) {
			return "请重试(或重新扫码)！";
		}else if(val.equals("100")) {
			return "版本错误，请升级APP到最新版本";
		}else if(val.equals("101")) {
			return "请重试(或重新扫码)！\n(操作失败101)";
		}else if(val.equals("102")) {
			return "设备正在使用中，请稍后再试！";
		}else if(val.equals("103")) {
			return "升级失败！请重试。";
		}else if(val.equals("104")) {
			return "错误的请求类型";
		}else if(val.equals("105")) {
			return "请重试(或重新扫码)！\nCRC-105";
		}else if(val.equals("106")) {
			return "请重试，错误的操作码！";
		}else if(val.equals("107")) {
			return "错误的设备类型";
		}else if(val.equals("108")) {
			return "错误日期";
		}else if(val.equals("109")) {
			return "无消费记录";
		}else if(val.equals("110")) {
			return "请重试(或重新扫码)！\n(110)";
		}
		return "请重试(或重新扫码)！\n(re)";
	}
	
	public static final int TYPE_NOT_WITHDREW=0;
	public static final int TYPE_CAN_WITHDREW=1;
	
	public static final int HTTP_TIME_OUT=2000;


	public static final int STATE_PAY_COMPLETE=1;
	public static final int STATE_PAY_NOT_COMPLETE=0;
	
	public static final int FORCED_UPDATE=1;
	public static final int NO_FORCED_UPDATE=0;
	
	/**
	 * PAY_TYPE_WEIXIN and PAY_TYPE_ZFB share the values 1 and 2 with PAYMENT_TYPE_WX and
	 * PAYMENT_TYPE_ZFB, and PAYMENT_TYPE_SYS adds 0.
	 */
	public static final int PAY_TYPE_WEIXIN=1;
	public static final int PAY_TYPE_ZFB=2;
	
	
	public static final int CHARGE_TYPE_ONCE=0;
	public static final int CHARGE_TYPE_SECOND=1;
	public static final int CHARGE_TYPE_ML=2;
	
	public static final int OPT_MAX_WATER=10000;
	/**
	 * 60*30 = 1800.
	 */
	public static final int OPT_MAX_SECOND=60*30;
	public static final int OPT_SOCK_LOOP_TIME=500;
	
	//支付平台类型
	public static final int PAYMENT_TYPE_SYS=0;
	public static final int PAYMENT_TYPE_WX=1;
	public static final int PAYMENT_TYPE_ZFB=2;
	
	/**
	 * Maps CHARGE_TYPE_ONCE, CHARGE_TYPE_SECOND and CHARGE_TYPE_ML to the labels for times,
	 * seconds and milliliters. Any other value gives an empty string.
	 */
	public static String getUnit(int val){
		if(val==CHARGE_TYPE_ONCE){
			return "次";
		}else if(val==CHARGE_TYPE_SECOND){
			return "秒";
		}else if(val==CHARGE_TYPE_ML){
			return "毫升";
		}
		return "";
	}
	 
	
}
