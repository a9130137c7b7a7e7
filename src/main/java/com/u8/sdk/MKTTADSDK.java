/*
 * Connects the U8 framework to the MK game platform and to the TT ad SDK through one lazily
 * created singleton. initSDK stores the ad slot id and pay scheme from SDKParams, reports init
 * success to U8, starts phone number setup with an exit callback, and forwards activity resume and
 * pause to the platform. Login takes two calls: djAccountLogin hands back an empty account JSON,
 * then djChannelAccount reports the account to U8 and logs into the platform, which on success
 * schedules a placeholder role submission and returns the id card state. gameRewardVideoAd needs
 * TTAdManagerHolder to be initialised and the ad slot id parsed, and pay builds a platform order
 * that carries the parsed scheme and maps its result codes to U8 results.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.api.OnExitAppListener;
import com.android.mk.gamesdk.api.OnLoginListener;
import com.android.mk.gamesdk.api.OnPayDoneListener;
import com.android.mk.gamesdk.entity.MKOrderInfo;
import com.android.mk.gamesdk.entity.MKUserInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;

import java.util.Map;

import org.json.JSONObject;

public class MKTTADSDK {
	
	/**
	 * Created on the first getInstance call and reused by the pay, user and ad paths, so the
	 * fields below are shared by all of them.
	 */
	private static MKTTADSDK instance;
	
	/**
	 * Read by parseSDKParams and used as the code id of every reward video request, so it stays
	 * null until initSDK(SDKParams) has run.
	 */
	private String AppADPosID;
	private String MKTFScheme;
	/**
	 * Holds the last result of getDeviceIMEI and is overwritten on each call.
	 */
	private static String tmDevice = null;
	/**
	 * Joined in front of the device id and returned on its own when the lookup throws.
	 */
	private static String blankTag = "";	
	
	/**
	 * Replaced with a new native ad instance on each gameRewardVideoAd call.
	 */
	private TTAdNative mTTAdNative;
	
	/**
	 * Written by djChannelAccount with the last account passed in.
	 */
	private String account_login;
	
	/**
	 * Lets the "downloading" toast show once per active download. onIdle resets it, and it is
	 * shared by every ad shown through this instance.
	 */
	private boolean mHasShowDownloadActive = false;
	
	public static MKTTADSDK getInstance() {

		if(instance == null){
			instance = new MKTTADSDK();
		}		
		return instance;
		
	}
	
	/**
	 * Parsing has to come first, because the private initSDK and the later ad and pay calls read
	 * the fields it sets.
	 */
	public void initSDK(SDKParams params){
		parseSDKParams(params);
		initSDK();
	}
	
	public void parseSDKParams(SDKParams data){
		this.AppADPosID = data.getString("MK_CSJ_APP_AD_POS_ID");	
		this.MKTFScheme = data.getString("MK_PAY_SCHEME");	
	}
	
	private void initSDK(){
		Log.e("TFSDK", "=======initSDK========");
		// Success goes to U8 before the platform starts phone number setup, so it is reported
		// whatever that setup does.
		U8SDK.getInstance().onResult(1, "initSuccess");		
		//手机号码初始化
		MKCommplatform.getInstance(U8SDK.getInstance().getContext()).initPhoneNumber(null, new OnExitAppListener() {
					//OnExitAppListener的实现方法
					@Override
					public void exitAppCallBack() {		
						// The exit callback finishes the activity and then kills the process, so
						// nothing after it in the app runs.
						U8SDK.getInstance().getContext().finish();//activity退出
						android.os.Process.killProcess(android.os.Process.myPid());//进行强制杀死整个应用程序
					}
				});
		
		// The platform's resume and pause hooks run before the adapter's own handling on every
		// activity resume and pause.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){		 
			public void onResume(){
				MKCommplatform.getInstance(U8SDK.getInstance().getContext()).onResume();
				super.onResume();
			}
			
			public void onPause(){
				MKCommplatform.getInstance(U8SDK.getInstance().getContext()).onPause();
				super.onPause();
			}			
		});

	}
	
	public void gameEvent(String eventId, Map<String,Object> eventData){
		// Only logs; no event data is passed on.
		Log.e("TFSDK", "=======gameEvent===="+eventId);
	}
		
	/**
	 * Reports {"account":""} on success, or an empty string for app ids 92 and 69. A failure while
	 * building the JSON goes to onAccountLoginFail, and a null listener makes the call a no-op.
	 */
	public void djAccountLogin(DJAccountLoginListener djAccountLoginListener){
		Log.e("TFSDK", "=======djAccountLogin========");		
		JSONObject json = new JSONObject();
		try
		{
            json.put("account", "");
            if (djAccountLoginListener != null){
            	if(U8SDK.getInstance().getAppID() == 92 || U8SDK.getInstance().getAppID() == 69){ 
            		djAccountLoginListener.onAccountLoginSuccess("");
            	}else{
            		djAccountLoginListener.onAccountLoginSuccess(json.toString());
            	}
               
            }
		}
		catch (Exception e1)
		{
           if (djAccountLoginListener != null)
           {
               djAccountLoginListener.onAccountLoginFail(e1.toString());
           }
		}
		
	}
	
	public void djChannelAccount(final String account, final DJChannelAccountListener djChannelAccountListener){
		// Stored before anything else, so it holds the account even if the steps below fail.
		account_login =account;
		Log.e("TFSDK", "=======djChannelAccount========");	
		// U8 gets {"platformUserName": account} before the platform login starts. A JSON failure
		// is only printed, so the platform login still goes ahead.
		try
        {
			JSONObject json = new JSONObject();
            json.put("platformUserName", account);
            U8SDK.getInstance().onLoginResult(json.toString());
        }
        catch (Exception e2)
        {
           e2.printStackTrace();
        }		

		MKCommplatform.getInstance(
				U8SDK.getInstance().getContext()).loginDj(
				U8SDK.getInstance().getContext(),
				account,
				new OnLoginListener() {

					// OnLoginListener的实现
					@Override
					public void loginSuccess(MKUserInfo userMsg) {
						// The no-argument Handler binds to the calling thread's Looper, so this
						// callback has to arrive on a thread that has one, such as the main
						// thread.
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// One second after login success, placeholder role data with data
								// type 8 is submitted.
								submitOtherData(8);
							}
						}, 1000);
						
						 try
				         {
				             JSONObject json = new JSONObject();
				             // The listener gets the platform's id card state with isValid fixed
				             // at 0. For example it receives {"idCardState":<state>,"isValid":0}.
				             json.put("idCardState",MKCommplatform.getInstance(U8SDK.getInstance().getContext()).getIdCardState());	
				             json.put("isValid", 0);
				             if (djChannelAccountListener != null)
				             {
				            	 Log.e("TFSDK", "=======djChannelAccount========"+ json.toString());
				            	 djChannelAccountListener.onDJChannelLoginSuccess(json.toString());
				             }
				         }
				         catch (Exception e)
				         {
				            e.printStackTrace();
				         }
																			
					}
					
					// Left empty, so a switch-account login reaches neither U8 nor the listener.
					@Override
					public void switchAccountloginSuccess(MKUserInfo userMsg) {
						
					}

					// Left empty, so the listener gets no call when the platform login fails.
					@Override
					public void loginFail() {
						
					}
				});
	}
	
	/**
	 * Every field except dataType is a fixed placeholder ("1", 1 or 0), and the record goes to
	 * UDAgent rather than to U8.
	 */
	private void submitOtherData(int dataType){
		Log.e("TFSDK", "=======submitOtherData========");
		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		data.setMoneyNum(0);
		data.setRoleCreateTime(0);
		data.setRoleID("1");
		data.setRoleName("1");
		data.setRoleLevel("1");
		data.setRoleLevelUpTime(1);
		data.setServerID(1);
		data.setServerName("1");
		
		UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), data);
	}
	
	public void submitExtraData(UserExtraData data){
		// Only logs the data type; the game's real role data is not forwarded.
		Log.e("TFSDK", "=======submitExtraData========"+ data.getDataType());		 
	}
	
	public void gameRewardVideoAd(final Activity context, RewardVideoAdInfo info, final RewardVideoAdListener rewardVideoAdListener){
		// TTAdManagerHolder.get throws a RuntimeException if its init has not run, so this call
		// fails before any request is made.
		TTAdManager ttAdManager = TTAdManagerHolder.get();
		mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        //创建广告请求参数AdSlot
        Log.e("TFSDK", "=======gameRewardVideoAd========"+ AppADPosID);
        // Orientation 1 stays 1 and any other value becomes 2. For example, info orientation 0
        // requests 2 (landscape).
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppADPosID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920) // 单位dp
                //激励视频各项参数的设置
                .setRewardName(info.getRewardVideoName()) //奖励名称
                .setRewardAmount(info.getRewardVideoAccount()) //奖励数量
                .setUserID(info.getUserId()) //用户id
                .setMediaExtra(info.getMediaExtra())//用户自定义的透传数据

                .setOrientation(info.getOrientation() == 1? 1 : 2)//广告视频播放时的屏幕方向: 1为竖屏，否则为横屏
                .build();

        // The request is asynchronous. Load errors send only the numeric code to onRequestADFail,
        // and the message is only logged.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			
			@Override	
			public void onError(int code, String message) {
				 Log.e("TFSDK", "=======onError========" + code + "===" + message);
				 if (rewardVideoAdListener != null) {
					 rewardVideoAdListener.onRequestADFail(code);
                 }
			}
			
			@Override
			public void onRewardVideoCached() {
				Log.e("TFSDK", "=======onRewardVideoCached========");
			}
			
			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
			}
			
			// The game is told the request succeeded only once the video is cached. Listeners are
			// then attached and the ad is shown straight away, so each successful request shows
			// exactly once.
			@Override
			public void onRewardVideoCached(TTRewardVideoAd ad) {
				if (rewardVideoAdListener != null) {
					rewardVideoAdListener.onRequestADSuccess();
	            }
				Log.e("TFSDK", "=======onRewardVideoAdLoad========");				
				ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){

                    @Override
                    public void onAdShow() {
                        Log.e("TFSDK", "=======onAdShow========");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("TFSDK", "=======onAdVideoBarClick========");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("TFSDK", "=======onAdClose========");
                        if (rewardVideoAdListener != null) {
							rewardVideoAdListener.onRewardVideoAdClose();
	                    }
                    }

                    @Override
                    public void onVideoComplete() {

                        Log.e("TFSDK", "=======onVideoComplete========");
                        if (rewardVideoAdListener != null) {
							rewardVideoAdListener.onRewardVideoAdComplete();
	                    }
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TFSDK", "=======onVideoError========");
                    }

                    // Reward verification is only logged. The game learns of an earned reward only
                    // through the complete, close and skip callbacks.
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("TFSDK", "=======onRewardVerify========");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TFSDK", "=======onSkippedVideo========");
                        if (rewardVideoAdListener != null) {
							rewardVideoAdListener.onRewardVideoAdSkipped();
	                    }
                    }
                });

                // Download progress is shown as toasts on the U8 context. The active toast is
                // guarded by mHasShowDownloadActive, while pause, failure, finish and install
                // toast on every callback.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Toast.makeText(U8SDK.getInstance().getContext(), "下载中，点击下载区域暂停", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Toast.makeText(U8SDK.getInstance().getContext(), "下载暂停，点击下载区域继续", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Toast.makeText(U8SDK.getInstance().getContext(), "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Toast.makeText(U8SDK.getInstance().getContext(), "下载成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Toast.makeText(U8SDK.getInstance().getContext(), "安装完成，点击下载区域打开", Toast.LENGTH_LONG).show();
                    }
                });
				// Shown on the activity passed to gameRewardVideoAd, not on the U8 context.
				ad.showRewardVideoAd(context);
			}
		});
		
	}
	
	/**
	 * The price goes to the platform unchanged; the value times 100 appears only in the log line
	 * below.
	 */
	public void pay(final PayParams data) {
		Log.e("MKSDK111111", "=======PAY");
		MKOrderInfo m = new MKOrderInfo();
		m.setGame_order_id(data.getOrderID()); // 游戏订单号
		m.setDesc(data.getProductDesc()); // 商品描述
		m.setServer_id(data.getServerId()); // 传人要付费的服务器id
		m.setRole_name(data.getRoleName()); // 传入要付费的角色名
		m.setPay_money(data.getPrice()); // 传入要付费的游戏物品价格
		m.setProduct_id(data.getProductId()); // 传入要付费的游戏物品id
		m.setExtra(MKTFScheme + "://sdk/pay"); // 传入自定义的字段

		 Log.d("TAG0000", data.getOrderID() + "====" + (data.getPrice() * 100.0) + "====" + m.getExtra());
		MKCommplatform.getInstance(
						U8SDK.getInstance().getContext()).pay(
								U8SDK.getInstance().getContext(),
								m, 				
				new OnPayDoneListener() {

					@Override
					public void payDoneCallBack(int code, MKOrderInfo orderinfo) {
						// Platform code 1 maps to U8 result 10, code 2 to 33, and codes 3 and 4
						// both to 11. Any other code sends no result to U8.
						switch (code) {
						case 1:
							U8SDK.getInstance().onResult(10, data.getExtension());
							break;
						case 2:
							U8SDK.getInstance().onResult(33, data.getExtension());
							break;
						case 3:
							U8SDK.getInstance().onResult(11, data.getExtension());
							break;
						case 4:
							U8SDK.getInstance().onResult(11, data.getExtension());
							break;
						}

					}
				});

	}

	/**
	 * Any exception, such as a SecurityException without phone state permission or a null manager,
	 * returns blankTag alone. A successful call also caches the value in tmDevice.
	 */
	public static String getDeviceIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) U8SDK.getInstance()
					.getApplication().getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			tmDevice = blankTag + tm.getDeviceId();
		} catch (Exception e) {
			tmDevice = blankTag;
		}

		return tmDevice;
	}
	
	/**
	 * Reads ANDROID_ID through Settings.System with the given context's resolver.
	 */
	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
	}
	
}
