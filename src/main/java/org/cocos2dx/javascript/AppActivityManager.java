/*
 * Connects the game's JavaScript layer to the Android activity and the U8 SDK. Requests from the
 * game come into static methods, which pass them to the stored AppActivity or report them to
 * U8Platform as named events with a key/value map. Results come back through the on* methods,
 * which build a JS call into window.Global.ad_sdk or window.Global.pay_sdk and run it. The only
 * shared state is the activity stored by setActivity, which must be set before any method that
 * forwards to it. String arguments are escaped before they are placed inside single-quoted JS
 * literals.
 */
package org.cocos2dx.javascript;

import com.u8.sdk.PayParams;
import com.u8.sdk.platform.U8Platform;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppActivityManager {

	/**
	 * Set by setActivity and read by every method that forwards to the activity; each of those
	 * dereferences it, so calling one before setActivity throws a NullPointerException.
	 */
	private static AppActivity mAppActivity;
	
	public static void setActivity(AppActivity appActivity) {
		mAppActivity = appActivity;
	}

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value stays null, and string concatenation in the callers then places the four
        // characters null inside the JS literal.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped a second time; e.g. a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static String getDeviceId() {
        return mAppActivity.getDeviceId_2();
    }
    public static int getU8Channel(){
	    return mAppActivity.getU8Channel();
    }
	
	public static void login() {
		mAppActivity.login();
	}
	
	public static void exit() {
		mAppActivity.exit();
	}
    /**
     * The raw data string goes under the account key of the account_login event.
     */
    public static void loginEvent(String data){
	    Map<String,Object> map = new HashMap<>();
	    map.put("account",data);

	    U8Platform.getInstance().gameEvent("account_login",map);
	}
    public static void setRegister(String type,boolean isSuccess){
	    Map<String,Object> map = new HashMap<>();
	    map.put("type",type);
	    map.put("is_success",isSuccess);

	    U8Platform.getInstance().gameEvent("account_register",map);
	}
	
	/**
	 * The map holds boxed values, so is_success is sent as a Boolean and content_num and
	 * currency_money as Integers under the account_pay event.
	 */
	public static void setPurchase(String contentType,String contentName,String contentId,int contentNum,String paymentChannel,String currency,boolean isSuccess,int currencyMoney){
	    Map<String,Object> map = new HashMap<>();
	    map.put("content_type",contentType);
	    map.put("content_name",contentName);
	    map.put("content_id",contentId);
	    map.put("content_num",contentNum);
	    map.put("payment_channel",paymentChannel);
	    map.put("currency",currency);
	    map.put("is_success",isSuccess);
	    map.put("currency_money",currencyMoney);

	    U8Platform.getInstance().gameEvent("account_pay",map);
	}

	/**
	 * Expects a JSON object string. The int fields must be numeric, and every listed key must be
	 * present. Bad JSON or a missing key makes the constructor or a getter throw; U8Platform.pay
	 * is then never reached and the game gets the pay failure (11) with no order.
	 */
	public static void pay(String data) {
		JSONObject object;
		try {
			object = new JSONObject(data);

			PayParams params = new PayParams();
			params.setBuyNum(object.getInt("buyNum"));
			params.setCoinNum(object.getInt("coinNum"));
			params.setExtension(object.getString("extension"));
			params.setPrice(object.getInt("price"));
			params.setProductId(object.getString("productId"));
			params.setOrderID(object.getString("orderID"));
			params.setProductName(object.getString("productName"));
			params.setProductDesc(object.getString("productDesc"));
			params.setRoleId(object.getString("roleId"));
			params.setRoleLevel(object.getInt("roleLevel"));
			// The role name is read from the userName key, not from a roleName key.
			params.setRoleName(object.getString("userName"));
			params.setServerId(object.getString("serverId"));
			params.setServerName(object.getString("serverId"));
			params.setVip(object.getString("vip"));

			U8Platform.getInstance().pay(mAppActivity, params);
		} catch (Exception e) {
			// The catch covers everything in the try block, so an exception thrown by
			// U8Platform.pay itself also ends here and reports code 11 with an empty order id.
			onPayCallback("11", "");
		}
	}

	public static void onLogout() {
		// Every on* callback follows this pattern: the JS call is queued with runOnGLThread, so
		// the script engine is only driven from the Cocos GL thread, whatever thread the SDK
		// called in on.
		Cocos2dxHelper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onLogoutU8()");
			}
		});
	}

	public static void onSwitchAccount(final String data) {
		Cocos2dxHelper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				// The data is escaped so that a quote or line break inside it cannot end the
				// single-quoted JS literal early.
				Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onSwitchAccount('"+escapeJs(data)+"')");
			}
		});
	}

	public static void onLogin(final String data) {
		Cocos2dxHelper.runOnGLThread(new Runnable()
		{
			public void run()
			{
				Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onLoginU8('"+escapeJs(data)+"')");
			}
		});
	}

	public static void submitExtraData(String data){
        mAppActivity.submitExtraData(data);
	}

    public static void gameEvent(String data) {
	    mAppActivity.gameEvent(data);
    }

    /**
     * JS receives the order id first and the result type second, the reverse of this method's
     * parameter order; e.g. onPayCallback("11", "") passes ('', '11') to the pay callback.
     */
    public static void onPayCallback(final String callback_type,final String order_id) {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.pay_sdk.onPayCallbackAndriod('"+escapeJs(order_id)+"','"+escapeJs(callback_type)+"')");
            }
        });
    }

    public static void onCheckIdentityCallback(final String data) {
        System.out.println("### on check call: " + data);
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                System.out.println("### on check call run1: " + "window.Global  .ad_sdk.onCheckIdentityCallback('"+data+"')");
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onCheckIdentityCallback('"+escapeJs(data)+"')");
            }
        });
    }

    public static void onVideoCallback(final String callback_type,final String code_id,final String msg) {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onVideoCallback('"+escapeJs(callback_type)+"','"+escapeJs(code_id)+"','"+escapeJs(msg)+"')");
            }
        });
    }

    public static void onLoadChannelAccountCallback(final String account,final String token) {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                System.out.println("### on load channel call: " + account +"_"+token);
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onLoadChannelAccountCallback('"+escapeJs(account)+"','"+escapeJs(token)+"')");
            }
        });
    }

    /**
     * The int needs no escaping because its text is only digits and possibly a minus sign; e.g. 2
     * reaches JS as the string '2', not as a number.
     */
    public static void onVerifyIdentityCallback(final int idCardState){
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            public void run()
            {
                System.out.println("### on verify call: " + Integer.toString(idCardState) + "window.Global.ad_sdk.onCheckIdentityCallback('"+Integer.toString(idCardState)+"')");
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onVerifyIdentityCallback('"+Integer.toString(idCardState)+"')");
            }
        });
    }

    public static void onLoadChannelAccountFailCallback() {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                System.out.println("### on load channel fail call");
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onLoadChanneAlccountFailCallback()");
            }
        });
    }


    public static void loadChannelAccount(){
	    mAppActivity.loadChannelAccount();
    }

    public static void verifyIdentity(){
	    mAppActivity.verifyIdentity();
    }

    /**
     * The empty third argument and the 1 are fixed, so the JS caller chooses only the ad type and
     * the play type.
     */
    public static void showVideoAd(String adType,String playType){
        mAppActivity.showU8Ad(adType,playType,"",1);
    }
    public static void checkIdentity(String data){
	    mAppActivity.checkIdentity(data);
    }

    public static void copyToClipboard(String data){
	    mAppActivity.copyToClipboard(data);
    }
    public static void sendNotify(String data){
	    mAppActivity.sendNotify(data);
    }
    public static void requestPermission(){
	    mAppActivity.requestPermission();
    }

    /**
     * The init callbacks carry no data; success and failure go to separate JS functions.
     */
    public static void onSdkInitSucc() {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onSdkInitSucc()");
            }
        });
    }

    public static void onSdkInitFail() {
        Cocos2dxHelper.runOnGLThread(new Runnable()
        {
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.Global.ad_sdk.onSdkInitFail()");
            }
        });
    }
    /**
     * Returns its value directly to the caller, unlike the callbacks above, which queue their JS
     * on the GL thread.
     */
    public static String getDeviceInfo(){
	    return mAppActivity.getDeviceInfo();
    }
    public static String getDeviceOneUdidInfo(){
	    return mAppActivity.getDeviceOneUdidInfo();
    }
}
