/*
 * Serializable record of one recharge payment, with the amounts, payment channel and state held as
 * GValue codes. Two methods turn those codes into Chinese labels for display.
 */
package com.zenvatec.smart.vo;

import com.zenvatec.smart.util.GValue;

import java.io.Serializable;

/**
 * 充值（支付）记录
 */
public class PayRecordVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int userId;
	private int type;
	/**
	 * amount and paymentAmount are separate values; the class keeps both and computes neither from
	 * the other.
	 */
	private double amount;
	private double paymentAmount;
	private int paymentType;//GValue.PAYMENT_TYPE_*
	private int state;//GValue.STATE_PAY_*
	private String createDate;
	private String updateDate;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getStateStr() {
		// Maps STATE_PAY_COMPLETE to paid and STATE_PAY_NOT_COMPLETE to unpaid; any other state,
		// including a default 0 that matches neither constant, yields an empty string.
		if (state == GValue.STATE_PAY_COMPLETE) {
			return "已支付";
		} else if (state == GValue.STATE_PAY_NOT_COMPLETE) {
			return "未支付";
		}
		return "";
	}

	public String getPaymentTypeStr() {
		// Checks the system, WeChat and Alipay codes in that order; an unknown paymentType gives
		// an empty string rather than an error.
		if (paymentType == GValue.PAYMENT_TYPE_SYS) {
			return "系统";
		} else if (paymentType == GValue.PAYMENT_TYPE_WX) {
			return "微信";
		} else if (paymentType == GValue.PAYMENT_TYPE_ZFB) {
			return "支付宝";
		}
		return "";
	}
}
