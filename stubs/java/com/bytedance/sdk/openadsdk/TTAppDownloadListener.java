/*
 * Stand-in for the TT ads SDK (an ad service): download events of an app-download ad. The
 * stand-in's ads download nothing, so it never calls these.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
	void onIdle();

	void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadFinished(long totalBytes, String fileName, String appName);

	void onInstalled(String fileName, String appName);
}
