/*
 * Resets a password by posting the user name, the pwd_token and the new password to the setcode
 * path.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 修改密码
 *
 */
public class MDResetPasswdMethod extends MDApiMethod {
    
    public String platform_user_name = "";
    public String pwd_token = "";
    public String new_password = "";
 
    public MDResetPasswdMethod(){
        method = "/check/setcode";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        // Field names differ from the wire keys: pwd_token goes as sure_code and new_password as
        // new_code.
        args.put("user_name", platform_user_name);
        args.put("sure_code", pwd_token);
        args.put("new_code", new_password);
 
        return args;
    }
}
