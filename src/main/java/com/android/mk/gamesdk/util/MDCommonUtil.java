package com.android.mk.gamesdk.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MDCommonUtil {

	private static long lastClickTime;

	/**
	 * true when called again within 500 ms of the previous call (one timestamp for the whole SDK).
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return 0 < timeD && timeD < 500;
	}

	/**
	 * The comment of a zip file (the app's own package), read from its end-of-central-directory
	 * record; "" when there is none or the file cannot be read.
	 */
	public static String extractZipComment(File file) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			long length = raf.length();
			// 记录22字节 + 最长65535字节的注释
			int size = (int) Math.min(length, 22 + 65535);
			byte[] buf = new byte[size];
			raf.seek(length - size);
			raf.readFully(buf);
			for (int i = size - 22; i >= 0; i--) {
				if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06) {
					int commentLen = (buf[i + 20] & 0xff) | ((buf[i + 21] & 0xff) << 8);
					if (i + 22 + commentLen != size) {
						continue;
					}
					return new String(buf, i + 22, commentLen, "UTF-8");
				}
			}
		} catch (IOException e) {
			MDLogger.e("MDCommonUtil", "extractZipComment: " + e);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		return "";
	}

	public static String encrypt(String str) {
		// No transform is applied: the text is returned unchanged.
		return str;
	}
}
