package com.android.mk.gamesdk.wxapi;

/**
 * Extra data of a WeChat callback; MKWXEntryActivity holds one in its field "extra".
 */
public class WXExtraInfo {
}
