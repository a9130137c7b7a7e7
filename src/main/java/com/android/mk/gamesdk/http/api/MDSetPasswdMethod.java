/*
 * Sets a password by always sending uuid, ssid and password, including empty strings for any field
 * that was never set.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 设置密码
 *
 */
public class MDSetPasswdMethod extends MDApiMethod {
    public String uuid = "";        // 设备名
    public String ssid = "";
    public String password = "";
 
    public MDSetPasswdMethod(){
        method = "/android/user/setpwd";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("ssid", ssid);
        args.put("password", password);
 
        return args;
    }
}
