/*
 * Binds a new mobile number: mobile and code always go out, while uuid, token and user_name are
 * each added only when non-empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 绑定新手机
 *
 */
public class MKMobileBindMethod extends MDApiMethod {

    public String mobile = "";          // 手机号
    public String code = "";            // 验证码
    public String token = "";           // 授权凭证
    public String uuid = "";            // 设备名
    public String user_name = "";
    public MKMobileBindMethod() {
        method = "/person/mobile/bind";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        args.put("code", code);

        if (uuid != null && uuid.length() > 0) {
            args.put("uuid", uuid);
        }

        // Example: with token left as "" and user_name set, args gets mobile, code and user_name,
        // but no token key.
        if (token != null && token.length() > 0) {
            args.put("token", token);
        }
        if (user_name != null && user_name.length() > 0) {
            args.put("user_name", user_name);
        }

        return args;
    }
}
