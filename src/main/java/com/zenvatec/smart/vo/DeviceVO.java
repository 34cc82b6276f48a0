/*
 * Server reply for one device, extending MsgVO so the HTTP status, error code and message travel
 * with it. The same class also serves for a device type, carrying the type name, picture URL and
 * list of operations.
 */
package com.zenvatec.smart.vo;

import java.util.List;

/**
 * 设备信息（也用作设备类型）
 */
public class DeviceVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	private String name;
	private String mac;
	private String code_d;//设备编号
	/**
	 * password, name, typeId and the area fields have setters only and cannot be read back through
	 * this class.
	 */
	private String password;
	private int typeId;
	private int areaId;
	/**
	 * areaId and area_id are two separate fields with separate setters; one does not fill the
	 * other.
	 */
	private int area_id;
	private String area_name;
	private int area_parent;
	private int deviceType_id;
	private String deviceType_name;
	private String deviceType_pictureUrl;
	/**
	 * The operations list is stored and returned as the same reference, so a caller that changes
	 * it changes this object's list.
	 */
	private List<DeviceOperationsVO> deviceOperations;
	private String location_name;

	public void setName(String name) {
		this.name = name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCode_d() {
		return code_d;
	}

	public void setCode_d(String code_d) {
		this.code_d = code_d;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setArea_parent(int area_parent) {
		this.area_parent = area_parent;
	}

	public void setDeviceType_id(int deviceType_id) {
		this.deviceType_id = deviceType_id;
	}

	public String getDeviceType_name() {
		return deviceType_name;
	}

	public void setDeviceType_name(String deviceType_name) {
		this.deviceType_name = deviceType_name;
	}

	public String getDeviceType_pictureUrl() {
		return deviceType_pictureUrl;
	}

	public void setDeviceType_pictureUrl(String deviceType_pictureUrl) {
		this.deviceType_pictureUrl = deviceType_pictureUrl;
	}

	public List<DeviceOperationsVO> getDeviceOperations() {
		return deviceOperations;
	}

	public void setDeviceOperations(List<DeviceOperationsVO> deviceOperations) {
		this.deviceOperations = deviceOperations;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}
}
