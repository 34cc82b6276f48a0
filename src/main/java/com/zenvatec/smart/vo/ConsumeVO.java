/*
 * Serializable record of one consumption. It holds which device (MAC, code, name, type) ran which
 * operation, how many units, for which user and when, together with the balance before and after
 * and the amount charged.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 消费记录
 */
public class ConsumeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a String here, while NoticeVO and WithdrawalVO use int ids.
	 */
	private String id;
	/**
	 * deviceMac, userId, beforeAmount, afterAmount, type and the create/update fields have setters
	 * only and cannot be read back through this class.
	 */
	private String deviceMac;
	private int deviceTypeId;
	private String deviceOpCode;
	private int opQuantity;//消费数量
	private int userId;
	/**
	 * opTime, createDate and updateDate are kept as plain strings; no date parsing happens in this
	 * class.
	 */
	private String opTime;
	/**
	 * Amounts are doubles, so a caller summing them gets binary floating results; for example, 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private double beforeAmount;
	private double afterAmount;
	private double amount;
	private String remark;
	private int type;
	private int createBy;
	private String createDate;
	private int updateBy;
	private String updateDate;
	private String deviceName;
	private String deviceCode;//设备编号
	private String deviceTypeName;
	private String opName;
	/**
	 * DeviceOperationsVO marks its field of the same name as a GValue.CHARGE_TYPE_* value.
	 */
	private int chargeType;
	/**
	 * quantity and opQuantity are separate fields with separate accessors; nothing here links
	 * them.
	 */
	private int quantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getDeviceOpCode() {
		return deviceOpCode;
	}

	public void setDeviceOpCode(String deviceOpCode) {
		this.deviceOpCode = deviceOpCode;
	}

	public int getOpQuantity() {
		return opQuantity;
	}

	public void setOpQuantity(int opQuantity) {
		this.opQuantity = opQuantity;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public void setBeforeAmount(double beforeAmount) {
		this.beforeAmount = beforeAmount;
	}

	public void setAfterAmount(double afterAmount) {
		this.afterAmount = afterAmount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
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

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
