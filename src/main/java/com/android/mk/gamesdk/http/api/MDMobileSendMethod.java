/*
 * Asks the server to send a verification code to mobile, with uuid as an optional extra parameter.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 请求发送验证码
 *
 */
public class MDMobileSendMethod extends MDApiMethod {
    
    public String mobile = "";              // 手机号
    public String uuid = "";                // 设备名
    
    public MDMobileSendMethod(){
        method = "/reg/vfcode";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("mobile", mobile);
        
        // Skipped when uuid is null or empty.
        if (uuid != null && uuid.length() > 0){
            args.put("uuid", uuid);
        }
 
        return args;
    }
}
