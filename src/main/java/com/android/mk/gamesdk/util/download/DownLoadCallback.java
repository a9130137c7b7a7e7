package com.android.mk.gamesdk.util.download;

/**
 * Events of a download, called on the main thread. Subclasses override what they need.
 */
public class DownLoadCallback {

	/**
	 * Progress in bytes; speed in bytes per second.
	 */
	public void onLoading(String url, long totalSize, long currentSize, long speed) {
	}

	/**
	 * The file is at DownloadManager.getRootPath() + its name from the URL.
	 */
	public void onSuccess(String url) {
	}

	public void onFailure(String url, String strMsg) {
	}
}
