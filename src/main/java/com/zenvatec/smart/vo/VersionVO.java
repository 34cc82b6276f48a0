/*
 * Latest-version reply extending MsgVO, with version strings, a download URL, a description and a
 * forced-update flag.
 */
package com.zenvatec.smart.vo;

/**
 * 最新版本信息
 */
public class VersionVO extends MsgVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Versions are kept as strings; no comparison with a running version happens in this class.
	 */
	private String baseVersion;//低于此版本须强制更新
	private String download_url;
	private String description;
	private String version;
	/**
	 * This flag and baseVersion are two separate signals for a forced update, and the class holds
	 * both without reconciling them.
	 */
	private int forcedUpdate;//1:强制更新

	public String getBaseVersion() {
		return baseVersion;
	}

	public void setBaseVersion(String baseVersion) {
		this.baseVersion = baseVersion;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getForcedUpdate() {
		return forcedUpdate;
	}

	public void setForcedUpdate(int forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}
}
