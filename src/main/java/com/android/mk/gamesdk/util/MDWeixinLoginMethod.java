/*
 * Holds WeChat login values that the caller sets as public strings, and turns them into request
 * arguments for the "/android/weixin/login" path; getArgs fills the inherited args map each time
 * it is called.
 */
package com.android.mk.gamesdk.util;

import com.android.mk.gamesdk.http.api.MDApiMethod;

import java.util.HashMap;

public class MDWeixinLoginMethod extends MDApiMethod
{
    public String openid = "";
    public String unionid = "";
    public String nickname = "";
    public String access_token = "";
    public String token_expire_time = "";
    public String refresh_token = "";
    public String extra = "";

    public String uuid = "";

    public MDWeixinLoginMethod()
    {
        method = "/android/weixin/login";
    }

    public HashMap<String, String> getArgs()
    {
        args.put("openid", openid);
        args.put("unionid", unionid);
        args.put("access_token", access_token);
        args.put("token_expire_time", token_expire_time);
        args.put("refresh_token", refresh_token);
        args.put("extra", extra);
        // uuid and nickname are added only when non-null and non-empty; the other fields are
        // always sent, even when empty.
        if (uuid != null && uuid.length() > 0)
        {
            args.put("uuid", uuid);
        }
        if (nickname != null && nickname.length() > 0)
        {
            args.put("nickname", nickname);
        }
        return args;
    }
}
