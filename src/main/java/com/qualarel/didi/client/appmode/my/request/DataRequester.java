package com.qualarel.didi.client.appmode.my.request;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the "my" screens' API classes. A call posts its parameters (with the login user's id
 * when none is given), reads the answer's "data" with its Parser into the type its callback
 * takes, and hands it on, on the UI thread (a DataCallback first hears the status name in
 * onStatus): "ok" goes to onSuccess/onResult (a call without a parser passes the server's
 * message), "failed" to onFailure (to onError where the callback has no onFailure of its own), a
 * reconnect answer to onRetry, any other answer or an unreadable one to onError; onFinish follows
 * each.
 */
public class DataRequester {
    protected static final String API = CommonHttpURL.server + "/api4/";
    protected static final Parser MESSAGE = null;

    protected Activity activity;
    private HttpRequester request;

    public DataRequester() {
    }

    public DataRequester(Activity activity) {
        this.activity = activity;
    }

    /** Reads a call's "data" value. */
    protected interface Parser {
        Object parse(Object data) throws JSONException;
    }

    /** The request of the last call, for a retry to reset. */
    public HttpRequester getRequest() {
        return request;
    }

    protected void post(String path, Map params, View loading, Parser parser,
                        DataCallback dataCallback, ResultCallback resultCallback) {
        post(path, params, loading, loading != null, parser, dataCallback, resultCallback);
    }

    protected void post(String path, Map params, View loading, boolean showProgress, Parser parser,
                        DataCallback dataCallback, ResultCallback resultCallback) {
        if (params.get("userid") == null && ClientApplication.getInstance().getLoginInfo() != null) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        request = new HttpRequester(listener(parser, dataCallback, resultCallback));
        request.setActivity(activity);
        request.startPost(API + path, params, showProgress, loading);
    }

    /** A listener that hands a response on as post() does. */
    protected ResponseListener listener(final Parser parser, final DataCallback dataCallback,
                                        final ResultCallback resultCallback) {
        return new ResponseListener() {
            @Override
            public void onResponse(final ResponseListener.Response response) {
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, parser, dataCallback, resultCallback);
                    }
                };
                if (activity != null) {
                    activity.runOnUiThread(delivery);
                } else {
                    delivery.run();
                }
            }
        };
    }

    private void deliver(ResponseListener.Response response, Parser parser,
                         DataCallback dataCallback, ResultCallback resultCallback) {
        String message = response.getMessage();
        if (dataCallback != null) dataCallback.onStatus(response.getStatus().name());
        try {
            if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
                Object data = message;
                if (parser != MESSAGE) {
                    data = parser.parse(new JSONObject(response.getBody()).opt("data"));
                }
                if (dataCallback != null) {
                    dataCallback.onSuccess(data);
                    dataCallback.onResult(data);
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }
            } else if (response.getStatus() == ResponseListener.ResponseStatus.FAILED) {
                if (dataCallback != null && handlesFailure(dataCallback)) dataCallback.onFailure(message);
                else if (dataCallback != null) dataCallback.onError(message);
                if (resultCallback != null) resultCallback.onFailure(message);
            } else if (response.getStatus() == ResponseListener.ResponseStatus.RECONNECT) {
                if (dataCallback != null) dataCallback.onRetry(message);
                if (resultCallback != null) resultCallback.onRetry(message);
            } else {
                if (dataCallback != null) dataCallback.onError(message);
                if (resultCallback != null) resultCallback.onError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (dataCallback != null) dataCallback.onError(message);
            if (resultCallback != null) resultCallback.onError(message);
        }
        if (dataCallback != null) dataCallback.onFinish();
        if (resultCallback != null) {
            resultCallback.onComplete();
            resultCallback.onFinish();
        }
    }

    /** Whether the screen's callback has its own onFailure; a refusal goes to its onError otherwise. */
    private static boolean handlesFailure(DataCallback callback) {
        try {
            return callback.getClass().getMethod("onFailure", String.class).getDeclaringClass() != DataCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    protected static Map params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static JSONObject object(Object data) {
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }
}
