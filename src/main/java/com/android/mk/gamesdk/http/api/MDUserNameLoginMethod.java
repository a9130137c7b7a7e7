/*
 * Username login sends user_name, password and plat_id to the same thirdAccount path used by the
 * auto-login and username register requests.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 用户名登录
 *
 */
public class MDUserNameLoginMethod extends MDApiMethod{
    
    public String platform_user_name = "";
    public String password = "";
    public String plat_id = "";
 
    public MDUserNameLoginMethod(){
        method = "/login/thirdAccount";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("user_name", platform_user_name);
        args.put("password", password);
        args.put("plat_id", plat_id);
        
        return args;
    }
    
}
