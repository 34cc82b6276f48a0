/*
 * Serializable notice or news item with a type, title, creation date, content and link URL.
 */
package com.zenvatec.smart.vo;

import java.io.Serializable;

/**
 * 公告/新闻
 */
public class NoticeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id, createBy and content have setters only, so readers of this class get the title, type,
	 * date and URL but not the content text.
	 */
	private int id;
	private int type;
	private String title;
	private int createBy;
	private String createDate;
	private String content;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
