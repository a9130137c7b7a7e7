package com.android.mk.gamesdk.entity;

import java.util.List;

/**
 * 用户信息。uuid starts null (no account chosen yet); the other texts start "".
 */
public class MKUserInfo extends MKBaseEntity {

	private static final long serialVersionUID = 3260455190213725161L;

	private String uuid = null;
	private String ssid = "";
	private String userName = "";
	private String showName = "";
	private String showNameType = "";
	private String platformUserName = "";
	private String bindPhoneNum = "";
	private String realName = "";
	private String idCard = "";
	private String password = "";
	private String nickname = "";
	private String headimg = "";
	private long expireTime;
	private boolean hasMobile;
	private boolean hasRealInfo;
	private boolean login;
	private boolean tourist;
	private boolean oneKeyRegister;
	private int coin;
	private int idCardState;

	/**
	 * 复制另一个用户的全部信息到本对象
	 */
	public void clone(MKUserInfo info) {
		uuid = info.uuid;
		ssid = info.ssid;
		userName = info.userName;
		showName = info.showName;
		showNameType = info.showNameType;
		platformUserName = info.platformUserName;
		bindPhoneNum = info.bindPhoneNum;
		realName = info.realName;
		idCard = info.idCard;
		password = info.password;
		nickname = info.nickname;
		headimg = info.headimg;
		expireTime = info.expireTime;
		hasMobile = info.hasMobile;
		hasRealInfo = info.hasRealInfo;
		login = info.login;
		tourist = info.tourist;
		oneKeyRegister = info.oneKeyRegister;
		coin = info.coin;
		idCardState = info.idCardState;
	}

	/**
	 * 取最近保存的账号（列表最后一条）到本对象；列表为空时不变
	 */
	public void getRecentLogin(List<MKUserInfo> list) {
		if (list.size() > 0) {
			clone(list.get(list.size() - 1));
		}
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

	public String getShowNameType() {
		return showNameType;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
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

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isTourist() {
		return tourist;
	}

	public void setTourist(boolean tourist) {
		this.tourist = tourist;
	}

	public boolean isOneKeyRegister() {
		return oneKeyRegister;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setIdCardState(int idCardState) {
		this.idCardState = idCardState;
	}
}
