/*
 * Builds the verification-code check, sending mobile, code, uuid and ssid to the verify path.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 验证验证码合法性
 *
 */
public class MDMobileVerifyMethod extends MDApiMethod {
    
    public String mobile = "";              // 手机号
    public String code = "";                // 验证码
    public String uuid = "";                // 设备名
    public String ssid = "";                // 授权凭证
    
    public MDMobileVerifyMethod(){
        method = "/android/mobile/verify";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        args.put("code", code);
 
        // Unlike the register and send requests, uuid and ssid are put without any check, so their
        // "" defaults go out as empty values.
        args.put("uuid", uuid);
 
        args.put("ssid", ssid);
 
        return args;
    }
}
