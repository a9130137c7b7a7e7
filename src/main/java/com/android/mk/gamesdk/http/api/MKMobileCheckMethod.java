/*
 * Checks the old mobile number. It fills args exactly as the bind request does, always sending
 * mobile and code and sending uuid, token and user_name only when non-empty, but it targets the
 * oldMobile check path.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 校验手机
 *
 */
public class MKMobileCheckMethod extends MDApiMethod {

    public String mobile = "";          // 手机号
    public String code = "";            // 验证码
    public String token = "";           // 授权凭证
    public String uuid = "";            // 设备名
    public String user_name = "";
    public MKMobileCheckMethod() {
        method = "/person/oldMobile/check";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        args.put("code", code);

        if (uuid != null && uuid.length() > 0) {
            args.put("uuid", uuid);
        }

        if (token != null && token.length() > 0) {
            args.put("token", token);
        }

        // A null user_name is skipped the same way as an empty one.
        if (user_name != null && user_name.length() > 0) {
            args.put("user_name", user_name);
        }

        return args;
    }
}
