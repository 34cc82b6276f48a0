/*
 * Update reply extending MsgVO; id, name and mobile are write-only here, so only the inherited
 * status fields are readable.
 */
package com.zenvatec.smart.vo;

/**
 * 修改后的用户信息
 */
public class UpdUserInfoVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String mobile;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
