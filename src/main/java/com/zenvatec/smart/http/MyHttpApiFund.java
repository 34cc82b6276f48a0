/*
 * Static wrappers for the fund endpoints: each builds a URL or form parameter map, calls HttpUtil
 * and turns the MyJSONObject reply into a Map or a value object. Map results start from getRetMap,
 * which always records "httpStatus" and, for non-200 replies, the body's "code" and "message". On
 * 200 the converted payload is added under a per-endpoint key such as "noticeList" or
 * "devTypeList". Single actions return a MsgVO or PrepayVO carrying the same status, code and
 * message. Network and JSON exceptions are not caught here and reach the caller.
 */
package com.zenvatec.smart.http;

import android.util.Log;

import com.zenvatec.smart.util.CovertUtil;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.MyJSONObject;
import com.zenvatec.smart.vo.PrepayVO;
import com.zenvatec.smart.vo.RechargeVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金相关接口：充值、提现、记录、公告、设备类型
 * 列表接口按页返回 {data:[...]}，每个 Map 结果都带 "httpStatus"，非200时带 "code" "message"
 */
public class MyHttpApiFund {
	
	/***
	 * 获取充值金额选项
	 */
	public static Map getRecharge(String accessToken) throws ConnectTimeoutException, IOException, JSONException{
		
		Log.d("c700", "获取充值选项");
		
		// getRecharge and devTypeList use httpGet2 and read a JSON array; the other GET calls use
		// httpGet and read a JSON object.
		String url = "https://smart.vendor.example:8080/api/recharge_options";
		
		MyJSONObject myjo = HttpUtil.httpGet2(url,accessToken);
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			// Recharge entries are merged into the top level with putAll, unlike the other lists,
			// which sit under one key.
			retMap.putAll(CovertUtil.getRechargeVOMap(myjo.getJsonArray()));
		}
		
