/*
 * Targets the user play path; it adds no parameters and returns args unchanged.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 游戏记录
 *
 */
public class MDUserPlayMethod extends MDApiMethod {
    
    public MDUserPlayMethod(){
        method = "/android/user/play";
    }
    
    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
