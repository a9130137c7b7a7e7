/*
 * Implements the U8SDK application proxy callbacks so that, on proxy creation, the ad manager
 * holder is initialised with the app ID and name from the SDK parameters; the other callbacks do
 * nothing.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class MKTTADApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
        // Logged at error level, so the two configured values still show when lower log levels are
        // filtered out.
        Log.e("TFSDK", "=======MKTTADApplication========" + sdkParams.getString("TT_CSJ_APP_ID") + "===" + sdkParams.getString("TT_CSJ_APP_NAME"));
        TTAdManagerHolder.init(U8SDK.getInstance().getApplication(), sdkParams.getString("TT_CSJ_APP_ID"), sdkParams.getString("TT_CSJ_APP_NAME"));
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }
}
