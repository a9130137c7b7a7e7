package com.android.mk.gamesdk.entity;

/**
 * 版本更新信息（/user/version/check）。forceUpdate: 0 无更新, 1 强制, 2 可选.
 */
public class MKVersionInfo extends MKBaseEntity {

	private static final long serialVersionUID = 5829310254172948013L;

	private int forceUpdate;
	private int versionCode;
	private String versionName = "";
	private String downloadUrl = "";
	private String size = "";
	private String updateLog = "";

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
