package cn.jiguang.verifysdk.b.g;

/**
 * Listener of an HTTP POST in h: a() before the body is written, b() after the reply is read.
 */
public interface a {

    void a();

    void b();
}
