/*
 * Holds the string codes for login input errors and for token errors returned at login. They are
 * public static fields that are not final, and other code compares against them.
 */
package com.zenvatec.smart.util;

/**
 * 状态常量
 *
 */
public class CodeUtil {
	/***======================登陆界面错误=============================*/
	/**
	 * 手机号输入错误，格式不正确
	 */
	public static String mobile_error = "mobile_error";
	/**
	 * 姓名输入错误，格式不正确
	 */
	public static String name_error = "name_error";
	/**
	 * 短信验证码错误，格式不正确
	 */
	public static String sms_code_erro = "sms_code_error";

	/*========登录返回错误码============ */

	public static String invalid_token = "invalid_token";

	/**
	 * Marks an expired token, separate from invalid_token. The refresh token has the same pair of
	 * codes below.
	 */
	public static String token_expired = "token_expired";

	public static String invalid_refresh_token = "invalid_refresh_token";

	public static String refresh_token_expired = "refresh_token_expired";

}
