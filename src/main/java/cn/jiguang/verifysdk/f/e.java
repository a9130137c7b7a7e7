package cn.jiguang.verifysdk.f;

import android.net.Network;

import java.util.Map;

/**
 * HTTP request for h: url, connect and read timeouts in ms (negative keeps the default), headers
 * and the Network to use (both may be null).
 */
public class e {

    private final String a;
    private final int b;
    private final int c;
    private final Map<String, String> d;
    private final Network e;

    public e(String url, int connectTimeout, int readTimeout, Map<String, String> headers, Network network) {
        a = url;
        b = connectTimeout;
        c = readTimeout;
        d = headers;
        e = network;
    }

    public String a() {
        return a;
    }

    public int b() {
        return b;
    }

    public int c() {
        return c;
    }

    public Map<String, String> d() {
        return d;
    }

    public Network e() {
        return e;
    }
}
