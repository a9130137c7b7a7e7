/*
 * Builds the QQ authorization login, forwarding unionid, access_token, token_expire_time and
 * extra, plus an optional uuid.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * QQ授权登录
 *
 */
public class MDQQLoginMethod extends MDApiMethod {
    
    public String unionid = "";
    public String access_token = "";            // access_token
    public String token_expire_time = "";          // 过期时间
    public String extra = "";
 
    public String uuid = "";                // 设备名
    
    public MDQQLoginMethod(){
        method = "/android/qq/login";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("unionid", unionid);
        args.put("access_token", access_token);
        // token_expire_time is passed as the stored string; no conversion happens here.
        args.put("token_expire_time", token_expire_time);
        args.put("extra", extra);
 
        // uuid is omitted when it is null or empty.
        if (uuid != null && uuid.length() > 0){
            args.put("uuid", uuid);
        }
 
        return args;
    }
}
