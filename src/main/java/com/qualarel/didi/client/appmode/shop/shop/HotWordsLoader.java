package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;

import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.request.DataCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词（首页搜索）与搜索记录（商城搜索，type 0 商品 / 1 店铺）的读取与清空
 */
public class HotWordsLoader extends DataRequester {

    private static final Parser WORDS = new Parser() {
        public Object parse(Object data) throws JSONException {
            List<String> words = new ArrayList<String>();
            if (data instanceof JSONArray) {
                JSONArray array = (JSONArray) data;
                for (int i = 0; i < array.length(); i++) {
                    words.add(array.getString(i));
                }
            }
            return words;
        }
    };

    public HotWordsLoader(Activity activity) {
        super(activity);
    }

    public void load(ResultCallback<List<String>> callback) {
        post("search/hotwords", params(), null, WORDS, null, callback);
    }

    public void loadWords(String type, DataCallback<List<String>> callback) {
        post("search/history", params("type", type), null, WORDS, callback, null);
    }

    public void clearWords(String type, DataCallback<String> callback) {
        post("search/clearhistory", params("type", type), null, MESSAGE, callback, null);
    }

    public void cancel() {
        if (getRequest() != null) {
            getRequest().cancel();
        }
    }
}
