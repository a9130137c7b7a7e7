/*
 * Static helpers that report device, app, screen, storage and network facts, mostly through the
 * SDK application context. Some values are cached in static fields on first use: system version,
 * package and version info, MAC address and storage path. Screen size and most other values are
 * queried on every call. getDeviceUUID and getDeviceIMEI both write the shared tmDevice field, and
 * MDHttpUtil puts getMac, getDeviceIMEI, getProductType and getSystemVersion into every signed
 * request.
 */
package com.android.mk.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.mk.gamesdk.MKGameSdkApplication;

import java.io.File;
import java.util.UUID;

/**
 * 设备工具
 */
public class MDMobileUtil {
	private static String imei = null; // 设备号
	private static String systemVersion = null; // 系统版本号
	private static String packageName = null; // 应用包名
	/**
	 * 0 means not yet loaded, so an app whose real version code is 0 reloads the package info on
	 * every call.
	 */
	private static int versionCode = 0; // 应用版本号
	private static String versionName = null; // 应用版本名称
	private static int screenWidthIntPx = 0; // 屏幕宽度 px
	private static int screenHeightIntPx = 0; // 屏幕高度 px

	/**
	 * 20 MiB (20,971,520 bytes), the free-space threshold that isSDCardFull compares against; it
	 * is public and non-final, so callers can change it.
	 */
	public static int dataSize = 20 * 1024 * 1024; // 固定SDCARD剩余空间大小
	private static String sdCardPath = null; // SDcard路径

	/**
	 * @return Android系统版本
	 */
	public static String getSystemVersion() {
		// Cached after the first read; Build.VERSION.RELEASE does not change while the process
		// runs.
		if (systemVersion == null) {
			systemVersion = android.os.Build.VERSION.RELEASE;
			MDLogger.i("System Version = ", systemVersion);
		}
		return systemVersion;
	}

	/**
	 * @return 应用版本号
	 */
	public static int getVersionCode() {
		if (versionCode == 0) {
			setVersionInfo();
		}
		return versionCode;
	}

	/**
	 * @return 应用程序版本名称
	 */
	public static String getVersionName() {
		if (versionName == null) {
			setVersionInfo();
		}
		return versionName;
	}

	/**
	 * @return 应用程序包名
	 */
	public static String getPackageName() {
		if (packageName == null) {
			setVersionInfo();
		}
		return packageName;
	}

