/*
 * One-click mobile login, whose only parameter is verify_token.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 手机号一键登录
 *
 */
public class MKOneKeyPhoneLoginMethod extends MDApiMethod {

    public String verify_token = "";
    public MKOneKeyPhoneLoginMethod() {
        method = "/login/mobile/oneClick";
    }

    @Override
    public HashMap<String, String> getArgs() {
        // An unset verify_token is still sent, as an empty string.
        args.put("verify_token", verify_token);
        return args;
    }

}
