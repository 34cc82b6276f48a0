/*
 * Reports whether text contains any Unicode punctuation or symbol character; letters, digits and
 * spaces pass.
 */
package com.zenvatec.smart.util;

import java.util.regex.Pattern;

/**
 * 输入内容检查
 */
public class DataCheckUtil {

	// 标点符号和符号（字母、数字、中文不算）
	private static final Pattern SPECIAL_CHAR = Pattern.compile("[\\p{P}\\p{S}]");

	/**
	 * 是否含有特殊字符
	 */
	public static boolean specialChar(String str) {
		return SPECIAL_CHAR.matcher(str).find();
	}
}
