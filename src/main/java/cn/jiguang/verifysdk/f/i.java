package cn.jiguang.verifysdk.f;

import android.util.Log;

/**
 * Log lines of this package.
 */
public class i {

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