	/**
	 * 获得应用程序的包名、版本名、版本号
	 */
	public static void setVersionInfo() {
		// Fills all three cached values from one lookup. On NameNotFoundException the package name
		// is kept, but versionCode stays 0 and versionName stays null, so the version getters call
		// this again.
		packageName = MKGameSdkApplication.getApplication().getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = MKGameSdkApplication.getApplication().getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			MDLogger.i("Version Code = ", "" + versionCode);
			MDLogger.i("Version Name = ", versionName);
		} catch (PackageManager.NameNotFoundException e) {
			MDLogger.e("Exception:", e.getMessage());
		}
	}

	/**
	 * eg. versionCode=361 -> return "3.6.1", versionCode=1 -> return "0.0.1"
	 * 
	 * @return 应用版本号
	 */
	public static String getStringVersionCode() {
		int num = getVersionCode();
		// Pads to at least three digits, then puts a dot before the last digit and another before
		// the digit ahead of it; e.g. 1205 gives 1205, then 120.5, then 12.0.5.
		StringBuffer sb = new StringBuffer(String.format("%03d", num));
		sb.insert(sb.length() - 1, ".");
		sb.insert(sb.length() - 3, ".");
		return sb.toString();
	}

	/**
	 * 获取屏幕宽度inpx
	 * 
	 * @return int _px
	 */
	public static int getScreenWidthIntPx() {
		// Reads the default display again on every call, so a later call sees the current size;
		// the static fields only hold the last result.
		setScreenSize();

		return screenWidthIntPx;
	}

	/**
	 * 获取屏幕高度inpx
	 * 
	 * @return int _px
	 */
	public static int getScreenHeightIntPx() {
		setScreenSize();

		return screenHeightIntPx;
	}

	/**
	 * 设置屏幕的宽高
	 */
	public static void setScreenSize() {
		WindowManager wm = (WindowManager) MKGameSdkApplication.getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		Display dsp = wm.getDefaultDisplay();
		screenWidthIntPx = dsp.getWidth();
		screenHeightIntPx = dsp.getHeight();
	}

	/**
	 * 
	 * @Title: getDeviceDisplayMetrics
	 * @Description: 获取系统屏幕信息
	 * @param context
	 * @return
	 */
	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// getMetrics fills the passed object in place.
		display.getMetrics(displayMetrics);

		return displayMetrics;
	}

	/**
	 * 
	 * @Title: dp2px
	 * @Description: dp转px
	 * @param value
	 * @return
	 */
	public static int dpToPx(int value) {
		DisplayMetrics displayMetrics = getDeviceDisplayMetrics(MKGameSdkApplication.getApplication());

		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input; e.g. 3
		// dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (value * displayMetrics.density + 0.5f);
	}

	/**
	 * 获取横屏方向设置
	 * 
	 * @return boolean
	 */
	public static boolean isUserOrientationMode() {
		SharedPreferences sharePreferences = MKGameSdkApplication.getApplication().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// Defaults to true when the setting was never stored.
		return sharePreferences.getBoolean("is_user_orientation_mode", true);
	}

	/**
	 * @return sdcard路径
	 */
	public static String getSdCardPath() {
		// Computed once; an empty cached value is treated like an unset one and computed again.
		if (sdCardPath == null || sdCardPath.equals("")) {
			sdCardPath = Environment.getExternalStorageDirectory().getPath();
			// Appends a separator only when the path lacks a trailing one, so callers can append
			// file names directly.
			if (!sdCardPath.substring((sdCardPath.length() - 1)).equals(File.separator)) {
				sdCardPath += File.separator;
			}
		}

		return sdCardPath;
	}

	/**
	 * @return true：已挂载
	 */
	public static boolean isSDCardExists() {
		String resultString = Environment.getExternalStorageState();
		if (resultString.equals(Environment.MEDIA_MOUNTED)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * @return true：内存卡空间满了
	 */
	public static boolean isSDCardFull() {
		boolean returnBool = false;
		String resultString = Environment.getExternalStorageState();
		// Reports not full when storage is not mounted.
		if (resultString.equals(Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(sdcardPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free bytes are the block count times the block size; e.g. 5,000 blocks of 4,096
			// bytes is 20,480,000, below dataSize, so the card counts as full.
			long availableSpare = availableBlocks * blockSize;

			if (MDMobileUtil.dataSize > availableSpare) {

				returnBool = true;
			}
		}

		return returnBool;
	}

	/**
	 * @param fileSize
	 *            文件大小(Byte为单位)
	 * @return true：SDcard剩余可用空间不够
	 */
	public static boolean isSDCardRealFull(int fileSize) {
		// Same check as isSDCardFull but against the caller's byte count; it also reports false
		// when storage is not mounted.
		boolean returnBool = false;
		String resultString = Environment.getExternalStorageState();

		if (resultString.equals(Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(sdcardPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long availableSpare = availableBlocks * blockSize;

			if (fileSize > availableSpare) {

				returnBool = true;
			}
		}

		return returnBool;
	}

	/**
	 * @return 生产商
	 */
	public static String getManufacturer() {

		return android.os.Build.MANUFACTURER;
	}

	/**
	 * @return 系统SDK版本
	 */
	public static int getSystemSdk() {

		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * @return 系统型号
	 */
	public static String getProductType() {

		return android.os.Build.MODEL;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token, so nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			IBinder ibinder = activity.getCurrentFocus().getWindowToken();
			imm.hideSoftInputFromWindow(ibinder, 0);
		}
	}

	/**
	 * 调出输入法
	 * 
	 * @param activity
	 */
	public static void showKeyboard(Activity activity) {
		if (activity != null) {
			InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so it hides an input method that is
			// already shown.
			inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * 手动计算view的大小
	 * 
	 * @param child
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// When the view has no params, it is measured as full width with wrapped height.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so only a fixed positive width is
		// measured exactly.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall to UNSPECIFIED and
		// the view takes its natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 获取手机运营商
	 * 
	 * @return String
	 */
	public static String getMobileType() {
		String mobileType = "unknown";
		TelephonyManager telephonyManager = (TelephonyManager) MKGameSdkApplication.getApplication()
				.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telephonyManager.getSimOperator();
		// An empty operator string, or any code not listed, leaves the result as unknown.
		if (simOperator.length() > 0) {
			if (simOperator.equals("46000") || simOperator.equals("46002")) {
				mobileType = "ChinaMobile";
			} else if (simOperator.equals("46001")) {
				mobileType = "ChinaUnicom";
			} else if (simOperator.equals("46003")) {
				mobileType = "ChinaTelecom";
			}
		}

		return mobileType;
	}
	
	public static String getNetType(){
		TelephonyManager tel=(TelephonyManager) MKGameSdkApplication.getApplication().getSystemService(
				Context.TELEPHONY_SERVICE);
		
		int type = tel.getNetworkType();
		
		MDLogger.d("type=", type + "");
		// Any network type not matched below, including an unknown one, is reported as wifi; Wi-Fi
		// state itself is never checked.
		String netType = "wifi";
		switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS :
				//2G
				netType ="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS :
			case TelephonyManager.NETWORK_TYPE_HSDPA :
			case TelephonyManager.NETWORK_TYPE_HSUPA :
			case TelephonyManager.NETWORK_TYPE_HSPA :
			case TelephonyManager.NETWORK_TYPE_HSPAP :
			case TelephonyManager.NETWORK_TYPE_EHRPD :
				//3G
				netType ="3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE :
				netType ="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA :
				netType ="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0 :
				netType ="3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A :
				netType ="3G";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT :
				netType ="2G";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				netType ="4G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				netType ="3G";
				break;
			case TelephonyManager.NETWORK_TYPE_NR:
				netType ="5G";
				break;
			
			default :
			        break;
		}
		return netType;	
	}
	/**
	 * 获取手机唯一标识序列号
	 * 
	 * @param context
	 * @return String
	 */
	public static String getUniqueID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getDeviceId();
	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return String
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getLine1Number();
	}

	/**
	 * 根据硬件信息来唯一标示一个终端 组合IMEI SIMSerialNumber ANDROIDID
	 */
	public static String getDeviceUUID() {
		String ANDROIDID = "";
		String IMEI = "";
		String simSerial = "";
		TelephonyManager tm = (TelephonyManager) MKGameSdkApplication.getApplication().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Both need the phone state permission; without it they count as empty, as in getDeviceIMEI.
		try {
			// String concatenation turns a null ID into the text null instead of failing.
			IMEI += tm.getDeviceId();
		} catch (SecurityException e) {
		}
		// Writes the shared tmDevice field, which getDeviceIMEI also overwrites.
		tmDevice = "" + blankTag + IMEI;
		try {
			simSerial += tm.getSimSerialNumber();
		} catch (SecurityException e) {
		}
		tmSerial = "" + blankTag + simSerial;
		ANDROIDID += Settings.Secure.getString(
				MKGameSdkApplication.getApplication().getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		androidId = "" + blankTag + ANDROIDID;
		// The UUID's high 64 bits are the Android ID hash, and the low 64 bits OR the device ID
		// hash, shifted into the upper half, with the SIM serial hash; the same three inputs
		// always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		return deviceUuid.toString();
	}

	private static final String IMEIKEY = "sohuclient";
	private static String tmDevice = null; 			// 手机硬件序列号
	private static String tmSerial = null; 			// 手机SIM卡序列号
	private static String tmPhone = null; 			// 手机电话号
	private static String androidId = null; 		// Android ID
	/**
	 * Prefix put in front of each identifier stored in the fields above.
	 */
	private static String blankTag = ""; 		// 标记符

	/**
	 * 根据硬件信息来唯一标示一个终端
	 *
	 * @return
	 */
	public static String getDeviceIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) MKGameSdkApplication.getApplication()
				.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Computed again on every call; any exception, such as a missing permission, leaves
			// just blankTag instead of propagating.
			tmDevice = "" + blankTag + tm.getDeviceId();
		}catch (Exception e){
			tmDevice = "" + blankTag;
		}
		return tmDevice;
	}

	public static String getClientIP() {
		WifiManager wm = (WifiManager) MKGameSdkApplication.getApplication().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the Wi-Fi connection's address as an int and formats it in dotted form.
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

		return ip;
	}

	private static String mac = null;

	public static String getMac() {
		// Once set, the value is cached for the life of the process.
		if (mac == null) {
			setMac();
		}
		return mac;
	}

	private static void setMac() {
		WifiManager wifiManager = (WifiManager) MKGameSdkApplication.getApplication().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo.getMacAddress() != null) {
			mac = wifiInfo.getMacAddress();
		} else {
			// A missing address is stored as the literal text null, which is not a null reference,
			// so it is never looked up again.
			mac = "null";
		}
	}
}
