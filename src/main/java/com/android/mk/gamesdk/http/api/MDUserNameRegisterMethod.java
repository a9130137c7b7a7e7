/*
 * Username registration sends user_name and password to the shared thirdAccount path, with uuid
 * appended only when it is non-empty.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 用户名注册
 *
 */
public class MDUserNameRegisterMethod extends MDApiMethod{
    
    public String platform_user_name = "";
    public String password = "";
    public String uuid = "";
    public MDUserNameRegisterMethod(){
        method = "/login/thirdAccount";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        args.put("user_name", platform_user_name);
        args.put("password", password);
 
        // A null or empty uuid leaves the key out.
        if (uuid != null && uuid.length() > 0) {
            args.put("uuid", uuid);
        }
 
        return args;
    }
    
}
