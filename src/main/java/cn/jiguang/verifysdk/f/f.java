package cn.jiguang.verifysdk.f;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP response from h: url, code (HTTP status, or 2998/3001/3003/3004/-1 for errors), text (the
 * body or an error message) and the headers h keeps.
 */
public class f {

    private final String url;
    private int code;
    private String text;
    private final Map<String, String> headers = new HashMap<String, String>();

    public f(String url) {
        this.url = url;
    }

    public void a(String text) {
        this.text = text;
    }

    public void a(int code) {
        this.code = code;
    }

    public void a(String name, String value) {
        headers.put(name, value);
    }

    public String a() {
        return url;
    }

    public int b() {
        return code;
    }

    public String c() {
        return text;
    }

    public Map<String, String> d() {
        return headers;
    }
}
