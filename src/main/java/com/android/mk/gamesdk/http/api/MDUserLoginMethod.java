/*
 * Verifies a login: ssid is sent under the key token along with uuid, and both are always
 * included.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 验证登录
 *
 */
public class MDUserLoginMethod extends MDApiMethod {
    public String ssid = "";
    public String uuid = "";
 
    public MDUserLoginMethod(){
        method = "/login";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("token", ssid);
        args.put("uuid", uuid);
 
        return args;
    }
}
