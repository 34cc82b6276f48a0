/*
 * Login reply extending MsgVO with the access token, refresh token and lifetime in seconds;
 * expires_in can be set but has no getter here.
 */
package com.zenvatec.smart.vo;

/**
 * 登录口令
 */
public class TokenVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String refresh_token;
	private int expires_in;//有效秒数

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}
}
