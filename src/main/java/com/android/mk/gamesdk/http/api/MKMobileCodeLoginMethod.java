/*
 * Logs in with a mobile number and verification code, putting only those two values into args,
 * with no uuid or token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 手机号验证码登录
 *
 */
public class MKMobileCodeLoginMethod extends MDApiMethod {

    public String mobile = "";          // 手机号
    public String code = "";            // 验证码

    public MKMobileCodeLoginMethod() {
        method = "/login/mobile/codeVerify";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        args.put("code", code);

        return args;
    }
}
