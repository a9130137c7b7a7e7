package com.android.mk.gamesdk.entity;

/**
 * 分享参数，由游戏填写。shareType: 0 网页, 1 文字, 2 视频, 3 图片, 4 音乐; shareMode: 0 会话, 其他 朋友圈.
 */
public class MKShareParmas extends MKBaseEntity {

	private static final long serialVersionUID = -4105939286518830675L;

	private int shareType;
	private int shareMode;
	private String title = "";
	private String content = "";
	private String url = "";
	private String imagePath = "";

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getShareMode() {
		return shareMode;
	}

	public void setShareMode(int shareMode) {
		this.shareMode = shareMode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
