/*
 * Auto-login sends user_name, mobile and mobile_token. It shares the thirdAccount path with the
 * username login and username register requests and differs from them only in its argument keys.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 自动登录
 *
 */
public class MDUserNameAutoLoginMethod extends MDApiMethod{
    
    public String platform_user_name = "";
    public String mobile = "";
    public String mobile_token = "";
 
    public MDUserNameAutoLoginMethod(){
        method = "/login/thirdAccount";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("user_name", platform_user_name);
        args.put("mobile", mobile);
        args.put("mobile_token", mobile_token);
 
        return args;
    }
    
}
