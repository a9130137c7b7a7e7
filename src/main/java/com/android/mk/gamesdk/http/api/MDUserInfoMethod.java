/*
 * Fetches user info by sending uuid and ssid to the user info path; both are present even when
 * empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 获取用户信息
 *
 */
public class MDUserInfoMethod extends MDApiMethod {
    
    public String uuid = "";
    public String ssid = "";
 
    public MDUserInfoMethod(){
        method = "/android/user/info";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("ssid", ssid);
 
        return args;
    }
}
