package com.android.mk.gamesdk.entity;

/**
 * 小号信息。uuid starts null; the other texts start "".
 */
public class MKSmallUserInfo extends MKBaseEntity {

	private static final long serialVersionUID = -2873317420864409583L;

	private String uuid = null;
	private String ssid = "";
	private String userName = "";
	private String showName = "";
	private String showNameType = "";
	private String platformUserName = "";
	private String bindPhoneNum = "";
	private String realName = "";
	private String idCard = "";
	private String nickname = "";
	private String headimg = "";
	private long expireTime;
	private boolean hasMobile;
	private boolean hasRealInfo;
	private boolean login;

	/**
	 * 复制另一个小号的全部信息到本对象
	 */
	public void clone(MKSmallUserInfo info) {
		uuid = info.uuid;
		ssid = info.ssid;
		userName = info.userName;
		showName = info.showName;
		showNameType = info.showNameType;
		platformUserName = info.platformUserName;
		bindPhoneNum = info.bindPhoneNum;
		realName = info.realName;
		idCard = info.idCard;
		nickname = info.nickname;
		headimg = info.headimg;
		expireTime = info.expireTime;
		hasMobile = info.hasMobile;
		hasRealInfo = info.hasRealInfo;
		login = info.login;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setShowNameType(String showNameType) {
		this.showNameType = showNameType;
	}

	public String getPlatformUserName() {
		return platformUserName;
	}

	public void setPlatformUserName(String platformUserName) {
		this.platformUserName = platformUserName;
	}

	public String getBindPhoneNum() {
		return bindPhoneNum;
	}

	public void setBindPhoneNum(String bindPhoneNum) {
		this.bindPhoneNum = bindPhoneNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public boolean isHasMobile() {
		return hasMobile;
	}

	public void setHasMobile(boolean hasMobile) {
		this.hasMobile = hasMobile;
	}

	public boolean isHasRealInfo() {
		return hasRealInfo;
	}

	public void setHasRealInfo(boolean hasRealInfo) {
		this.hasRealInfo = hasRealInfo;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
