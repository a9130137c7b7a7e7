/*
 * Sends HTTP requests described by an e and stores the outcome in an f. a(e) and the POST a(e,
 * String, listener) open the connection on the e's Network when one is given on Lollipop or later.
 * Both apply headers and timeouts through the private a(e, HttpURLConnection), read the reply line
 * by line, and record the status plus the Expires and Cache-Control headers. URL and I/O failures
 * become numeric codes and messages on the f. Only the POST path installs the static SSL context
 * that a() builds.
 */
package cn.jiguang.verifysdk.f;

import android.net.Network;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class h {

    /**
     * SSL context used for HTTPS requests
     */
    public static SSLContext a = null;
    /**
     * trust manager backing the SSL context
     */
    public static TrustManager b = null;

    private static final SimpleDateFormat c = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);


    /**
     * http请求。
     *
     * @param request {@link e}
     * @return {@link f}
     */
    public static f a(e request) {

        // A null request gives null instead of an f, so callers must check before reading the
        // result.
        if (request == null) {
            return null;
        }
        f response = new f(request.a());
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(request.a());
            try {
                Network net = request.e();
                // Network.openConnection exists only from API 21, so older devices and requests
                // without a Network use the default route.
                if (net != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    connection = (HttpURLConnection) net.openConnection(url);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Headers and timeouts must be applied before getInputStream, which connects; no
                // method is set, so HttpURLConnection sends GET.
                a(request, connection);
                // getInputStream throws for status 400 and above, so such replies land in the
                // IOException branch as 2998 rather than their real status.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each line is rejoined with \n: a reply
                    // "a\r\nb" is stored as "a\nb\n", with a trailing newline.
                    sb.append(line).append("\n");
                }
                response.a(sb.toString());
                a(connection, response);

            } catch (IOException e) {
                i.e("HttpUtils", "httpGet e:" + e);
                // 2998 and its message are the default; the checks below overwrite them with 3001
                // for a timeout or 3003 for an unresolvable host.
                response.a(2998);
                response.a("网络错误");
                if (e instanceof SocketTimeoutException) {
                    response.a(3001);
                    response.a("请求超时");
                } else if (e instanceof UnknownHostException) {
                    response.a(3003);
                    response.a("域名无效");
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            response.a(3004);
            response.a("MalformedURLException");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    i.e("HttpUtils", "httpGet e:" + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * http请求。
     *
     * @param request {@link e}
     * @param body    发送的数据
     * @return {@link f}
     */
    public static f a(e request, String body, cn.jiguang.verifysdk.b.g.a listener) {
        if (request == null) {
            return null;
        }
        f response = new f(request.a());
        HttpURLConnection connection = null;
        String line;
        BufferedReader reader = null;
        try {
            URL url = new URL(request.a());
            try {
                Network net = request.e();
                if (net != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    connection = (HttpURLConnection) net.openConnection(url);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Each HTTPS POST calls a() to rebuild the static context, then uses it only if
                // both a and b are set, giving d the URL's host.
                if (connection instanceof HttpsURLConnection) {
                    h.a();
                    if (a != null && b != null) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(a.getSocketFactory());
                        ((HttpsURLConnection) connection).setHostnameVerifier(new d(connection.getURL().getHost()));
                    }
                }
                // These defaults are set before a(request, connection), so the request's header
                // map can replace them.
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("content-type", "application/json;charset=UTF-8");
                a(request, connection);
                // Method and doOutput must be set before getOutputStream, which connects; after
                // connecting these setters throw.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // listener.a() fires just before the body is written and listener.b() after the
                // reply is fully read.
                if (listener != null) {
                    listener.a();
                }
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes());
                // Unlike a(e), non-200 replies are read from the error stream, so their body and
                // real status code reach the f.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                } else if (connection.getErrorStream() != null) { // null when the reply has no body
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
                }
                StringBuilder sb = new StringBuilder();
                // With no readable stream the reader stays null and the body is the empty string.
                while (reader != null && (line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                if (listener != null) {
                    listener.b();
                }
                response.a(sb.toString());
                response.a(connection.getResponseCode());
                response.a("expires", connection.getHeaderField("Expires"));
                response.a("cache-control", connection.getHeaderField("Cache-Control"));
            } catch (IOException e) {
                i.e("HttpUtils", "httpPost e:" + e);
                response.a(2998);
                response.a("网络错误");
                if (e instanceof SocketTimeoutException) {
                    response.a(3001);
                    response.a("请求超时");
                } else if (e instanceof UnknownHostException) {
                    response.a(3003);
                    response.a("域名无效");
                }
            }
        } catch (MalformedURLException e) {
            response.a(3004);
            response.a("MalformedURLException");
        } catch (Throwable e) {
            response.a(-1);
            response.a("unknown network error");
            i.c("HttpUtils", "[httpPost] unknown error. e = " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    i.e("HttpUtils", "httpPost e:" + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }


    /**
     * Creates the SSL context used for HTTPS requests.
     */
    public static void a() {
        // Installs a new k as the only trust manager, leaving key managers and SecureRandom to the
        // provider's defaults; each call replaces both static fields, and b is assigned before the
        // context exists.
        try {
            TrustManager[] trustManagers = new TrustManager[1];
            b = new k();
            trustManagers[0] = b;
            a = SSLContext.getInstance("TLS");
            a.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException e) {
            i.e("HttpUtils", "createSSLConnection e:" + e);
        } catch (KeyManagementException e) {
            i.e("HttpUtils", "createSSLConnection e:" + e);
        }
    }

    /**
     * Applies d()'s header map, then b() as connect timeout and c() as read timeout in
     * milliseconds; negative values keep the connection's defaults, while 0 is passed through and
     * means no timeout.
     */
    private static void a(e request, HttpURLConnection connection) {
        if (request != null && connection != null) {
            a(request.d(), connection);
            if (request.b() >= 0) {
                connection.setConnectTimeout(request.b());
            }
            if (request.c() >= 0) {
                connection.setReadTimeout(request.c());
            }
        }
    }

    /**
     * getResponseCode can throw, which is why a(e) calls this inside its IOException try.
     */
    private static void a(HttpURLConnection connection, f response) throws IOException {
        if (response != null && connection != null) {
            response.a(connection.getResponseCode());
            response.a("expires", connection.getHeaderField("Expires"));
            response.a("cache-control", connection.getHeaderField("Cache-Control"));
        }
    }

    /**
     * Copies each entry as a request property, skipping keys for which m.a returns true; a null or
     * empty map or a null connection changes nothing.
     */
    public static void a(Map<String, String> headers, HttpURLConnection connection) {
        if (headers != null && headers.size() != 0) {
            if (connection == null) {
                return;
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (m.a(entry.getKey())) {
                    continue;
                }
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
