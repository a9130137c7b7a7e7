/*
 * Adapts the U8 user interface to the MKTTADSDK singleton: constructing it initialises the SDK
 * with U8's SDKParams, and each supported call is passed straight through.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.utils.Arrays;

import java.util.Map;

public class MKTTADUser extends U8UserAdapter{

	/**
	 * Checked by isSupportMethod. "realNameVerify" is listed here but has no override in this
	 * class.
	 */
	private String[] supportedMethods = new String[] {
			"gameEvent",
			"gameRewardVideoAd",
			"djAccountLogin",
			"djChannelAccount",	
			"realNameVerify",
			"submitExtraData"
	};
	
	/**
	 * Building this adapter is what triggers SDK init, so it has to exist before any login, ad or
	 * pay call reaches the singleton.
	 */
	public MKTTADUser(Activity context) {		
		MKTTADSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}
	

	@Override
	public boolean isSupportMethod(String methodName) {
		// True only for names in supportedMethods.
		return Arrays.contain(supportedMethods, methodName);
	}
		
	@Override
	public void gameEvent(String eventId, Map<String,Object> eventData){		
		MKTTADSDK.getInstance().gameEvent(eventId, eventData);		
	}
	
	@Override
	public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener) {
		MKTTADSDK.getInstance().gameRewardVideoAd(context, info, rewardVideoAdListener);
	
	}
	
	@Override
	public void djChannelAccount(String account, DJChannelAccountListener djChannelAccountListener){
		MKTTADSDK.getInstance().djChannelAccount(account, djChannelAccountListener); 		
	}
	
	@Override
	public void djAccountLogin(DJAccountLoginListener djAccountLoginListener){
		MKTTADSDK.getInstance().djAccountLogin(djAccountLoginListener); 		
	}
		
	@Override
	public void submitExtraData(UserExtraData data){
		MKTTADSDK.getInstance().submitExtraData(data); 		
	}
	
	
}
