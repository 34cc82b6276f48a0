// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing: the real SDK is not used here).
// It reads the order string the app got from its server and answers UNPAID: resultStatus 6001
// for a well-formed order (no Alipay wallet ever pays it here) and 4000 for a malformed one.
// Only test code may make it answer another status (e.g. "9000" = paid) through testStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** Set only by tests: the resultStatus answered for a well-formed order. Null = unpaid. */
	public static volatile String testStatus = null;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String getVersion() {
		return "stand-in-1.0";
	}

	/** Blocks like the real one would; returns resultStatus. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> order = parse(orderInfo);
		String tradeNo = order.get("out_trade_no");
		if (tradeNo == null) {
			// biz_content carries the order fields as JSON text
			String biz = order.get("biz_content");
			tradeNo = biz == null ? null : jsonField(biz, "out_trade_no");
		}
		String status;
		if (activity == null || tradeNo == null || order.get("sign") == null) {
			status = "4000";
		} else if (testStatus != null) {
			status = testStatus;
		} else {
			status = "6001";
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		return result;
	}

	private static Map<String, String> parse(String orderInfo) {
		Map<String, String> map = new HashMap<String, String>();
		if (orderInfo == null) {
			return map;
		}
		for (String pair : orderInfo.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) {
				continue;
			}
			try {
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	private static String jsonField(String json, String key) {
		int i = json.indexOf("\"" + key + "\"");
		if (i < 0) {
			return null;
		}
		int start = json.indexOf('"', json.indexOf(':', i) + 1);
		int end = start < 0 ? -1 : json.indexOf('"', start + 1);
		return end < 0 ? null : json.substring(start + 1, end);
	}
}
