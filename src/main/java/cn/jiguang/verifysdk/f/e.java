package cn.jiguang.verifysdk.f;

import android.net.Network;

import java.util.Map;

/**
 * HTTP request for h: url, connect and read timeouts in ms (negative keeps the default), headers
 * and the Network to use (both may be null).
 */
public class e {

    private final String url;
    private final int connectTimeout;
    private final int readTimeout;
    private final Map<String, String> headers;
    private final Network network;

    public e(String url, int connectTimeout, int readTimeout, Map<String, String> headers, Network network) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headers = headers;
        this.network = network;
    }

    public String a() {
        return url;
    }

    public int b() {
        return connectTimeout;
    }

    public int c() {
        return readTimeout;
    }

    public Map<String, String> d() {
        return headers;
    }

    public Network e() {
        return network;
    }
}
