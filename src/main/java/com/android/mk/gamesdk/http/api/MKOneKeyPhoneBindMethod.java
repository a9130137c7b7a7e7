/*
 * Binds a phone in one click by sending verify_token, verify_channel, uuid, token and user_name
 * without any check, so unset fields go out as empty values.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 一键绑定手机
 *
 */
public class MKOneKeyPhoneBindMethod extends MDApiMethod {

    public String verify_token = "";
    public String uuid = "";
    public String token = "";
    public String verify_channel = "";
    public String user_name = "";

    public MKOneKeyPhoneBindMethod() {
        method = "/person/oneClick/bind";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("verify_token", verify_token);
        // verify_channel always takes a fixed literal; the verify_channel field is not read here.
        args.put("verify_channel", "jiguang");
        args.put("uuid", uuid);
        args.put("token", token);
        args.put("user_name", user_name);

        return args;
    }

}
