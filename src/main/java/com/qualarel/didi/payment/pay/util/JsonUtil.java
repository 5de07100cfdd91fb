package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.payment.pay.contract.PayCallback;

public class JsonUtil {
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static String encodeTable = "xm09YibklAWU6jadBJecfgCDEFhy15MO48RSKG2XHVNI37LPQTZvwstnqruzop";
    private static String configKey = "configKey";
    private static String cachedConfig = "";
    private static String timeKey = "timeKey";
    private static String cachedTime = "";
    private static String timeIndexKey = "timeIndexKey";
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    public JsonUtil() {
        super();
    }
    
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
    
    public static HashMap buildPayParams(final Context context, final HashMap parameters) {
        HashMap payParams = null;
        if (parameters == null) {
            payParams = null;
        }
        else {
            payParams = new HashMap();
            payParams.put("appid", parameters.get("appid"));
            payParams.put("amt", parameters.get("amt"));
            payParams.put("sid", parameters.get("sid"));
            payParams.put("ptype", parameters.get("ptype"));
            payParams.put("desc", parameters.get("desc").toString().trim().replace(" ", "%20"));
            payParams.put("sitemid", parameters.get("sitemid"));
            payParams.put("mid", parameters.get("mid"));
            if (parameters.containsKey("productId")) {
                payParams.put("productId", parameters.get("productId"));
            }
            payParams.put("ip", getIpAddress2(context));
            payParams.put("gps", getGpsLocation(context));
            payParams.put("phone", getPhoneNumber(context));
            payParams.put("imsi", getImsiOrEmpty(context));
            payParams.put("operator", getOperatorType(context));
        }
        return payParams;
    }
    
    public static HashMap copyMap(final HashMap map) {
        final HashMap copy = new HashMap();
        if (map != null) {
            copy.putAll(map);
        }
        return copy;
    }
    
    public static boolean checkGoodsParams(final Context context, final HashMap hashMap) {
        boolean b = false;
        try {
            final String[] array = { "amt" };
            int i = 0;
            while (i < array.length) {
                final String s = array[i];
                final String s2 = (String)hashMap.get(s);
                if (StringUtil.isBlank(s2)) {
                    Toast.makeText(context, "商品参数不全(" + s + ")，请检查参数", 0).show();
                }
                else {
                    ++i;
                    continue;
                }
                return b;
            }
            hashMap.put("phoneType", "0");
            b = true;
        }
        catch (Exception ex) {
            if (ex instanceof ClassCastException) {
                Toast.makeText(context, "参数类型错误，所有参数必须都为字符串类型", 0).show();
            }
            ex.printStackTrace();
        }
        return b;
    }
    
    public static int getOperatorType(final Context context) {
        int operator = 0;
        if (PayConfig.debugOperator != -1001) {
            operator = (int)PayConfig.debugOperator;
        }
        else {
            final String imsi = getImsi(context);
            try {
                switch (Integer.valueOf(imsi.substring(0, 5))) {
                    case 46001:
                    case 46006: {
                        return 2;
                    }
                    case 46003:
                    case 46005: {
                        return 3;
                    }
                    default: {
                        return 0;
                    }
                    case 46000:
                    case 46002:
                    case 46007: {
                        return 1;
                    }
                }
            }
            catch (Exception ex) {}
        }
        return operator;
    }
    
