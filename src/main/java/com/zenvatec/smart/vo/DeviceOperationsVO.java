/*
 * Serializable description of one operation a device offers: its code, name, charge type, and a
 * price that applies per block of quantity units.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 设备的一项操作：价格按quantity个单位计
 */
public class DeviceOperationsVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;//操作码
	private String name;
	private int chargeType;//GValue.CHARGE_TYPE_*
	/**
	 * With price 2.0 and quantity 10, the class comment reads that as 2.0 per 10 units; nothing
	 * here divides or multiplies them.
	 */
	private double price;
	private int quantity;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
