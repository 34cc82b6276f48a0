/*
 * Sends blocking HTTP GET, POST and DELETE requests with the Apache HttpClient and wraps the
 * status code and JSON body in a MyJSONObject. Each call builds its own DefaultHttpClient and adds
 * a Bearer Authorization header when a token is given. It then reads the whole body as a string
 * and shuts the connection manager down, so no connection is reused between calls. The methods
 * differ mainly in how the body is parsed: always as an object, as an array on 200, or only on
 * 200.
 */
package com.zenvatec.smart.http;

import android.util.Log;

import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.vo.MyJSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	
	public static MyJSONObject httpGet(String url, String accessToken) throws IOException, ConnectTimeoutException, JSONException {
		Log.d("c700", "GET Requset url         = " + url);
		
		HttpClient httpClient = new DefaultHttpClient();
		// The same value serves as both connect and read timeout. Running past it surfaces as an
		// exception to the caller, not as a status code.
		Integer timeout = GValue.HTTP_TIME_OUT;
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpGet request = new HttpGet(url);

		// A null token sends the request without an Authorization header.
		if(accessToken != null){
			request.setHeader("Authorization", "Bearer " + accessToken);
		}
		HttpResponse response = httpClient.execute(request);
		int httpCode = response.getStatusLine().getStatusCode();
		// The body is read in full before shutdown, because shutting down releases the connection
		// the entity is read from.
		String result = EntityUtils.toString(response.getEntity());
		httpClient.getConnectionManager().shutdown();

		Log.d("c700", "GET Respones httpCode   = " + httpCode);
		Log.d("c700", "GET Respones result     = " + result);
		// A body that is not a JSON object throws JSONException here even though the status was
		// read, so the caller gets no status code in that case.
		JSONObject json = new JSONObject(result);
		MyJSONObject myjson = new MyJSONObject();
		myjson.setHttpStatusCode(httpCode);
		myjson.setJsonObject(json);
		
		return myjson;
	}
	
	/**
	 * Like httpGet, but a 200 body is parsed as a JSON array and any other status as a JSON
	 * object. Only one of the two fields in the result is set: a 200 with "[...]" fills the array,
	 * while a 401 with an object body fills the object.
	 */
	public static MyJSONObject httpGet2(String url, String accessToken) throws IOException, ConnectTimeoutException, JSONException {
		Log.d("c700", "GET Requset url         = " + url);
		
		HttpClient httpClient = new DefaultHttpClient();
		Integer timeout = GValue.HTTP_TIME_OUT;
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpGet request = new HttpGet(url);

		if(accessToken != null){
			request.setHeader("Authorization", "Bearer " + accessToken);
		}
		HttpResponse response = httpClient.execute(request);
		int httpCode = response.getStatusLine().getStatusCode();
		String result = EntityUtils.toString(response.getEntity());
		httpClient.getConnectionManager().shutdown();

		Log.d("c700", "GET Respones httpCode   = " + httpCode);
		Log.d("c700", "GET Respones result     = " + result);
		MyJSONObject myjson = new MyJSONObject();
		if(httpCode == 200) {
			JSONArray json = new JSONArray(result);
			myjson.setJsonArray(json);
		}else{
			JSONObject json = new JSONObject(result);
			myjson.setJsonObject(json);
		}
		myjson.setHttpStatusCode(httpCode);
		
		return myjson;
	}
	
	/**
	 * Here the token comes first, unlike the GET and DELETE methods. The params are sent as a
	 * UTF-8 form body in the map's iteration order.
	 */
	public static MyJSONObject httpPost(String accessToken, String url, Map<?,?> params) throws ClientProtocolException, IOException, JSONException {
		Log.d("c700", "POST Request url = " + url);
		
		HttpClient httpClient = new DefaultHttpClient();
		Integer timeout = GValue.HTTP_TIME_OUT;
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpPost request = new HttpPost(url);

		if(accessToken != null){
			request.setHeader("Authorization", "Bearer " + accessToken);
		}
		
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		Iterator<?> iterComment = params.entrySet().iterator();
		while (iterComment.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = (Map.Entry) iterComment.next();
			// Keys and values are cast to String, so any other type in the map throws
			// ClassCastException.
			String key    = (String) pairs.getKey();
			String value  = (String) pairs.getValue();

			Log.d("c700", "POST Request param : " + key + " = " + value);
			urlParameters.add(new BasicNameValuePair(key, value));
		}
		
		request.setEntity(new UrlEncodedFormEntity(urlParameters, HTTP.UTF_8));
		
		HttpResponse response = httpClient.execute(request);
		int httpCode = response.getStatusLine().getStatusCode();
		String result = EntityUtils.toString(response.getEntity());
		httpClient.getConnectionManager().shutdown();
		
		Log.d("c700", "POST Response = " + result);
		JSONObject json = new JSONObject(result);
		MyJSONObject myjson = new MyJSONObject();
		myjson.setHttpStatusCode(httpCode);
		myjson.setJsonObject(json);
		
		return myjson;
	}
	
	/**
	 * Only a 200 body is parsed, as an object. For any other status the result carries just the
	 * code, so an empty or non-JSON error body does not throw.
	 */
	public static MyJSONObject httpDelete(String url, String accessToken) throws IOException, ConnectTimeoutException, JSONException {
		Log.d("c700", "DELETE Requset url         = " + url);
		
		HttpClient httpClient = new DefaultHttpClient();
		Integer timeout = GValue.HTTP_TIME_OUT;
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpDelete request = new HttpDelete(url);

		if(accessToken != null){
			request.setHeader("Authorization", "Bearer " + accessToken);
		}
		HttpResponse response = httpClient.execute(request);
		int httpCode = response.getStatusLine().getStatusCode();
		String result = EntityUtils.toString(response.getEntity());
		httpClient.getConnectionManager().shutdown();

		Log.d("c700", "DELETE Respones httpCode   = " + httpCode);
		Log.d("c700", "DELETE Respones result     = " + result);
		
		MyJSONObject myjson = new MyJSONObject();
		if(httpCode == 200) {
			JSONObject json = new JSONObject(result);
			myjson.setHttpStatusCode(httpCode);
			myjson.setJsonObject(json);
		}else{
			myjson.setHttpStatusCode(httpCode);
		}
		
		return myjson;
	}

}
