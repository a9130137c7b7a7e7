/*
 * Second step of the password change: sends uuid, ssid as token, pwd_token as check_token, and
 * both new-password entries.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 修改密码第二步
 *
 */
public class MDNewSetPasswdMethod extends MDApiMethod {
    public String uuid = "";
    public String ssid = "";//作为token提交
    public String pwd_token = "";//修改密码Token

    public String new_password = "";//新密码
    public String new_passwd_again = "";//新密码确认

    public MDNewSetPasswdMethod() {
        method = "/person/changepwd/step2";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", ssid);
        args.put("check_token", pwd_token);
        // Both entries go out as given; nothing here checks that new_pwd and sure_pwd match.
        args.put("new_pwd", new_password);
        args.put("sure_pwd", new_passwd_again);

        return args;
    }
}
