/*
 * Receives the WeChat payment result, forwards it to the pay-status listener held by
 * MKCommplatform, and then closes.
 */
package com.android.mk.gamesdk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.mk.gamesdk.MKCommplatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MKWXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iwxapi = WXAPIFactory.createWXAPI(this, MKCommplatform.getInstance(this).getWeixinAppId());
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled, and the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("TAG1111", "onPayFinish, errCode = " + resp.errCode);

        // Codes 0, -1 and -2 are WeChat's ERR_OK, ERR_COMM and ERR_USER_CANCEL, and they map to
        // success, fail and cancel. Any other code reaches no listener, whatever the response
        // type.
        if(resp.errCode == 0){
            if (MKCommplatform.getInstance(this).getOnWXPayStatusListener() != null) {
                MKCommplatform.getInstance(this).getOnWXPayStatusListener().onWXPaySuccess();
            }
        }else if( resp.errCode == -1){
            if (MKCommplatform.getInstance(this).getOnWXPayStatusListener() != null) {
                MKCommplatform.getInstance(this).getOnWXPayStatusListener().onWXPayFail();
            }
        }else if (resp.errCode == -2) {
            if (MKCommplatform.getInstance(this).getOnWXPayStatusListener() != null) {
                MKCommplatform.getInstance(this).getOnWXPayStatusListener().onWXPayCancel();
            }
        }
        // This is reached for every result, including unmapped codes and the case where no
        // listener is registered.
        finish();
    }
}
