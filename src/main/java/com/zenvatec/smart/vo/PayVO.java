/*
 * Serializable debit waiting to be uploaded: the user, device MAC, operation code, quantity, used
 * amount, time and the amount charged. XMLService writes each field as an attribute of a pay
 * element and reads it back.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 待上传的扣款记录
 */
public class PayVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userId;
	private String mac;
	private String opCode;
	private int quantity;
	/**
	 * used_amount is an int while amount is a double; XMLService parses them with Integer.parseInt
	 * and Double.parseDouble respectively.
	 */
	private int used_amount;
	private String opTime;
	private double amount;//扣款金额

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getUsed_amount() {
		return used_amount;
	}

	public void setUsed_amount(int used_amount) {
		this.used_amount = used_amount;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
