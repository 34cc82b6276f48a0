/*
 * Serializable recharge option: the amount credited as a string, the price paid as a boxed Double,
 * and a selection flag.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 充值选项
 */
public class RechargeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String amount;//充值金额
	/**
	 * price is a boxed Double and can be null, and unboxing a null into a double throws
	 * NullPointerException.
	 */
	private Double price;//支付金额
	private int state;
	private int isCashable;
	private int isSelect;//1:选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setIsCashable(int isCashable) {
		this.isCashable = isCashable;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
