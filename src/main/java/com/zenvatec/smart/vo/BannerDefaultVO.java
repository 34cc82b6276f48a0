/*
 * Serializable holder for a default banner's image path and link URL, filled through its two
 * setters.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 默认广告
 */
public class BannerDefaultVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;//广告图片的路径
	private String url;//广告的链接地址

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
