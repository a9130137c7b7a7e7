package com.android.mk.gamesdk;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The Intent WeChat sends back to the app's entry activity with an answer (built with the real OpenSDK). */
final class WxAnswer {
	private WxAnswer() {
	}

	static Intent of(BaseResp resp) {
		Bundle b = new Bundle();
		resp.toBundle(b);
		String content = "weixin://sendresp";
		Intent i = new Intent().putExtras(b);
		i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		i.putExtra(ConstantsAPI.CONTENT, content);
		i.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
		i.putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
		i.putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
		return i;
	}
}
