package com.android.mk.gamesdk.util.download;

import android.os.Handler;
import android.os.Looper;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.exception.MDFileAlreadyExistException;
import com.android.mk.gamesdk.util.MDStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads files over HTTP into getRootPath() + the URL's file name, each on its own thread.
 * A part goes to a ".tmp" file first, so a file under the final name is complete and is not
 * fetched again. The callback is read when each event fires, as callers set it after addHandler.
 */
public class DownloadManager {

	private static final long LOADING_INTERVAL = 500;

	private static DownloadManager downloadManager;

	private DownLoadCallback downLoadCallback;

	private final Set<String> running = new HashSet<String>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}

	public String getRootPath() {
		File dir = MKGameSdkApplication.getApplication().getExternalFilesDir(null);
		if (dir == null) {
			dir = MKGameSdkApplication.getApplication().getCacheDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	public void setDownLoadCallback(DownLoadCallback downLoadCallback) {
		this.downLoadCallback = downLoadCallback;
	}

	/**
	 * Starts downloading url; a url already being downloaded is not started twice.
	 */
	public void addHandler(final String url) {
		synchronized (running) {
			if (!running.add(url)) {
				return;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url);
					postSuccess(url);
				} catch (MDFileAlreadyExistException e) {
					postSuccess(url);
				} catch (Exception e) {
					postFailure(url, e.toString());
				} finally {
					synchronized (running) {
						running.remove(url);
					}
				}
			}
		}).start();
	}

	private void download(String url) throws IOException, MDFileAlreadyExistException {
		File file = new File(getRootPath() + MDStringUtils.getFileNameFromUrl(url));
		if (file.exists()) {
			throw new MDFileAlreadyExistException(file.getAbsolutePath());
		}
		File tmp = new File(file.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			long total = conn.getContentLength();
			long current = 0;
			long start = System.currentTimeMillis();
			long lastPost = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (total > 0 && (now - lastPost >= LOADING_INTERVAL || current == total)) {
						lastPost = now;
						long elapsed = Math.max(now - start, 1);
						postLoading(url, total, current, current * 1000 / elapsed);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (total > 0 && current != total) {
				throw new IOException("incomplete: " + current + "/" + total);
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot rename " + tmp);
			}
		} finally {
			conn.disconnect();
			tmp.delete();
		}
	}

	private void postLoading(final String url, final long total, final long current, final long speed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (downLoadCallback != null) {
					downLoadCallback.onLoading(url, total, current, speed);
				}
			}
		});
	}

	private void postSuccess(final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (downLoadCallback != null) {
					downLoadCallback.onSuccess(url);
				}
			}
		});
	}

	private void postFailure(final String url, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (downLoadCallback != null) {
					downLoadCallback.onFailure(url, msg);
				}
			}
		});
	}
}
