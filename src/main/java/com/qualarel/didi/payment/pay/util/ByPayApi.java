/*
 * Stores the list of payment modes on the device, returns it for use, and starts the SDK.
 * getPayModels reads the list saved by setPayModels and matches it against PayModel. It then drops
 * SMS unless the current amt and ptype, read from PayConfig's parameters, appear in the stored
 * payMoney string. init stores basic info in PayConfig before any payment call merges it into a
 * request.
 */
package com.qualarel.didi.payment.pay.util;

import android.app.Application;
import android.content.Context;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.PayInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ByPayApi {
    static final String tag = ByPayApi.class.getSimpleName();

    /**
     * 获取本地存取的支付方式
     */
    public static List<PayModel> getPayModels(Context context) {
        // The result follows the stored list's order, and each model is added at most once even if
        // its pmode repeats.
        ArrayList<PayModel> models = new ArrayList<>();
        try {
            // A missing preference or bad JSON throws and goes to the catch, which falls back to
            // every model; a stored empty array gives an empty list instead.
            String payList = JsonUtil.loadPreference(context, "payList", String.class).toString();
            JSONArray pmodes = new JSONArray(payList);
            PayModel[] payModels = PayModel.values();
            for (int i = 0, count = pmodes.length(); i < count; i++) {
                // Each element is a JSON object string with an integer pmode, e.g. {"pmode":31}
                // matches the model whose pmode is "31".
                JSONObject pmodeJson = new JSONObject(pmodes.getString(i));
                String pmode = String.valueOf((pmodeJson.getInt("pmode")));
                for (PayModel model : payModels) {
                    if (!models.contains(model)) {
                        if (model.pmode.equals(pmode)) {
                            models.add(model);
                            Logger.info(tag, "paymodel: " + model);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Clears the bad stored list, so later calls also fall back until setPayModels saves a
            // new one.
            JsonUtil.savePreference(context, "payList", "", String.class);
            models.clear();
            models.addAll(Arrays.asList(PayModel.values()));
        }

        removeSmsIfNotSupport(context, models);

        return models;
    }

    private static void removeSmsIfNotSupport(Context context, ArrayList<PayModel> models) {
        if (models != null && models.contains(PayModel.sms)) {
            try {
                String supportSmsMoney = (String) JsonUtil.loadPreference(context, "payMoney", String.class);
                HashMap parameters = PayConfig.getParameters();
                double requestMoney = Double.valueOf(((String) parameters.get("amt")));
                String moneyId = (String) parameters.get("ptype");
                // Key format: amt "6" with ptype "3" gives "_6.0|3_". A null parameter map or a
                // non-numeric amt lands in the catch, which also removes SMS.
                if (!supportSmsMoney.contains(String.format(Locale.US, "_%.1f|%s_", requestMoney, moneyId))) {
                    models.remove(PayModel.sms);
                }
            } catch (Exception e) {
                models.remove(PayModel.sms);
            }
        }
    }

    /**
     * 设置本地支付渠道（设置后所有的请求只使用本地支付渠道）
     *
     * @param pmodes  pmode的数组
     */
    public static void setPayModels(Context context, JSONArray pmodes) {
        JsonUtil.savePreference(context, "payList", pmodes.toString(), String.class);
    }

    /**
     * 用于 Application.onCreate()
     */
    public static void AppInit(Application app) {
    }

    /**
     * 用于Activity.onCreate()
     */
    public static void init(Context context, HashMap parameters) {
        PayConfig.setBasicInfo(parameters);
        InitTask payChannelsTask = new InitTask(context);
        // setBasicInfo has already removed its control keys, such as payCnHost, from parameters,
        // so the task gets a copy without them.
        payChannelsTask.execute(new HashMap[]{new HashMap(parameters)});
        PayInitializer.init(context);
    }

    public static void updateBasicInfo(NameValuePair... basicInfo) {
        PayConfig.putBasicInfo(basicInfo);
    }

    private ByPayApi() {

    }

    /**
     * Keeps each string that equals some PayModel pmode, in input order; duplicates in the input
     * stay duplicated.
     */
    private static JSONArray getSupportedPmodesArray(ArrayList<String> availables) {
        JSONArray supportedArray = new JSONArray();
        PayModel[] models = PayModel.values();
        for (String available : availables) {
            for (PayModel model : models) {
                if (model.pmode.equals(available)) {
                    supportedArray.put(available);
                }
            }
        }
        return supportedArray;
    }
}
