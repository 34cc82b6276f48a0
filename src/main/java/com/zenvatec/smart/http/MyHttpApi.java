/*
 * Wraps the server's user, device, payment, version and OAuth token endpoints as static calls.
 * Each call builds a parameter map or query string, sends it through HttpUtil's GET or POST
 * helpers, and turns the returned status and JSON into a value object or a map. HTTP failures come
 * back in the result's status, code and message fields, while the declared exceptions cover
 * transport and JSON parsing. checkToken ties the calls together: it reads the saved tokens
 * through FileUtil, probes them with getUserInfo, and on an expired-token code calls refreshToken
 * and writes the new pair back to the same store. Several calls read their outcome from an
 * httpStatus field in the response body rather than from the HTTP response code.
 */
package com.zenvatec.smart.http;

import android.content.Context;
import android.util.Log;

import com.zenvatec.smart.util.CodeUtil;
import com.zenvatec.smart.util.CovertUtil;
import com.zenvatec.smart.util.FileUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.vo.BannerDefaultVO;
import com.zenvatec.smart.vo.DeviceVO;
import com.zenvatec.smart.vo.MsgVO;
import com.zenvatec.smart.vo.MyJSONObject;
import com.zenvatec.smart.vo.PayVO;
import com.zenvatec.smart.vo.TokenVO;
import com.zenvatec.smart.vo.UpdUserInfoVO;
import com.zenvatec.smart.vo.UserInfoVO;
import com.zenvatec.smart.vo.VersionVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so every call gets its token either from the caller or from FileUtil's
 * configuration store.
 */
public class MyHttpApi {
	
	/**
	 * 检查 token 状态
	 * ok 正常
	 * 其他 提示不正常
	 */
	public static String checkToken(Context context) throws ClientProtocolException, IOException,JSONException{
		
		Log.d("c700", "检查 Access_token 有效性");
		
		// Names the keys to load from the saved configuration. Both tokens are fetched at once, so
		// the refresh token is already at hand if the access token turns out to be expired.
		HashMap<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("access_token", "");
		paramMap.put("refresh_token", "");
		
		Map retMap = FileUtil.getConf(context,paramMap);
		String access_token = (String)retMap.get("access_token");
		
		String token_status = "";
		// A missing token or the literal "none" means no token is stored. No request is made, and
		// the login prompt is returned instead of "ok".
		if(access_token==null || access_token.equals("none")){
			token_status="请登录！";
		}else{
			// 用这个 api 测试 token
			
			UserInfoVO uvo = getUserInfo(context,access_token);
			if(uvo.getHttpStatus()==200){
				Log.d("c700", "Token ok !");
				token_status = "ok";
			}else{
				
				// Only the expired-token code triggers a refresh. Any other error's message is
				// returned as the status text.
				String errorCode = uvo.getCode();
				// A status other than 200 or 400 leaves the code null.
				if(CodeUtil.token_expired.equals(errorCode)){
					Log.d("c700", "Token过期 ，刷新token...");
					
					String refresh_token = (String)retMap.get("refresh_token");
					
					// Exchanges the stored refresh token for a new pair. refreshToken reports
					// failure through its status and code fields rather than by throwing.
					TokenVO tvo = refreshToken(refresh_token);
					if(tvo.getHttpStatus()==200){
						HashMap<String,String> RtokenMap = new HashMap<String,String>();
						RtokenMap.put("access_token", tvo.getAccess_token());
						RtokenMap.put("refresh_token", tvo.getRefresh_token());
						
						// Both tokens are saved because the token endpoint returns a new refresh
						// token as well. Later checkToken calls read the pair from this store.
						FileUtil.setConf(context,RtokenMap);
						
						Log.d("c700", "刷新Token ok ！");
						
						token_status = "ok";
						
					}else if(tvo.getCode().equals(CodeUtil.refresh_token_expired)){
						Log.d("c700", uvo.getMessage());
						// The return value is the refresh endpoint's message, so the caller sees
						// why the refresh failed.
						token_status = tvo.getMessage();
						
					}else{
						Log.d("c700", uvo.getMessage());
						token_status = tvo.getMessage();
						
					}
					
				}else{
					
					Log.d("c700", uvo.getMessage());
					token_status = uvo.getMessage();
				}
				
			}
			
		}
		
		return token_status;
		
	}
	
