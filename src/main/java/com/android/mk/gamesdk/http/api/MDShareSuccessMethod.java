/*
 * Logs a successful share. getArgs always sends uuid, ssid, status and the app, position and type
 * fields, and adds the four content fields only when they are not null.
 */
package com.android.mk.gamesdk.http.api;

import java.util.HashMap;

/**
 * 分享成功后的记录
 *
 */
public class MDShareSuccessMethod extends MDApiMethod {
    public String uuid = "";        // 设备名
    public String ssid = "";
    public String status = "";

    public String shareAppType = "";
    public String sharePositionStyle = "";
    public String shareContentType = "";
    public String shareTitle = "";
    public String shareContent = "";
    public String shareTargetUrl = "";
    public String shareImg = "";

    public MDShareSuccessMethod() {
        method = "/android/common/sharelog";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("ssid", ssid);
        args.put("status", status);

        args.put("app", shareAppType);
        args.put("position", sharePositionStyle);
        args.put("type", shareContentType);
        // These checks test only for null, so an empty default such as shareTitle = "" still goes
        // out as title with an empty value; only null leaves the key out.
        if (shareTitle != null) {
            args.put("title", shareTitle);
        }

        if (shareContent != null) {
            args.put("description", shareContent);
        }

        if (shareTargetUrl != null) {
            args.put("link", shareTargetUrl);
        }

        if (shareImg != null) {
            args.put("pic_url", shareImg);
        }

        return args;
    }
}
