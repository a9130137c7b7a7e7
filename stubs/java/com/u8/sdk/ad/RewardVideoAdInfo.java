/* Stand-in for the U8 SDK framework: a reward video request. */
package com.u8.sdk.ad;

public class RewardVideoAdInfo {
	private String rewardVideoName;
	private int rewardVideoAccount;
	private String userId;
	private String mediaExtra;
	private int orientation;

	public String getRewardVideoName() { return rewardVideoName; }
	public void setRewardVideoName(String rewardVideoName) { this.rewardVideoName = rewardVideoName; }
	public int getRewardVideoAccount() { return rewardVideoAccount; }
	public void setRewardVideoAccount(int rewardVideoAccount) { this.rewardVideoAccount = rewardVideoAccount; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getMediaExtra() { return mediaExtra; }
	public void setMediaExtra(String mediaExtra) { this.mediaExtra = mediaExtra; }
	public int getOrientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
}
