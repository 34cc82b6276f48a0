/*
 * Pairs an HTTP status code with the parsed body, held as either a JSONObject or a JSONArray. The
 * class does not enforce which one is set, so a reader checks the one it expects for null.
 */
package com.zenvatec.smart.vo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Http应答：状态码和Json内容
 */
public class MyJSONObject {

	private int httpStatusCode;
	private JSONObject jsonObject;//非数组应答
	private JSONArray jsonArray;//数组应答

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}
}
