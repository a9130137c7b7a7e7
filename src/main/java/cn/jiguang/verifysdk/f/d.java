package cn.jiguang.verifysdk.f;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the peer against the host the connection was opened for, with the platform's default
 * verifier.
 */
public class d implements HostnameVerifier {

    private final String host;

    public d(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
