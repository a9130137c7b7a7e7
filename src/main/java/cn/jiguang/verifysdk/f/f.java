package cn.jiguang.verifysdk.f;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP response from h: url, code (HTTP status, or 2998/3001/3003/3004/-1 for errors), text (the
 * body or an error message) and the headers h keeps.
 */
public class f {

    private final String a;
    private int b;
    private String c;
    private final Map<String, String> d = new HashMap<String, String>();

    public f(String url) {
        a = url;
    }

    public void a(String text) {
        c = text;
    }

    public void a(int code) {
        b = code;
    }

    public void a(String name, String value) {
        d.put(name, value);
    }

    public String a() {
        return a;
    }

    public int b() {
        return b;
    }

    public String c() {
        return c;
    }

    public Map<String, String> d() {
        return d;
    }
}
