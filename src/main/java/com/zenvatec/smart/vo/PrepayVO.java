/*
 * Reply to a pre-order request, extending MsgVO for status and errors, that holds the parameters
 * either payment SDK needs to start paying. The WeChat group, from appId to sign, all have
 * getters, and WeixinPayBO copies them field by field into a PayReq. Of the Alipay group, only
 * orderInfo has a getter; the others, from app_id to sign_zfb, can be set but not read back.
 */
package com.zenvatec.smart.vo;

/**
 * 预支付订单：微信（appId..sign）和支付宝（app_id..orderInfo）两套字段
 */
public class PrepayVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	/**
	 * return_code is readable separately from the MsgVO status fields; nothing in this class
	 * relates the two.
	 */
	private String return_code;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageValue;
	private String nonceStr;
	/**
	 * timeStamp (WeChat group) and timestamp (Alipay group) differ only by case and are distinct
	 * fields with distinct setters.
	 */
	private String timeStamp;
	/**
	 * sign belongs to the WeChat group and sign_zfb holds the other signature, so the two never
	 * share a value through this class.
	 */
	private String sign;
	private String app_id;
	private String method;
	private String format;
	private String charset;
	private String sign_type;
	private String timestamp;
	private String version;
	private String notify_url;
	private String biz_content;
	private String subject;
	private String timeout_express;
	private String out_trade_no;
	/**
	 * total_amount, like every Alipay field here, is a String, so the amount stays as text and is
	 * never parsed in this class.
	 */
	private String total_amount;
	private String product_code;
	private String sign_zfb;
	private String orderInfo;

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setBiz_content(String biz_content) {
		this.biz_content = biz_content;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimeout_express(String timeout_express) {
		this.timeout_express = timeout_express;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setSign_zfb(String sign_zfb) {
		this.sign_zfb = sign_zfb;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
