/*
 * Holds one scanned Bluetooth device with its name, address and signal strength for display; it is
 * not Serializable.
 */
package com.zenvatec.smart.vo;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的蓝牙设备
 */
public class BluetoothDeviceVO {

	/**
	 * The device itself has a setter but no getter, so only name, address and RSSI can be read
	 * back.
	 */
	private BluetoothDevice device;
	private String deviceName;
	private String deviceAddress;
	private int deviceRssi;

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public int getDeviceRssi() {
		return deviceRssi;
	}

	public void setDeviceRssi(int deviceRssi) {
		this.deviceRssi = deviceRssi;
	}
}
