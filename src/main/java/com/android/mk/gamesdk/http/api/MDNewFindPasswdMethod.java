/*
 * First step of the password change: sends the ssid under the key token, together with code and an
 * optional uuid.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 修改密码第一步
 */
public class MDNewFindPasswdMethod extends MDApiMethod {

    public String ssid = ""; // 作为token提交
    public String code = "";

    public String uuid = "";    // 设备名

    public MDNewFindPasswdMethod() {
        method = "/person/changepwd/step1";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("token", ssid);
        args.put("code", code);

        // uuid is added only when it is non-empty.
        if (uuid != null && uuid.length() > 0) {
            args.put("uuid", uuid);
        }

        return args;
    }
}
