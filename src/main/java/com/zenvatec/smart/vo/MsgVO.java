/*
 * Serializable base for server replies. Each subclass inherits the HTTP status and, for a 400
 * reply, the error code and message, so one check on these fields serves every reply type built on
 * it.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 服务器应答的状态：Http状态码，400时的错误代码和提示信息
 */
public class MsgVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int httpStatus;//Http状态码
	private String code;//错误代码
	private String message;//提示信息

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
