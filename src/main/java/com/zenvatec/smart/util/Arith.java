package com.zenvatec.smart.util;

import java.math.BigDecimal;

/**
 * 精准的浮点数运算
 */
public class Arith {
	// 默认除法运算精度
	private static final int DEF_DIV_SCALE = 10;

	/**
	 * 提供精确的加法运算
	 * @param one 被加数
	 * @param two 加数
	 * @return 返回两个参数的和
	 */
	public static Double add(Double one, Double two) {
		// Going through toString keeps the decimal form, so add(0.1, 0.2) gives 0.3, not
		// 0.30000000000000004. A null argument throws NullPointerException, and NaN or infinity
		// throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(one.toString());
		BigDecimal b2 = new BigDecimal(two.toString());
		return new Double(b1.add(b2).doubleValue());
	}


	/**
	 * 提供精确的减法运算
	 * @param one 被减数
	 * @param two 减数
	 * @return 返回两个参数的差
	 */
	public static Double sub(Double one, Double two) {
		BigDecimal b1 = new BigDecimal(one.toString());
		BigDecimal b2 = new BigDecimal(two.toString());
		return new Double(b1.subtract(b2).doubleValue());
	}


	/**
	 * 提供精确的乘法运算
	 * @param dl1 被乘数
	 * @param dl2 乘数
	 * @return 返回两个参数的积
	 */
	public static Double mul(Double dl1, Double dl2) {
		BigDecimal b1 = new BigDecimal(dl1.toString());
		BigDecimal b2 = new BigDecimal(dl2.toString());
		return new Double(b1.multiply(b2).doubleValue());
	}


	/**
	 * 提供(相对)精确的除法运算，当发生除不尽的情况时，精确到
	 * 小数点以后10位，以后的数字四舍五入。
	 * @param dl1 被除数
	 * @param dl2 除数
	 * @return 这两个参数的商
	 */
	public static Double div(Double dl1, Double dl2) {
		// Ten decimal places, e.g. div(1.0, 3.0) returns 0.3333333333.
		return div(dl1, dl2, DEF_DIV_SCALE);
	}


	/**
	 * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数
	 * 指 定精度，以后的数字四舍五入。
	 * @param dl1 被除数
	 * @param dl2 除数
	 * @param scale 标识表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static Double div(Double dl1, Double dl2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(dl1.toString());
		BigDecimal b2 = new BigDecimal(dl2.toString());
		// Half-up rounding, e.g. div(2.0, 3.0, 2) returns 0.67. A zero divisor throws
		// ArithmeticException.
		return new Double(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
	}
}