	/***
	 * 获取用户信息
	 */
	public static UserInfoVO getUserInfo(Context context,String accessToken)
			throws ConnectTimeoutException, IOException,JSONException{

		String url = "https://smart.vendor.example:8080/api/user";
		
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		// A blank object is built first, so statuses other than 200 and 400 still return a
		// non-null result that carries only the HTTP status.
		UserInfoVO uvo = new UserInfoVO();
		
		if(myjo.getHttpStatusCode()==200){
			uvo = CovertUtil.getUserInfoVO(jo);
			// Caches the parsed profile under userinfokey so other code can read it without
			// another request. Only successful responses are cached.
			FileUtil.setObjectToShare(context, "userinfokey", uvo);
			
		}else if(myjo.getHttpStatusCode()==400){
			
			uvo.setCode(jo.getString("code"));
			uvo.setMessage(jo.getString("message"));
		}
		
		// The status is set after the branches because the 200 branch replaces uvo with the new
		// object built by CovertUtil.
		uvo.setHttpStatus(myjo.getHttpStatusCode());
		
		return uvo;
	}
	
	/***
	 * 通过用户名 密码 方式获取Token
	 */
	public static TokenVO getAccessToken(String username,String password)
			throws ClientProtocolException,
			IOException,JSONException{
		
		Log.d("c700", "获取accessToken 用户名 密码方式");
		
		// A LinkedHashMap iterates the form fields in the order they are put, unlike the plain
		// HashMap used in refreshToken.
		HashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("client_id", GValue.CLIENT_ID);
		paramsMap.put("client_secret", GValue.CLIENT_SECRET);
		paramsMap.put("grant_type", "password");
		paramsMap.put("username",username);
		paramsMap.put("password",password);
		
		String url = "https://smart.vendor.example:8080/oauth/token";
		
		// A null token is passed because the user has no token yet. The client id and grant fields
		// travel in the form body instead.
		MyJSONObject myjo = HttpUtil.httpPost(null, url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		int httpStatus = myjo.getHttpStatusCode();
		
		TokenVO tvo = new TokenVO();
		tvo.setHttpStatus(httpStatus);
		
		// On success the body must hold all three fields; a missing one makes getString or getInt
		// throw JSONException.
		if(httpStatus==200){
			
			tvo.setAccess_token(jo.getString("access_token"));
			tvo.setRefresh_token(jo.getString("refresh_token"));
			tvo.setExpires_in(jo.getInt("expires_in"));
			
		}else if(httpStatus==400){
			
			tvo.setCode(jo.getString("code"));
			tvo.setMessage(jo.getString("message"));
		}else{
			// Any other status is parsed the same way as 400, so a body without code or message
			// throws JSONException instead of returning.
			tvo.setCode(jo.getString("code"));
			tvo.setMessage(jo.getString("message"));
		}
		
		return tvo;
	}
	
	/***
	 * 通过手机号 短信验证码 方式获取Token
	 */
	public static TokenVO getAccessToken_sms(String mobile,String sms_code)
			throws ClientProtocolException,
			IOException,JSONException{
		
		Log.d("c700", "获取accessToken sms方式");
		
		HashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("client_id", GValue.CLIENT_ID);
		paramsMap.put("client_secret", GValue.CLIENT_SECRET);
		// This is the same request as getAccessToken except for the grant type and the two
		// credential fields, a mobile number and an SMS code. The response is parsed identically.
		paramsMap.put("grant_type", "sms_code");
		paramsMap.put("mobile",mobile);
		paramsMap.put("sms_code",sms_code);
		
		String url = "https://smart.vendor.example:8080/oauth/token";
		
		MyJSONObject myjo = HttpUtil.httpPost(null, url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		int httpStatus = myjo.getHttpStatusCode();
		
		TokenVO tvo = new TokenVO();
		tvo.setHttpStatus(httpStatus);
		
		if(httpStatus==200){
			
			tvo.setAccess_token(jo.getString("access_token"));
			tvo.setRefresh_token(jo.getString("refresh_token"));
			tvo.setExpires_in(jo.getInt("expires_in"));
			
		}else if(httpStatus==400){
			
			tvo.setCode(jo.getString("code"));
			tvo.setMessage(jo.getString("message"));
		}else{
			tvo.setCode(jo.getString("code"));
			tvo.setMessage(jo.getString("message"));
		}
		
		return tvo;
	}
	
	/***
	 * 刷新 Token
	 * refresh_token 刷新Token的 Token
	 */
	public static TokenVO refreshToken(String refresh_token) throws ClientProtocolException, IOException,
			JSONException {
		
		Log.d("c700", "刷新accessToken");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("client_id", GValue.CLIENT_ID);
		paramsMap.put("client_secret", GValue.CLIENT_SECRET);
		paramsMap.put("grant_type", "refresh_token");
		paramsMap.put("refresh_token", refresh_token);
		
		String url = "https://smart.vendor.example:8080/oauth/token";
		
		MyJSONObject myjo = HttpUtil.httpPost(null, url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		int httpStatus = myjo.getHttpStatusCode();
		
		TokenVO tvo = new TokenVO();
		tvo.setHttpStatus(httpStatus);
		
		if(httpStatus==200){
			
			tvo.setAccess_token(jo.getString("access_token"));
			tvo.setRefresh_token(jo.getString("refresh_token"));
			tvo.setExpires_in(jo.getInt("expires_in"));
			
		}else{
			// Every non-200 status is read as an error body. checkToken uses this code to tell an
			// expired refresh token apart from other failures.
			tvo.setCode(jo.getString("code"));
			tvo.setMessage(jo.getString("message"));
		}
		
		return tvo;
	}
	
	
	
	public static MsgVO pay(PayVO pvo,String accessToken) throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "上传扣款记录");
		
		// The form fields describe one deduction record from PayVO, with the quantity sent as its
		// decimal string.
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("mac", pvo.getMac());
		paramsMap.put("opCode", pvo.getOpCode());
		paramsMap.put("quantity", String.valueOf(pvo.getQuantity()));
		
		int used_amount = pvo.getUsed_amount();
		// The field is sent only when positive, so a zero or negative amount leaves used_amount
		// out of the request entirely.
		if(used_amount>0) {
			paramsMap.put("used_amount", String.valueOf(used_amount));
		}
		
		
		paramsMap.put("opTime", pvo.getOpTime());
		
		String url = "https://smart.vendor.example:8080/api/pay";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		// The outcome comes from the body's httpStatus field, not the HTTP response code. The body
		// must therefore contain httpStatus, code and message, or JSONException is thrown.
		rvo.setHttpStatus(jo.getInt("httpStatus"));
		rvo.setCode(jo.getString("code"));
		rvo.setMessage(jo.getString("message"));
				
		return rvo;
	}
	
	
	/**
	 * 根据ssid信息 获取设备信息
	 * ssidlist ssid集合
	 * accessToken 口令
	 * @throws IOException 
	 * @throws ConnectTimeoutException 
	 * @throws JSONException 
	 */
	public static Map getDevices(String accessToken,List<Map> ssidlist) throws ConnectTimeoutException, IOException, JSONException{
		
		// Joins the bssid values with commas and strips the colons. For example, entries aa:bb:cc
		// and dd:ee:ff become aabbcc,ddeeff, which URL encoding then turns into aabbcc%2Cddeeff.
		String macParamStr = getMacParamStr(ssidlist).replace(":", "");
		macParamStr = URLEncoder.encode(macParamStr,"UTF-8");
		
		String url = "https://smart.vendor.example:8080/api/devices?mac=" + macParamStr;
		
		// A success response is read as a JSON array of devices; an error response is read as a
		// single object.
		MyJSONObject myjo = HttpUtil.httpGet2(url,accessToken);
		
		// For a 200 response, this map is replaced by CovertUtil's device map. In either case
		// httpStatus is added last, so that key is present in every returned map.
		Map retMap = new LinkedHashMap();
		
		if(myjo.getHttpStatusCode()==200){
			retMap = CovertUtil.getDeviceVoMap(myjo.getJsonArray());
		}else {
			JSONObject jo = myjo.getJsonObject();
			retMap.put("code",  jo.getString("code"));
			retMap.put("message",  jo.getString("message"));
		}
		
		retMap.put("httpStatus", myjo.getHttpStatusCode());
		
		return retMap;
				
	}
	
	/***
	 * 获取广告图片信息
	 */
	public static List<BannerDefaultVO> getBannerDefault(String accessToken,String fileName) throws IOException,JSONException{
		
		// fileName is appended without URL encoding, so it must already be a valid path segment.
		String url = "https://smart.vendor.example:8080/static/app/" + fileName;
		
		MyJSONObject myjo = HttpUtil.httpGet2(url,accessToken);
		
		if(myjo.getHttpStatusCode()==200){
			
			return CovertUtil.getBannerDefaultVOMap(myjo.getJsonArray());
		}else{
			// Any non-200 status yields null rather than an error object, so callers must
			// null-check the result.
			return null;
		}
		
	}
	
	/**
	 * Comma-joins the bssid entries in list order, with no trailing comma. An empty list gives an
	 * empty string, and a map without bssid contributes the text "null" through
	 * StringBuffer.append.
	 */
	private static String getMacParamStr(List<Map> ssidlist){
		StringBuffer sb = new StringBuffer();
		int s = ssidlist.size();
		for(int i=0;i<s;i++){
			Map  m = ssidlist.get(i);
			sb.append(m.get("bssid"));
			
			if(i==(s-1)){
				
			}else{
				sb.append(",");
			}
		}
		
		return sb.toString();
	}
	
	
	
	/***
	 * 获取用户信息 km 、余额
	 */
	public static UserInfoVO getUserInfo2(Context context,String accessToken)
			throws ConnectTimeoutException, IOException,JSONException{
		
		String url = "https://smart.vendor.example:8080/api/qugu/data";
		
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		UserInfoVO uvo = new UserInfoVO();
		
		if(myjo.getHttpStatusCode()==200){
			uvo = CovertUtil.getUserInfoVO2(jo);
			// Mirrors getUserInfo against the data endpoint, but parses with getUserInfoVO2 and
			// caches under userinfokey2, so the two profiles are stored separately.
			FileUtil.setObjectToShare(context, "userinfokey2", uvo);
			
		}else if(myjo.getHttpStatusCode()==400){
			
			uvo.setCode(jo.getString("code"));
			uvo.setMessage(jo.getString("message"));
		}
		
		uvo.setHttpStatus(myjo.getHttpStatusCode());
				
		return uvo;
	
	}
	
	
	/**
	 * 根据设备号 获取设备信息
	 * 
	 * @throws IOException 
	 * @throws ConnectTimeoutException 
	 * @throws JSONException 
	 */
	public static DeviceVO getDeviceByNo(String accessToken,String deviceNo) throws ConnectTimeoutException, IOException, JSONException{
		
		String deviceNoParam = URLEncoder.encode(deviceNo,"UTF-8");
		
		String url = "https://smart.vendor.example:8080/api/device?code=" + deviceNoParam;
		
		// Unlike getDevices, this uses httpGet and reads a single object. Statuses other than 200
		// and 400 return a DeviceVO that holds only the status.
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		
		int httpStatus = myjo.getHttpStatusCode();
		
		DeviceVO dvo = new DeviceVO();
		
		if(httpStatus==200){
			dvo = CovertUtil.getDeviceVo(myjo.getJsonObject());
		}else if(httpStatus==400){
			
			JSONObject jo = myjo.getJsonObject();
			
			dvo.setCode(jo.getString("code"));
			dvo.setMessage(jo.getString("message"));
		}
		dvo.setHttpStatus(httpStatus);
		
		return dvo;
				
	}
	
	
	/***
	 * 注册新用户
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static MsgVO registered(String name,String mobile,String smscode,String password)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "用户注册");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("name", name);
		paramsMap.put("mobile", mobile);
		paramsMap.put("smscode", smscode);
		paramsMap.put("password", password);
		
		String url = "https://smart.vendor.example:8080/api/register";
		
		MyJSONObject myjo = HttpUtil.httpPost(null,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		// As in pay, the outcome is read from the body's httpStatus field, not from the HTTP code.
		rvo.setHttpStatus(jo.getInt("httpStatus"));
		rvo.setCode(jo.getString("code"));
		rvo.setMessage(jo.getString("message"));
				
		return rvo;
	}
	
	/***
	 * 用户密码修改
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static MsgVO passwordUpd(String accessToken,String smscode,String password)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "用户密码修改");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("password", password);
		paramsMap.put("smscode", smscode);
		
		String url = "https://smart.vendor.example:8080/api/reset_password";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		
		int httpStatus = myjo.getHttpStatusCode();
		rvo.setHttpStatus(httpStatus);
		
		// Code and message are read for 200 as well as 400, so a success body must carry both.
		// Other statuses return only the status.
		if(httpStatus==200 || httpStatus==400){
			
			rvo.setCode(jo.getString("code"));
			rvo.setMessage(jo.getString("message"));
		}
				
		return rvo;
	}
	
	/***
	 * 用户信息更新
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static UpdUserInfoVO userInfoUpd(String accessToken,UserInfoVO uvo)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "用户信息更新");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		// Only the name from the passed UserInfoVO is sent; its other fields do not reach the
		// server.
		paramsMap.put("name", uvo.getName());
		
		String url = "https://smart.vendor.example:8080/api/user";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		UpdUserInfoVO rvo = new UpdUserInfoVO();
		
		int httpStatus = myjo.getHttpStatusCode();
		if(httpStatus==200){
			rvo = CovertUtil.getUpdUserInfoVOMap(jo);
		}else  if(httpStatus==400){
			rvo.setCode(jo.getString("code"));
			rvo.setMessage(jo.getString("message"));
		}

		// The status is set after the branches because the 200 branch swaps in the object built by
		// CovertUtil.
		rvo.setHttpStatus(httpStatus);
		
		return rvo;
	}
	
	/***
	 * 修改用户手机号
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static MsgVO mobileUpd(String accessToken,String mobile,String smscode)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "修改用户手机");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("mobile", mobile);
		paramsMap.put("smscode", smscode);
		
		String url = "https://smart.vendor.example:8080/api/mobile";
		
		MyJSONObject myjo = HttpUtil.httpPost(accessToken,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		
		int httpStatus = myjo.getHttpStatusCode();
		
		// Only a 400 body is parsed. A 200 result carries just the status, so success is judged by
		// that status alone.
		if(httpStatus==400){
						
			rvo.setCode(jo.getString("code"));
			rvo.setMessage(jo.getString("message"));
		}
		rvo.setHttpStatus(httpStatus);
		
		return rvo;
	}
		
	
	
	/***
	 * 获得验证码
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static MsgVO getSmsCode(String mobile)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "获得验证码");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("mobile", mobile);
		
		String url = "https://smart.vendor.example:8080/api/sms_code";
		
		// No token is sent, so this call can run before any login has stored one.
		MyJSONObject myjo = HttpUtil.httpPost(null,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		rvo.setHttpStatus(jo.getInt("httpStatus"));
		rvo.setCode(jo.getString("code"));
		rvo.setMessage(jo.getString("message"));
				
		return rvo;
	}
	
	/***
	 * 重置密码
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static MsgVO resetPassword(String password,String sms_code)
			throws ClientProtocolException,
			IOException, JSONException {
		
		Log.d("c700", "重置密码");
		
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("password", password);
		paramsMap.put("smscode", sms_code);
		
		String url = "https://smart.vendor.example:8080/api/reset_password";
		
		// Posts to the same endpoint as passwordUpd but without an access token, carrying only the
		// password and SMS code. The result is read from the body's httpStatus field, as in
		// registered.
		MyJSONObject myjo = HttpUtil.httpPost(null,url, paramsMap);
		JSONObject jo = myjo.getJsonObject();
		
		MsgVO rvo = new MsgVO();
		rvo.setHttpStatus(jo.getInt("httpStatus"));
		rvo.setCode(jo.getString("code"));
		rvo.setMessage(jo.getString("message"));
				
		return rvo;
	}
	
	
	/***
	 * 获取最新版本 信息
	 * 
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ConnectTimeoutException 
	 */
	public static VersionVO getVersion(String accessToken) throws ConnectTimeoutException, IOException, JSONException{
		
		Log.d("c700", "获取版本信息");
		
		VersionVO vvo = new VersionVO();
		
		String url = "https://smart.vendor.example:8080/api/android_version";
		MyJSONObject myjo = HttpUtil.httpGet(url,accessToken);
		JSONObject jo = myjo.getJsonObject();
		
		// Success needs all four version fields in the body. Any other status is parsed as an
		// error object with code and message.
		if(myjo.getHttpStatusCode()==200){

			vvo.setBaseVersion(jo.getString("base_version"));
			vvo.setDownload_url(jo.getString("download_url"));
			vvo.setDescription(jo.getString("description"));
			vvo.setVersion(jo.getString("version"));
			
		}else{
			vvo.setCode(jo.getString("code"));
			vvo.setMessage(jo.getString("message"));
			
		}
		vvo.setHttpStatus(myjo.getHttpStatusCode());
		
		return vvo;
		
	}
    
}