		return retMap;
	}
	
	/***
	 * 预下单
	 * payType 1：微信，2：支付宝
	 */
	public static PrepayVO getPrepay(String accessToken,RechargeVO rechargeVO,int payType) throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "预下单");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("id", rechargeVO.getId());
		// payType is sent as its decimal string, for example 2 as "2".
		paramsMap.put("payType", String.valueOf(payType));
		
		String url = "https://smart.vendor.example:8080/api/prepay";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		int httpStatus = myjo.getHttpStatusCode();
		
		PrepayVO pvo = new PrepayVO();
		
		if(httpStatus==200){
			// On 200 pvo is replaced by the converter's object, and httpStatus is then set on
			// whichever object is returned.
			pvo = CovertUtil.getPrepayInfoVO(payType, jo);
		}else{
			// getString throws JSONException if the error body lacks code or message.
			pvo.setCode(jo.getString("code"));
			pvo.setMessage(jo.getString("message"));
		}
		pvo.setHttpStatus(httpStatus);
		
		return pvo;
	}
	
	/***
	 * 提现申请
	 * amount 金额（元），type 1：微信，2：支付宝，account 账号
	 */
	public static MsgVO takeMoney(String accessToken,String amount,int type,String account) throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "提现申请");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("amount", amount);
		paramsMap.put("type", String.valueOf(type));
		paramsMap.put("account", account);
		
		String url = "https://smart.vendor.example:8080/api/withdrawal";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		
		return getMsgVO(myjo);
	}
	
	/***
	 * 取消提现申请
	 */
	public static MsgVO cancelTx(String accessToken,String id) throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "取消提现申请");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("id", id);
		
		String url = "https://smart.vendor.example:8080/api/withdrawal_cancel";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		
		return getMsgVO(myjo);
	}
	
	/***
	 * 提现记录
	 */
	public static Map withdrawal_list(String accessToken,String page) throws ConnectTimeoutException, IOException, JSONException{
		
		// page is URL-encoded, so "2" stays "2" and a space becomes "+".
		String url = "https://smart.vendor.example:8080/api/withdrawals?page=" + URLEncoder.encode(page,"UTF-8");
		
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			// Callers read this result under the key exactly as spelled here.
			retMap.put("withdrawleList", CovertUtil.getWithdrawalVOMap(jo));
		}
		
		return retMap;
	}
	
	/***
	 * 消费记录
	 */
	public static Map consumeRecordList(String accessToken,String page) throws ConnectTimeoutException, IOException, JSONException{
		
		String url = "https://smart.vendor.example:8080/api/consumptions?page=" + URLEncoder.encode(page,"UTF-8");
		
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			retMap.put("consumeRecordList", CovertUtil.getConsumeVOMap(jo));
		}
		
		return retMap;
	}
	
	/***
	 * 充值记录
	 */
	public static Map payRecordList(String accessToken,String page) throws ConnectTimeoutException, IOException, JSONException{
		
		String url = "https://smart.vendor.example:8080/api/pay_records?page=" + URLEncoder.encode(page,"UTF-8");
		
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			retMap.put("payRecordList", CovertUtil.getPayRecordVOMap(jo));
		}
		
		return retMap;
	}
	
	/***
	 * 公告列表
	 * type 1：系统通知，2：用户公告，其他：全部
	 */
	public static Map noticeList(String accessToken,String page,int type) throws ConnectTimeoutException, IOException, JSONException{
		
		MyJSONObject myjo = HttpUtil.httpGet(getNoticeUrl(page, type),accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			retMap.put("noticeList", CovertUtil.getNoticeVOMap(jo));
		}
		
		return retMap;
	}
	
	/***
	 * 新闻列表（公告接口，不分类型）
	 */
	public static Map newsList(String accessToken,String page) throws ConnectTimeoutException, IOException, JSONException{
		
		// Type -1 is neither 1 nor 2, so the request asks for every notice type.
		MyJSONObject myjo = HttpUtil.httpGet(getNoticeUrl(page, -1),accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			retMap.put("newsList", CovertUtil.getNoticeVOMap(jo));
		}
		
		return retMap;
	}
	
	/***
	 * 支持的设备类型
	 */
	public static Map devTypeList(String accessToken,String type) throws ConnectTimeoutException, IOException, JSONException{
		
		// type is already a String, so valueOf changes nothing except turning null into "null".
		String url = "https://smart.vendor.example:8080/api/device_types?type=" + URLEncoder.encode(String.valueOf(type),"UTF-8");
		
		MyJSONObject myjo = HttpUtil.httpGet2(url,accessToken);
		
		Map retMap = getRetMap(myjo);
		if(myjo.getHttpStatusCode()==200){
			retMap.put("devTypeList", CovertUtil.getDeviceTypeVOMap(myjo.getJsonArray()));
		}
		
		return retMap;
	}
	
	private static String getNoticeUrl(String page,int type) throws IOException{
		// type is appended without encoding; as an int it holds only digits and maybe a minus
		// sign, for example page "1" and type 2 give "?page=1&type=2".
		return "https://smart.vendor.example:8080/api/notices?page=" + URLEncoder.encode(page,"UTF-8") + "&type=" + type;
	}
	
	/**
	 * 列表接口共用：httpStatus，非200时 code message
	 */
	private static Map getRetMap(MyJSONObject myjo) throws JSONException{
		// A LinkedHashMap keeps insertion order: code, message, then httpStatus.
		Map retMap = new LinkedHashMap();
		if(myjo.getHttpStatusCode()!=200){
			JSONObject jo = myjo.getJsonObject();
			retMap.put("code",  jo.getString("code"));
			retMap.put("message",  jo.getString("message"));
		}
		// Stored as an autoboxed Integer, which callers cast back with (Integer).
		retMap.put("httpStatus", myjo.getHttpStatusCode());
		return retMap;
	}
	
	/**
	 * code and message are read for every status, including 200, so a success body without them
	 * throws JSONException.
	 */
	private static MsgVO getMsgVO(MyJSONObject myjo) throws JSONException{
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		rvo.setHttpStatus(myjo.getHttpStatusCode());
		rvo.setCode(jo.getString("code"));
		rvo.setMessage(jo.getString("message"));
		
		return rvo;
	}
}
