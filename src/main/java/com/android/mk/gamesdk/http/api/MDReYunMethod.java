/*
 * Targets the login init path; it adds no parameters and returns args as they are.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MDReYunMethod extends MDApiMethod {

    public MDReYunMethod(){
        method = "/login/android/inits";
    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
