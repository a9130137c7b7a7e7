/*
 * Application subclass that, on create, publishes itself through a static getter, starts a
 * background thread that fills paramsMap from the APK's zip comment, and initializes the
 * verification library with debug mode on. When the comment is empty, values passed to the
 * setGameID-style setters are stored instead, so those setters only take effect if called before
 * that thread reaches its fallback branch.
 */
package com.android.mk.gamesdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.android.mk.gamesdk.util.MDCommonUtil;
import com.android.mk.gamesdk.util.MDLogger;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MKGameSdkApplication extends Application {
 /**
  * Set in onCreate, so getApplication returns null before the platform creates the Application.
  */
 private static MKGameSdkApplication application;

	/**
	 * A single shared instance; every caller of getWindowParams receives and mutates the same
	 * object.
	 */
	private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	// Filled by the parsing thread and read on the main thread, so every access is synchronized.
	public static Map<String,String> paramsMap = Collections.synchronizedMap(new HashMap<String,String>());

	private String pre_GameID;
	private String pre_Ucode;
	private String pre_GameSecret;
	private String pre_GameKey;

 public static MKGameSdkApplication getApplication() {
  return application;
 }

 @Override
 public void onCreate() {
  super.onCreate();

  application = this;
  parseCommentParams();

	 // Debug mode is set before init; the result callback only logs the code and message.
	 JVerificationInterface.setDebugMode(true);
	 JVerificationInterface.init(this, new RequestCallback<String>() {
		 @Override
		 public void onResult(int code, String result) {
			 Log.e("MKDJSDK","[init] code = " + code + " result = " + result);
		 }
	 });
 }

	public static WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public static Map<String,String>  getParamsMap(){
	return paramsMap;
	}

	private void parseCommentParams() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String zipComment = "";
				try {
					// If the package lookup fails, zipComment stays empty and the fallback branch
					// below runs.
					zipComment = MDCommonUtil.extractZipComment(new File(getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir));
				} catch (PackageManager.NameNotFoundException e) {
					MDLogger.d("temp","参数解析异常，导致不能发送激活NameNotFoundException");
				}
				if (!TextUtils.isEmpty(zipComment)) {
					// Base64解密参数
					byte[] decode = Base64.decode(zipComment, Base64.DEFAULT);
					String comment = new String(decode);
					// The decoded text is passed through MDCommonUtil.encrypt before parsing; new
					// String uses the platform default charset.
					comment=MDCommonUtil.encrypt(comment);
					// 解析参数，封装到paramsMap里
					try {
						JSONObject jso = new JSONObject(comment);
						// getString throws JSONException on a missing key, so keys after the first
						// missing one are never stored while earlier ones remain.
						String gameid = jso.getString("game_id");
						if(gameid !=null){
							paramsMap.put("game_id", gameid);
						}

						String gameSecret = jso.getString("game_secret");
						if (gameSecret != null) {
							paramsMap.put("game_secret", gameSecret);
						}

						String ucode = jso.getString("ucode");
						if (ucode != null) {
							paramsMap.put("ucode", ucode);
						}
						String game_key = jso.getString("game_key");
						if (game_key != null) {
							paramsMap.put("game_key",game_key );
						}
					} catch (JSONException e) {
						MDLogger.d("temp","参数解析异常，导致不能发送激活JSONException");
						}

				} else {
					MDLogger.d("temp","参数尾巴为空"+pre_Ucode);
					// Values not set through the setters by now are stored as null.
					paramsMap.put("game_id", pre_GameID);
					paramsMap.put("ucode", pre_Ucode);
					paramsMap.put("game_secret", pre_GameSecret);
					paramsMap.put("game_key",pre_GameKey );
				}
			}
		}).start();
	}

	public void setGameID(String gameID){
		pre_GameID = gameID;
	}

	public void setUCode(String code){
		pre_Ucode = code;
	}

	public void setGameSecret(String gameSecret){
		pre_GameSecret = gameSecret;
	}

	public void setGameKey(String gameKey){
		pre_GameKey = gameKey;
	}

}
