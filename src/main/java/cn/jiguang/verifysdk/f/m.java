package cn.jiguang.verifysdk.f;

public class m {

    /**
     * true for a null or empty string.
     */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
