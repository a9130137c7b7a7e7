/*
 * Builds the mobile-registration request: the constructor sets the endpoint path, and getArgs puts
 * mobile, code and an optional uuid into args.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 注册
 *
 */
public class MDMobileRegisterMethod extends MDApiMethod {
    
    public String mobile = "";              // 手机号
    public String code = "";                // 验证码
    public String uuid = "";                // 设备名
    
    public MDMobileRegisterMethod(){
        method = "/android/mobile/reg";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        args.put("code", code);
        
        // uuid is sent only when it is non-empty, so the default "" leaves the key out entirely.
        if (uuid != null && uuid.length() > 0){
            args.put("uuid", uuid);
        }
 
        return args;
    }
}