    public static String getImsi(final Context context) {
        String imsi = null;
        try {
            final boolean dualSim = isDualSim(context);
            Logger.info("cardType", "isDualMode=" + dualSim);
            if (dualSim) {
                final int mainCardIndex = getMainCardIndex(context);
                Logger.info("cardType", "getMainCardIndex index=" + mainCardIndex);
                if (mainCardIndex != -1) {
                    imsi = getSubscriberIdBySlot(mainCardIndex, context);
                    Logger.info("cardType", "getSubscriberId(index) IMSI=" + imsi);
                }
            }
            else {
                imsi = getSubscriberIdBySlot(0, context);
                Logger.info("cardType", "getSubscriberId(0) IMSI=" + imsi);
                if (imsi == null || imsi.length() == 0) {
                    imsi = getSubscriberIdBySlot(1, context);
                    Logger.info("cardType", "getSubscriberId(1) IMSI=" + imsi);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (imsi == null) {
            imsi = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
            Logger.info("cardType", "null IMSI=" + imsi);
        }
        return imsi;
    }
    
    public static int getMainCardIndex(final Context context) {
        int index = getSmsDefaultSimIndex(context);
        Logger.info("cardType", "getMTK index=" + index);
        if (index == -1) {
            index = getDefaultDataPhoneIndex(context);
            Logger.info("cardType", "getSPR index=" + index);
            if (index == -1) {
                index = getPreferredSmsSubscriptionIndex();
                Logger.info("cardType", "getGaotong index=" + index);
            }
        }
        if (index != 0 && index != 1) {
            final String subscriberId = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
            Logger.info("cardType", "IMSI=" + subscriberId);
            if (subscriberId != null && subscriberId.equals(getSubscriberIdBySlot(0, context))) {
                index = 0;
            }
            else if (subscriberId != null && subscriberId.equals(getSubscriberIdBySlot(1, context))) {
                index = 1;
            }
            else {
                index = -1;
            }
        }
        return index;
    }
    
    private static int getSmsDefaultSimIndex(final Context context) {
        int intValue = -1;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            log("android.telephony.TelephonyManager");
            final Method declaredMethod = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getSmsDefaultSim", new Class[0]);
            declaredMethod.setAccessible(true);
            intValue = (int)declaredMethod.invoke(telephonyManager, new Object[0]);
        }
        catch (NoSuchMethodException ex) {}
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return intValue;
    }
    
    private static int getDefaultDataPhoneIndex(final Context context) {
        int intValue = -1;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            log("android.telephony.TelephonyManager");
            final Method declaredMethod = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getDefaultDataPhoneId", new Class[0]);
            declaredMethod.setAccessible(true);
            intValue = (int)declaredMethod.invoke(telephonyManager, new Object[0]);
        }
        catch (NoSuchMethodException ex) {}
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return intValue;
    }
    
    static void log(final String s) {
    }
    
    private static int getPreferredSmsSubscriptionIndex() {
        int intValue = -1;
        try {
            final Method declaredMethod = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getDefault", new Class[0]);
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            log("android.telephony.SmsManager");
            final Method declaredMethod2 = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getPreferredSmsSubscription", new Class[0]);
            declaredMethod2.setAccessible(true);
            intValue = (int)declaredMethod2.invoke(invoke, new Object[0]);
        }
        catch (NoSuchMethodException ex) {}
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return intValue;
    }
    
    public static boolean isDualSim(final Context context) {
        boolean dualSim = false;
        final String subscriberIdBySlot = getSubscriberIdBySlot(0, context);
        final String subscriberIdBySlot2 = getSubscriberIdBySlot(1, context);
        if (subscriberIdBySlot != null && subscriberIdBySlot2 != null) {
            dualSim = true;
        }
        return dualSim;
    }
    
    public static String getSubscriberIdBySlot(final int n, final Context context) {
        if (n == 0) {
            return ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
        }
        return getSubscriberIdFallback(context);
    }
    
    // Tries several vendor-specific APIs to read the second SIM's id, falling back to "000000"
    public static String getSubscriberIdFallback(final Context context) {
        String result;
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            String subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null || "".equals(subscriberId)) {
                subscriberId = telephonyManager.getSimOperator();
            }
            final Class[] array = { Integer.TYPE };
            final Integer slot = new Integer(1);
            if (subscriberId == null || "".equals(subscriberId)) {
                Object geminiId = null;
                try {
                    final Method declaredMethod = telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", array);
                    declaredMethod.setAccessible(true);
                    geminiId = (String)declaredMethod.invoke(telephonyManager, slot);
                }
                catch (Exception ex) {
                    geminiId = null;
                }
                subscriberId = (String)geminiId;
            }
            if (subscriberId == null || "".equals(subscriberId)) {
                Object phoneFactoryId = null;
                try {
                    final Class<?> forName = Class.forName("com.android.internal.telephony.PhoneFactory");
                    phoneFactoryId = ((TelephonyManager)context.getSystemService((String)forName.getMethod("getServiceName", String.class, Integer.TYPE).invoke(forName, "phone", 1))).getSubscriberId();
                }
                catch (Exception ex) {
                    phoneFactoryId = null;
                }
                subscriberId = (String)phoneFactoryId;
            }
            if (subscriberId == null || "".equals(subscriberId)) {
                Object simSerial = null;
                try {
                    final Method declaredMethod2 = telephonyManager.getClass().getDeclaredMethod("getSimSerialNumber", array);
                    declaredMethod2.setAccessible(true);
                    simSerial = (String)declaredMethod2.invoke(telephonyManager, slot);
                }
                catch (Exception ex) {
                    simSerial = null;
                }
                subscriberId = (String)simSerial;
            }
            if (subscriberId == null || "".equals(subscriberId)) {
                subscriberId = "000000";
            }
            result = subscriberId;
        }
        catch (Exception ex) {
            result = "000000";
        }
        return result;
    }
    
    public static String getImsiOrEmpty(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        String subscriberId = null;
        if (telephonyManager.getSubscriberId() != null) {
            subscriberId = telephonyManager.getSubscriberId();
        }
        else {
            subscriberId = "";
        }
        return subscriberId;
    }
    
    public static String getPhoneNumber(final Context context) {
        String phoneNumber = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            if (telephonyManager.getLine1Number() == null) {
                phoneNumber = "";
            }
            else {
                phoneNumber = telephonyManager.getLine1Number();
            }
            if (phoneNumber != null) {
                phoneNumber = stripNonDigits(phoneNumber);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return phoneNumber;
    }
    
    public static String stripNonDigits(final String input) {
        return Pattern.compile("[^0-9]").matcher(input).replaceAll("").trim();
    }
    
    public static String getGpsLocation(final Context context) {
        String location = "";
        try {
            final LocationManager locationManager = (LocationManager)context.getSystemService("location");
            Location lastKnownLocation = locationManager.getLastKnownLocation("gps");
            int attempts = 0;
            while (lastKnownLocation == null) {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
                if (attempts++ > 100) {
                    break;
                }
            }
            if (lastKnownLocation != null) {
                location = lastKnownLocation.getLongitude() + "," + lastKnownLocation.getLatitude();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return location;
    }
    
    public static String getIpAddress2(final Context context) {
        String address = "";
        try {
            final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            final int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            if (ipAddress == 0) {
                address = getLocalIpAddress(context);
            }
            else {
                address = intToIp(ipAddress);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return address;
    }
    
    private static String intToIp(final int n) {
        return (n & 0xFF) + "." + (n >> 8 & 0xFF) + "." + (n >> 16 & 0xFF) + "." + (n >> 24 & 0xFF);
    }
    
    public static String getLocalIpAddress(final Context context) {
        String hostAddress = "";
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        hostAddress = inetAddress.getHostAddress().toString();
                        return hostAddress;
                    }
                }
            }
        }
        catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return hostAddress;
    }
    
    public static String getSimSerial(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        String simSerialNumber = null;
        if (telephonyManager.getSimSerialNumber() != null) {
            simSerialNumber = telephonyManager.getSimSerialNumber();
        }
        else {
            simSerialNumber = "";
        }
        return simSerialNumber;
    }
    
    public static HashMap<String, String> jsonToMap(final String json) {
        final HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty((CharSequence)json)) {
            try {
                if (!TextUtils.isEmpty((CharSequence)json)) {
                    final JSONObject jsonObject = new JSONObject(json);
                    final Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        map.put(key, jsonObject.getString(key));
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }
    
    // Walks a dot-separated path; numeric parts index into arrays
    public static Object getJsonValueByPath(final Object o, final String s) throws JSONException {
        if (!(o instanceof JSONObject) && !(o instanceof JSONArray)) {
            throw new IllegalArgumentException("json must be a JSONObject or JSONArray, which now is " + o);
        }
        final String[] split = s.split("\\.");
        final int length = split.length;
        Object o2 = o;
        for (int n = 0; n < length; n++) {
            final String index = split[n];
            if (o2 instanceof JSONArray) {
                o2 = ((JSONArray)o2).get((int)Integer.valueOf(index));
            }
            else {
                o2 = ((JSONObject)o2).get(index);
            }
        }
        return o2;
    }
    
    
    
    // Sorted key=value pairs, hashed with SHA1, salted, then hashed with MD5
   	public static Object getSignature(HashMap paramHashMap) {
        TreeSet<String> localSortedSet = new TreeSet<String>();

        if (paramHashMap != null)
            for (Map.Entry map1 : (Set<Map.Entry>) paramHashMap.entrySet()) {
			try {
                String key = (String) map1.getKey();
                String value = (String) map1.getValue();
                localSortedSet.add(key + "=" + (value == null ? "" : value));
                
			} catch (Exception e) {
				e.printStackTrace();
			}
          
        }
        StringBuffer str1 = new StringBuffer();
        for (String str5 : localSortedSet) {
                    str1.append(str5);
                    Logger.debug("getSig", str5);
                }
        String str6 = str1.toString();
        Logger.debug("getSig-all ", str6);
        String str7 = digest("MD5", digest("SHA1", str6) + "YOUR_SIGN_SALT");
        Logger.debug("getSig", str7);
        return str7;
    }
   
   	
    public static String digest(String algorithm, String input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input.getBytes());
            return bytesToHex(digest.digest());
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
    private static String bytesToHex(byte[] input) {
        int len = input.length;
        StringBuilder result = new StringBuilder(2 * len);
        for (int i = 0; i < len; i++) {
            result.append(hexDigits[(input[i] >> 4) & 0x0f]);
            result.append(hexDigits[input[i] & 0x0f]);
        }
        return result.toString();
    }
    
    public static void savePreference(final Context context, final String key, final Object value, final Class<?> clazz) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("pay_value", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (clazz == String.class) {
                edit.putString(key, (String)value);
            }
            else if (clazz == Long.class) {
                edit.putLong(key, (long)value);
            }
            else if (clazz == Integer.class) {
                edit.putInt(key, (int)value);
            }
            else if (clazz == Float.class) {
                edit.putFloat(key, (float)value);
            }
            else if (clazz == Boolean.class) {
                edit.putBoolean(key, (boolean)value);
            }
            edit.commit();
        }
    }
    
    public static Object loadPreference(final Context context, final String key, final Class<?> clazz) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("pay_value", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            if (clazz == String.class) {
                return sharedPreferences.getString(key, "");
            }
            if (clazz == Long.class) {
                return sharedPreferences.getLong(key, 0L);
            }
            if (clazz == Integer.class) {
                return sharedPreferences.getInt(key, 0);
            }
            if (clazz == Float.class) {
                return sharedPreferences.getFloat(key, 0.0f);
            }
            if (clazz == Boolean.class) {
                return sharedPreferences.getBoolean(key, true);
            }
        }
        return null;
    }
    
    public static String getMacAddress2(final Context context) {
        String macAddress = "";
        try {
            final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            if (macAddress != null) {
                return macAddress;
            }
            return "";
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return macAddress;
    }
    
    public static boolean isSimReady(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        return TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
    }
    
    public static String buildParameterJson(final Context context, final HashMap parameters) {
        final HashMap parameterMap = new HashMap();
        String json = "";
        if (parameters == null) {
            json = "";
        }
        else {
            try {
                parameterMap.put("appversion", parameters.get("gameVersion"));
                parameterMap.put("channelid", "00012243");
                parameterMap.put("feename", (parameters.get("desc")).toString().trim());
                parameterMap.put("mac", getMacAddress2(context));
                parameterMap.put("imei", getSimSerial(context));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            json = new JSONObject((Map)parameterMap).toString();
        }
        return json;
    }
    
    public static void startPay(final Context context, final HashMap parameters, final PayCallback payCallback) {
        if (!isSimReady(context)) {
            createOrder(context, "36", parameters, payCallback);
        }
        else {
            final String url = PayConfig.resolveCnHost(context, "payNewHost", parameters) + PayConfig.apiPath;
            final HashMap payParams = buildPayParams(context, parameters);
            payParams.put("parameter", buildParameterJson(context, parameters));
            payParams.put("pversion", PayConfig.protocolVersion);
            payParams.put("macid", getMacAddress2(context));
            RequestUtil.send(context, url, payParams, new CreateOrderCallback(parameters, payCallback, context), true);
        }
    }
    
    public static void createOrder(final Context context, final String pmode, final HashMap parameters, final PayCallback payCallback) {
        final String url = PayConfig.resolveCnHost(context, "payNewHost", parameters) + "payment/create";
        final HashMap payParams = buildPayParams(context, parameters);
        payParams.put("pmode", pmode);
        RequestUtil.send(context, url, payParams, new PayUrlCallback(payCallback, parameters, pmode, context), true);
    }
}
