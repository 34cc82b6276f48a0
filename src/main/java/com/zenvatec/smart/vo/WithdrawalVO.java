/*
 * Serializable withdrawal record holding the amount, state, target type, account and audit fields;
 * getStateStr turns the state code into a Chinese label for display.
 */
package com.zenvatec.smart.vo;

import com.zenvatec.smart.util.GValue;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawalVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * userId, createBy, updateBy and updateDate have setters only.
	 */
	private int userId;
	/**
	 * amount is a double with no sign or range check here.
	 */
	private double amount;
	/**
	 * getStateStr compares this field with GValue.STATE_* constants rather than literals, so those
	 * constants decide the mapping.
	 */
	private int state;//0:申请中（可取消）
	private int type;//0:现金 1:微信 2:支付宝
	private String accountId;
	private String remark;
	private int createBy;
	private String createDate;
	private int updateBy;
	private String updateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(int updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getStateStr() {
		// Checks requested, completed, cancelled and refused in that order; a state matching none
		// of the four constants gives an empty string.
		if (state == GValue.STATE_REQUESTED) {
			return "申请中";
		} else if (state == GValue.STATE_COMPLETED) {
			return "已提现";
		} else if (state == GValue.STATE_CANCELED) {
			return "已取消";
		} else if (state == GValue.STATE_REFUSED) {
			return "已拒绝";
		}
		return "";
	}
}
