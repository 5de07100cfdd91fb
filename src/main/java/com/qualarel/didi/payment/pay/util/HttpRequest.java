/*
 * Performs signed GET requests and reports the outcome as a map with code and result instead of
 * throwing. get builds the URL with buildUrl, which URL-encodes, timestamps and signs the
 * parameters and packs them as one JSON value named ps. doGet then reads the whole body. On an
 * unknown host, retryWithBackupHost moves to the next host in PayConfig's backup list and calls
 * doGet again, so retries walk the list until a host resolves or the list ends.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public class HttpRequest {
    /**
     * 发送Get请求到服务端以获取数据
     *
     * @param parameters 请求的参数
     */
    public static HashMap get(Context context, String url, HashMap parameters) {
        // These defaults apply when no response is read. Each failure path replaces result with a
        // message; code stays 0 unless a timeout (408) or a host lookup failure (404) sets it.
        HashMap backs = new HashMap();
        backs.put("result", "fail");
        backs.put("code", 0);
        if (TextUtils.isEmpty(url)) {
            backs.put("result", "参数url为空");
            return backs;
        }
        try {
            url = buildUrl(context, url, parameters);
            doGet(context, url, backs);
        } catch (Exception e) {
            backs.put("result", "出现异常");
            e.printStackTrace();
        }
        return backs;
    }

    /**
     * 获取请求的URL
     */
    public static String buildUrl(Context context, String url, HashMap parameters) {
        // 所有参数整理到此
        String data = null, extra = null;
        // The caller's map is changed in place: parameter is removed, values are replaced by their
        // URL-encoded forms and t is added; only sig is taken out again.
        if (parameters != null) {
            // data is saved raw so it can be put back after signing; the signature covers its
            // encoded form.
            if (parameters.containsKey("data"))
                data = (String) parameters.get("data");
            extra = (String) parameters.remove("parameter");
            // Putting to existing keys while iterating is not a structural change, so the
            // iteration stays valid; a value that fails to encode keeps its old form.
            for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
                try {
                    Object v = entry.getValue();
                    if (v != null) {
                        parameters.put(entry.getKey(), URLEncoder.encode(v.toString(), "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (parameters == null)
            parameters = new HashMap();
        parameters.put("t", System.currentTimeMillis() + "");
        // The signature covers the encoded values plus t, and is taken before data is restored and
        // parameter is added.
        parameters.put("sig", JsonUtil.getSignature(parameters));
        if (data != null)
            parameters.put("data", data);
        if (extra != null) {
            // parameter holds a JSON object string; each of its values is encoded and the whole is
            // stored back as a nested JSON string.
            HashMap keyValue = JsonUtil.jsonToMap(extra);
            for (Map.Entry entry : (Set<Map.Entry>) keyValue.entrySet()) {
                try {
                    Object v = entry.getValue();
                    if (v != null) {
                        keyValue.put(entry.getKey(), URLEncoder.encode(v.toString(), "utf-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            parameters.put("parameter", new JSONObject(keyValue).toString());
        }
        StringBuffer sb = new StringBuffer(url);
        if (url.indexOf("?") < 0) {
            sb.append("?");
        }
        url = sb.append("ps").append("=").append(new JSONObject(parameters).toString()).toString();
        if (parameters.containsKey("sig"))
            parameters.remove("sig");
        return url;
    }

    /**
     * 从服务器获取数据并填充到一个HashMap实例中
     *
     * @param url   请求的地址
     * @param backs 需要填充的HashMap
     */
    private static void doGet(Context context, String url, HashMap backs) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        Logger.debug("requestNewGet", url);
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
                httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(1000 * 60);
            httpURLConnection.setReadTimeout(1000 * 60);
            httpURLConnection.setRequestMethod("GET");
            // This sets process-wide HTTPS defaults, which affect every HttpsURLConnection in the
            // app, not only this request.
            installSystemTrust();
            httpURLConnection.connect();
            // getInputStream throws for status 400 and above, so the code read here is not stored
            // and result becomes the generic error message.
            int code = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder body = new StringBuilder();
            String linestr = bufferedReader.readLine();
            while (linestr != null) {
                body.append(linestr);
                linestr = bufferedReader.readLine();
            }
            backs.put("code", code);

            String result = body.toString();
            backs.put("result", result);
            Logger.debug("requestNewGet -- back ", result);
        } catch (SocketTimeoutException e) {
            backs.put("code", 408);
            backs.put("result", "请求超时，请重试");
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // The retry fills backs itself; its own call to doGet overwrites code and result.
            retryWithBackupHost(context, url, backs);
        } catch (Exception e) {
            backs.put("result", "出现异常");
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(bufferedReader);
            try {
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            } catch (Exception e) {
            }
        }
    }

    private static void retryWithBackupHost(Context context, String url, HashMap backs) {
        // 主动检测支付域名错误时，使用备用host再次请求。
        String[] search = PayConfig.getBackupHosts();
        String searchHost = null, update = null;
        // Finds the first listed host contained in url and takes the one after it. With list [a,
        // b, c], a failing url on a gives b; a failure on c, or a url matching none, leaves update
        // null and ends in 404.
        if (search != null && search.length > 0) {
            for (int i = 0; i < search.length; i++) {
                searchHost = search[i];
                if (url.contains(searchHost)) {
                    if (i + 1 < search.length) {
                        update = search[i + 1];
                    }
                    break;
                }
            }
        }

        if (update != null) {
            try {
                HashMap parameters = PayConfig.getParameters();
                // getCnHost reads payCnHost from these shared parameters, so it now returns update
                // with a trailing slash, both for this retry and for later callers. A null
                // parameter map throws and falls through to 404.
                parameters.put("payCnHost", update);
                doGet(context, url.replace(searchHost, PayConfig.getCnHost()), backs);
                return;
            } catch (Exception ignored) {
            }
        }
        backs.put("code", 404);
        backs.put("result", "域名解析异常");
    }

    private static void installSystemTrust() throws KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException {
        // Construction throws if the platform has no X509 trust manager, which reaches doGet's
        // generic catch.
        final TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(new SystemHostnameVerifier());
    }

}
