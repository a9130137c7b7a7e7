/*
 * Initialises the TTAdSdk once in a process and hands out its manager, refusing to do so until
 * init has run.
 */
package com.u8.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns. It is static, so it covers the whole process.
     */
    private static boolean sInit;

    /**
     * Throws instead of returning a manager before init, so callers such as gameRewardVideoAd fail
     * fast.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }



    public static void init(Context context, String appID,String appName) {
        doInit(context,appID,appName);
    }

    //广告sdk的初始化操作，只执行一次
    private static void doInit(Context context, String appID,String appName) {
        // Calls after the first are ignored, even with a different appID or appName.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context,appID,appName));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, String appID,String appName) {
        // Builds the config from the given app id and name plus fixed display, notification,
        // download network and single-process settings.
        return new TTAdConfig.Builder()
                .appId(appID)
                .useTextureView(false) //不使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }
}
