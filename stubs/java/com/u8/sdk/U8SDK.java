/*
 * Stand-in for the U8 SDK framework, the host program that loads this project's U8 plug-in. It reads
 * its params and the plug-in class names from assets/u8_config.properties, creates the plug-in's
 * application proxy, user and pay plug-ins by name, hands results to the game's listener and calls
 * the plug-in's activity callbacks from the game activity's onResume and onPause.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class U8SDK {

	/** What the game hears from the host. */
	public interface IU8SDKListener {
		void onResult(int code, String msg);

		void onLoginResult(String data);
	}

	private static U8SDK instance;

	private Application application;
	private Activity context;
	private SDKParams sdkParams;
	private IU8SDKListener listener;
	private U8UserAdapter user;
	private IPay pay;
	private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** Called from the Application's onCreate: loads the params and starts the plug-in's application proxy. */
	public void onAppCreate(Application app) {
		application = app;
		Properties props = new Properties();
		try {
			InputStream in = app.getAssets().open("u8_config.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("u8_config.properties", e);
		}
		sdkParams = new SDKParams(props);
		((IApplicationListener) newInstance(sdkParams.getString("U8_APPLICATION_PROXY"), null)).onProxyCreate();
	}

	/** Called from the game activity once its listener is set: creates the user and pay plug-ins. */
	public void init(Activity activity) {
		context = activity;
		activityCallbacks.clear();
		user = (U8UserAdapter) newInstance(sdkParams.getString("U8_PLUGIN_USER"), activity);
		pay = (IPay) newInstance(sdkParams.getString("U8_PLUGIN_PAY"), activity);
	}

	private static Object newInstance(String className, Activity activity) {
		try {
			Class<?> c = Class.forName(className);
			return activity == null ? c.newInstance() : c.getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			throw new RuntimeException(className, e);
		}
	}

	public void setSDKListener(IU8SDKListener l) {
		listener = l;
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(String data) {
		if (listener != null) {
			listener.onLoginResult(data);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallbacks.add(callback);
	}

	public void onResume() {
		for (ActivityCallbackAdapter c : new ArrayList<ActivityCallbackAdapter>(activityCallbacks)) {
			c.onResume();
		}
	}

	public void onPause() {
		for (ActivityCallbackAdapter c : new ArrayList<ActivityCallbackAdapter>(activityCallbacks)) {
			c.onPause();
		}
	}

	public Activity getContext() {
		return context;
	}

	public Application getApplication() {
		return application;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getAppID() {
		return sdkParams.getInt("U8_APPID");
	}

	public int getCurrChannel() {
		return sdkParams.getInt("U8_CHANNEL");
	}

	public U8UserAdapter getUser() {
		return user;
	}

	public IPay getPay() {
		return pay;
	}
}
