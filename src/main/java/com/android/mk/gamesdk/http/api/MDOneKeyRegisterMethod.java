/*
 * Targets the one-key registration path; it adds no parameters of its own and returns args
 * unchanged.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 一键注册
 *
 */
public class MDOneKeyRegisterMethod extends MDApiMethod {

    public MDOneKeyRegisterMethod() {
        method = "/reg/onekey";
    }

    @Override
    public HashMap<String, String> getArgs() {
        return args;
    }
}
