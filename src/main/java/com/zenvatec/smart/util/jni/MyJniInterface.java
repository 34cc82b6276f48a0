package com.zenvatec.smart.util.jni;

/**
 * 本地库接口（本地库不在本工程中）
 */
public class MyJniInterface {

	/**
	 * 初始化库，返回0为失败
	 */
	public native int LibInit(String id, String key);
}
