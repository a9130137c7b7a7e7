/*
 * Declares a logger with open and close, a println that takes a level, and one shorthand per level
 * (v, d, i, w, e), each taking a target and a message.
 */
package com.android.mk.gamesdk.util.log;

public interface MDILogger {

    public void println(int logLevel, String target, String msg);

    public void open();

    public void close();

    public void v(String target, String msg);

    public void d(String target, String msg);

    public void i(String target, String msg);

    public void w(String target, String msg);

    public void e(String target, String msg);
}
