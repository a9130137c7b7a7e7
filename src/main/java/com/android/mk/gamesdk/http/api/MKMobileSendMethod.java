/*
 * Requests a verification code on the person vfcode path. mobile and type are always sent, and
 * uuid and token only when they are non-empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 请求发送验证码
 *
 */
public class MKMobileSendMethod extends MDApiMethod {

    public String mobile = "";              // 手机号
    public String type = "";                // 验证码类型
    public String token = "";               // 授权凭证
    public String uuid = "";                // 设备名

    public MKMobileSendMethod() {
        method = "/person/vfcode";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        // type is forwarded as a plain string; no allowed values are checked here.
        args.put("type", type);

        if (uuid != null && uuid.length() > 0) {
            args.put("uuid", uuid);
        }
        if (token != null && token.length() > 0) {
            args.put("token", token);
        }
        return args;
    }
}
