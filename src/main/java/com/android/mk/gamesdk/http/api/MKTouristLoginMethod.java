/*
 * Targets the reg tourist path; it adds no parameters and returns args unchanged.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

public class MKTouristLoginMethod extends MDApiMethod {

    public MKTouristLoginMethod() {
        method = "/reg/tourist";
    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
