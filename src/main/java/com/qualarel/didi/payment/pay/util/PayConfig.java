/*
 * Holds the SDK's process-wide payment state in static fields: basic info from init, the current
 * request's parameters, the primary host and a backup host list. setBasicInfo stores the map and
 * moves control keys such as payCnHost and isPrintLog out of it into fields. initParameters then
 * merges what remains into each request's map and rebuilds the backup list. getCnHost and
 * isPaidMoneyMatched read that request map, so they need initParameters to have run.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.qualarel.didi.payment.PaymentConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class PayConfig {
    /**
     * This is the caller's own map from the latest initParameters, not a copy; a change made
     * through getParameters, such as a new payCnHost, is seen by every later reader.
     */
    private static HashMap parameters;
    public static String cnHost;
    /**
     * Primary host first, then distinct backup hosts; null until a parse succeeds.
     */
    private static String[] backupHosts;

    public static String protocolVersion = "v2.2";
    public static boolean printLog = PaymentConfig.enabled;

    public static String apiPath = "ipayment/limit";

    private static HashMap basicInfo = new HashMap();
    public static Integer debugOperator = -1001;

    public static HashMap getParameters() {
        return parameters;
    }

    /**
     * 初始化支付参数. 合并支付基本信息和支付参数, 并解析备用域名。
     *
     * @param params 支付参数
     */
    public static HashMap initParameters(HashMap params) {
        if (params == null)
            throw new NullPointerException("parameters can not be null!");
        parameters = params;
        // Basic info wins on a key clash because it is put in last.
        parameters.putAll(basicInfo);
        parseBackupHosts();
        return parameters;
    }

    /**
     * 获取游戏传入的SDK基本参数
     */
    public static HashMap getBasicInfo() {
        return basicInfo;
    }

    public static void setBasicInfo(HashMap basicInfo) {
        if (basicInfo == null)
            throw new NullPointerException("basic info can't be null");
        // The map is stored by reference, so applyBasicInfo removes its control keys from the
        // caller's map.
        PayConfig.basicInfo = basicInfo;
        applyBasicInfo();
    }

    public static void putBasicInfo(NameValuePair... basicInfo) {
        for (NameValuePair pair : basicInfo) {
            // Entries added here skip applyBasicInfo, so a control key like payCnHost given here
            // is not turned into a field and simply passes into request parameters.
            PayConfig.basicInfo.put(pair.getName(), pair.getValue());
        }
    }

    public static void checkBasicInfo() {
        Logger.log("BConstant.basicInfo: " + basicInfo);

        String[] parameters = new String[]{"appid", "sid", "sitemid", "flow", "gameVersion", "mid", "pversion"};
        HashMap basicInfo = getBasicInfo();
        for (String parameter : parameters) {
            if (StringUtil.isBlank((String) basicInfo.get(parameter))) {
                throw new IllegalArgumentException("游戏参数不全(" + parameter + ")，请检查参数");
            }
        }

        // cnHost is set only by a non-empty payCnHost in setBasicInfo, so without one every pay
        // and paySms call throws here.
        if (cnHost == null) {
            throw new IllegalArgumentException("游戏参数不全(payCnHost)，请检查参数");
        }
    }

    private static void applyBasicInfo() {
        protocolVersion = (String) basicInfo.get("pversion");
        // Keys are removed as they are read so they do not reach request parameters; only the
        // exact string "1" turns a switch on, and a missing isPrintLog turns logging off.
        apiPath = "1".equals(basicInfo.remove("useDebugApi")) ? "upayment/limit" : "ipayment/limit";
        printLog = "1".equals(basicInfo.remove("isPrintLog"));

        // 运营商相关
        String operatorStr = (String) basicInfo.remove("debugOperator");
        if (operatorStr != null)
            debugOperator = Integer.valueOf(operatorStr);

        String cnHostNew = (String) basicInfo.remove("payCnHost");
        if (!TextUtils.isEmpty(cnHostNew)) {
            if (!cnHostNew.endsWith("/"))
                cnHostNew += "/";
            cnHost = cnHostNew;
        }
        Logger.debug("payCnHost", String.valueOf(cnHostNew));
    }

    private static void parseBackupHosts() {
        try {
            JSONArray array = new JSONArray(parameters.remove("backupHosts").toString());
            HashSet hashSet = new HashSet();
            ArrayList list = new ArrayList();
            String cnHost = PayConfig.cnHost != null ? PayConfig.cnHost : getCnHost();
            list.add(cnHost);
            hashSet.add(cnHost);
            for (int i = 0; i < array.length(); i++) {
                String host = array.getString(i);
                if (hashSet.add(host))
                    list.add(host);
            }
            backupHosts = new String[list.size()];
            list.toArray(backupHosts);
        } catch (Exception ignored) {
        }
    }

    public static String[] getBackupHosts() {
        return backupHosts == null ? new String[0] : backupHosts;
    }

    public static String getOrNoNetworkMessage(Context context, String resourceId) {
        String str = readString(context, resourceId);
        return TextUtils.isEmpty(str) ? "暂无可用网络连接" : str;
    }

    public static String getOrParamError(Context context, String resourceId) {
        String str = readString(context, resourceId);
        return TextUtils.isEmpty(str) ? "参数格式错误" : str;
    }

    public static String getOrChannelError(Context context, String resourceId) {
        String str = readString(context, resourceId);
        return TextUtils.isEmpty(str) ? "支付渠道参数错误" : str;
    }

    public static String readString(Context context, String resourceId) {
        return (String) JsonUtil.loadPreference(context, resourceId, String.class);
    }

    public static String resolveCnHost(Context context, String payCnHost, HashMap extra) {
        if (PayConfig.cnHost != null) {
            return PayConfig.cnHost;
        }
        if (extra != null && extra.containsKey("payCnHost")) {
            String host = extra.get("payCnHost") + "";
            if (!TextUtils.isEmpty(host)) {
                return host.endsWith("/") ? host : (host + "/");
            }
        }
        // Priority is the cnHost field, then payCnHost from extra with a trailing slash, then the
        // built-in default.
        return "https://pay.example/";
    }

    public static String getCnHost() {
        try {
            // Before initParameters, or without payCnHost, the exception path returns the default
            // host.
            String host = parameters.get("payCnHost").toString();
            if (!TextUtils.isEmpty(host)) {
                return host.endsWith("/") ? host : (host + "/");
            }
        } catch (Exception ignored) {
        }
        return "https://pay.example/";
    }

    /**
     * 判断当前支付金额和计费点是否在本地保存的短信支付金额中
     *
     * @return 是否支持短信支付
     */
    public static boolean isPaidMoneyMatched(Context context) {
        try {
            String payMoney = (String) JsonUtil.loadPreference(context, "payMoney", String.class);
            Logger.debug("payMoney", payMoney);
            if (!TextUtils.isEmpty(payMoney)) {
                // Uses the same key format as ByPayApi's SMS check, so amt "6" with ptype "3"
                // matches only "_6.0|3_". An empty preference or a missing request map gives
                // false.
                String moneyStrFormat = String.format(Locale.US, "%.1f", Float.parseFloat((String) parameters.get("amt")));
                return payMoney.contains("_" + moneyStrFormat + "|" + parameters.get("ptype") + "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
