/*
 * Runs blocking HTTP calls (GET, form POST, file, byte and text uploads) through HttpClientUtil,
 * shows loading UI on the bound activity's UI thread, and turns the JSON reply into a
 * ResponseListener.Response. Each request method checks connectivity, copies the timeout into
 * HttpClientUtil, and starts a Timer whose TimeoutTask reports a 504 disconnect if the call runs
 * too long. It then parses the body and passes it to handleResponse. TimerTask.cancel() decides
 * whether the real reply or the timeout reaches the listener. The dialog fields are
 * package-private because ShowDialogTask, HideLoadingTask and CloseDialogTask change them on the
 * UI thread. An activity must be bound before any loading UI or logout/upgrade handling can
 * happen.
 */
package com.qualarel.didi.client.common.http;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.login.PwdLogin;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.logging.NetRecordLogger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.NoticePopupWindow;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    String tag = getClass().getSimpleName();
    /**
     * Anchored popup created by ShowDialogTask when anchorView is set. CloseDialogTask dismisses
     * and nulls it, while HideLoadingTask only switches it to reconnect.
     */
    NoticePopupWindow dialog;
    View anchorView;
    ResponseListener listener = null;
    /**
     * Held weakly so a pending request does not keep a closed activity alive. Every UI step is
     * skipped when the reference or its target is null.
     */
    WeakReference activityRef = null;
    /**
     * Plain loading dialog used when there is no anchor view. HideLoadingTask dismisses and nulls
     * it.
     */
    LoadingDialog simpleDialog = null;
    /**
     * Milliseconds. The per-request timeout drives both HttpClientUtil's connect/read limits and
     * the TimeoutTask delay.
     */
    int defaultTimeout = 30000;
    int timeout = defaultTimeout;
    boolean busy = false;
    /**
     * Read only by get, notifyDisconnect and handleResponse. post and the upload methods show
     * loading without checking it.
     */
    boolean showLoading = true;
    String loadingMessage = MessageTexts.getLoadingText();

    public HttpRequest(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to at least the default. For example, setTimeout(10000) leaves 30000, and
     * setTimeout(45000) sets 45000.
     */
    public void setTimeout(int timeout) {
        if (timeout > defaultTimeout) {
            this.timeout = timeout;
        } else {
            this.timeout = defaultTimeout;
        }
    }

    /**
     * Only the first non-null activity is kept. Later calls are ignored until release clears the
     * reference.
     */
    public void bindActivity(Activity activity) {
        if (activityRef == null && activity != null) {
            activityRef = new WeakReference(activity);
        }
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Does nothing until an activity is bound. With an anchor view set, it then blocks the calling
     * thread for 600 ms after queueing the dialog. In the upload methods that pause falls inside
     * the timeout, which has already started.
     */
    public void showLoading() {
        if (activityRef != null) {
            showDialog(loadingMessage);
            if (anchorView != null) {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts ShowDialogTask only while the activity is alive and not finishing. The message is
     * captured when this is called.
     */
    public void showDialog(String message) {
        if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing()) {
            Activity activity = (Activity) activityRef.get();
            activity.runOnUiThread(new ShowDialogTask(this, message));
        }

    }

    /**
     * Unlike showDialog, this and closeDialog still post to a finishing activity, so the loading
     * UI can be torn down while it closes.
     */
    public void hideDialog() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = (Activity) activityRef.get();
            activity.runOnUiThread(new HideLoadingTask(this));
        }

    }

    public void closeDialog() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = (Activity) activityRef.get();
            activity.runOnUiThread(new CloseDialogTask(this));
        }

    }

    /**
     * Loading is shown before the connectivity check, so an offline call shows it and then hides
     * it again through notifyDisconnect.
     */
    public void post(String url, Map paramsMap) throws IOException, JSONException {
        showLoading();
        if (!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getInstance())) {
            notifyDisconnect();
        } else {
            // These are static fields on HttpClientUtil, so the value set last applies to any
            // request made after it.
            HttpClientUtil.connectTimeout = timeout;
            HttpClientUtil.readTimeout = timeout;
            // A fresh Timer per call. If the transfer outlasts timeout ms, TimeoutTask fires
            // notifyDisconnect, and the reply that arrives afterwards is dropped in
            // handleResponse.
            Timer timer = new Timer();
            HttpRequest.TimeoutTask timeoutTask = new HttpRequest.TimeoutTask();
            timer.schedule(timeoutTask, (long) timeout);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The finally block stops the Timer on every outcome. An IOException from the transfer
            // then reaches the caller with no listener callback.
            try {
                baos.write(HttpClientUtil.httpPostBytes(url, paramsMap));
            } finally {
                timer.cancel();
            }
            baos.flush();
            String str = baos.toString();
            baos.close();
            // The task is passed so handleResponse can cancel it to learn whether the timeout
            // already ran. A body that is not a JSON object throws JSONException to the caller.
            this.handleResponse(false, timeoutTask, this.parseResponse(str), false);
        }
    }

    /**
     * Same flow as post but sends files as multipart. Here the timer is scheduled before
     * showLoading runs.
     */
    public void upload(String url, Map paramsMap, List files, String inputName) throws JSONException {
        if (!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getInstance())) {
            notifyDisconnect();
        } else {
            HttpClientUtil.connectTimeout = timeout;
            HttpClientUtil.readTimeout = timeout;
            Timer timer = new Timer();
            HttpRequest.TimeoutTask timeoutTask = new HttpRequest.TimeoutTask();
            timer.schedule(timeoutTask, (long) timeout);
            this.showLoading();
            String str = HttpClientUtil.postFiles(url, paramsMap, files, inputName);
            timer.cancel();
            this.handleResponse(false, timeoutTask, this.parseResponse(str), false);
        }
    }

    /**
     * Same flow as upload, sending one byte array as the part named inputName along with the given
     * type string.
     */
    public void uploadBytes(String url, Map paramsMap, byte[] data, String inputName, String type) throws JSONException {
        if (!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getInstance())) {
            notifyDisconnect();
        } else {
            HttpClientUtil.connectTimeout = timeout;
            HttpClientUtil.readTimeout = timeout;
            Timer timer = new Timer();
            HttpRequest.TimeoutTask timeoutTask = new HttpRequest.TimeoutTask();
            timer.schedule(timeoutTask, (long) timeout);
            this.showLoading();
            String str = HttpClientUtil.postFileBytes(url, paramsMap, data, inputName, type);
            timer.cancel();
            this.handleResponse(false, timeoutTask, this.parseResponse(str), false);
        }
    }

    /**
     * Same flow as upload for a text field. Only this method also records the skipped call through
     * NetRecordLogger when offline.
     */
    public void postText(String url, Map paramsMap, String inputName, String text) throws JSONException {
        if (!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getInstance())) {
            NetRecordLogger.skipNetRecord("doPost method check netWork is unaviable...");
            notifyDisconnect();
        } else {
            HttpClientUtil.connectTimeout = timeout;
            HttpClientUtil.readTimeout = timeout;
            Timer timer = new Timer();
            HttpRequest.TimeoutTask timeoutTask = new HttpRequest.TimeoutTask();
            timer.schedule(timeoutTask, (long) timeout);
            this.showLoading();
            String str = HttpClientUtil.postFile(url, paramsMap, inputName, text);
            timer.cancel();
            this.handleResponse(false, timeoutTask, this.parseResponse(str), false);
        }
    }

    /**
     * The only request method that turns a failed transfer into a normal callback. Its finally
     * block always parses whatever body was read and calls handleResponse with isLoading true.
     */
    public void get(String url) {
        if (showLoading) {
            showLoading();
        }

        if (!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getInstance())) {
            notifyDisconnect();
        } else {
            HttpClientUtil.connectTimeout = timeout;
            HttpClientUtil.readTimeout = timeout;
            Timer timer = new Timer();
            HttpRequest.TimeoutTask timeoutTask = new HttpRequest.TimeoutTask();
            timer.schedule(timeoutTask, (long) timeout);
            // Starts empty, so a failed transfer leaves a body that cannot be parsed and falls
            // into the 503 fallback below.
            String str = "";
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ResponseListener.Response response = new ResponseListener.Response();

            try {
                baos.write(HttpClientUtil.httpGetBytes(url));
                baos.flush();
                str = baos.toString();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still runs before this return, so the listener is still
                // notified.
                return;
            } finally {
                try {
                    Logger.logDebug("HttpRequestImpl", str.toString());
                    response = this.parseResponse(str);
                } catch (JSONException e) {
                    // Example: an IOException leaves str as "", JSONObject rejects it, and this
                    // synthetic status-503 body parses to ResponseStatus.TIMEOUT with the timeout
                    // text as info.
                    str = "{\"data\":\"\",\"info\":\"" + MessageTexts.getTimeoutText() + "\",\"status\":503" + "}";
                    response = new ResponseListener.Response();
                    response.setJson(str);

                    try {
                        response = this.parseResponse(str);
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    e.printStackTrace();
                }

                timer.cancel();
                // Passing isLoading true means the dialog is hidden afterwards only when
                // showLoading is set.
                this.handleResponse(false, timeoutTask, response, true);
            }

        }
    }

    /**
     * The hide and close tasks are queued while the activity is still reachable. Once listener and
     * activityRef are nulled, the UI methods do nothing and handleResponse never calls back.
     */
    public void release() {
        this.hideDialog();
        this.closeDialog();
        this.listener = null;
        this.activityRef = null;
        System.gc();
    }

    /**
     * Maps the integer status onto ResponseStatus: -2 is VERSIONLOW, -1 OFFLINE, 0 FAILED, 1 OK,
     * 503 TIMEOUT, 404 NOT_FOUND, 504 DISCONNECT, and anything else FAILED. It throws
     * JSONException when the body is not an object or has no integer status.
     */
    ResponseListener.Response parseResponse(String jsonStr) throws JSONException {
        Logger.logDebug("jsonStr", "------jsonStr=" + jsonStr);
        // Drops a leading byte order mark so parsing starts at the JSON text itself.
        if (jsonStr.length() > 0 && jsonStr.charAt(0) == '\uFEFF') {
            jsonStr = jsonStr.substring(1, jsonStr.length());
        }

        JSONObject jsonObj = new JSONObject(jsonStr);
        String status = jsonObj.getInt("status") + "";
        ResponseListener.Response response = new ResponseListener.Response();
        if ("-2".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.VERSIONLOW);
        } else if ("-1".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.OFFLINE);
            // This is replaced below by the same info, or by the network error text when info is
            // null.
            String info = jsonObj.getString("info") + "";
            response.setInfo(info);
        } else if ("0".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.FAILED);
        } else if ("1".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.OK);
        } else if ("503".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.TIMEOUT);
        } else if ("404".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.NOT_FOUND);
        } else if ("504".equals(status)) {
            response.setStatus(ResponseListener.ResponseStatus.DISCONNECT);
        } else {
            response.setStatus(ResponseListener.ResponseStatus.FAILED);
        }

        String info = MessageTexts.getNetworkErrorText();
        // Example: {"status":500} has no info, so it becomes FAILED with the network error text.
        // {"status":1,"info":"x"} becomes OK with info "x".
        response.setInfo(jsonObj != null && !jsonObj.isNull("info") ? jsonObj.getString("info") : info);
        // The stored body is the one without the byte order mark. handleResponse and listeners
        // parse it again.
        response.setJson(jsonStr);
        return response;
    }

    /**
     * Builds a synthetic status-504 body so that offline and timed-out requests travel the same
     * path as real replies, arriving as DISCONNECT with the timeout text. It is called from the
     * offline checks and from TimeoutTask on the timer's thread.
     */
    public void notifyDisconnect() {
        String str = "{\"data\":\"\",\"info\":\"" + MessageTexts.getTimeoutText() + "\",\"status\":504" + "}";

        try {
            this.parseResponse(str);
            if (showLoading) {
                this.hideDialog();
            }

            // forceNotify with no timeout task skips the first-wins check, so this reaches the
            // listener whenever one is set.
            this.handleResponse(true, null, this.parseResponse(str), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes a parsed reply. It closes the popup for status 1 or 0, opens the upgrade dialog for
     * VERSIONLOW, and marks auto-login expired and logs out for OFFLINE. Every other status goes
     * to the listener, after which the loading UI is hidden.
     */
    private void handleResponse(boolean forceNotify, HttpRequest.TimeoutTask timeoutTask, ResponseListener.Response response, boolean isLoading) {
        if (this.listener != null && (forceNotify || timeoutTask != null)) {
            // deliver only if the request finished before its timeout fired, or when forced
            if (timeoutTask != null && timeoutTask.cancel() || forceNotify) {
                try {
                    // The raw JSON is parsed again here. A VERSIONLOW body without data or url
                    // throws JSONException, which is printed, and both the callback and the hiding
                    // step are skipped.
                    JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
                    String status = json.getString("status");
                    if (response.getStatus().equals(ResponseListener.ResponseStatus.OK) || "0".equals(status)) {
                        this.closeDialog();
                    }

                    if (response.getStatus().equals(ResponseListener.ResponseStatus.VERSIONLOW)) {
                        JsonWrapper data = new JsonWrapper(json.getObject("data"));
                        String url = data.getString("url");
                        Logger.logDebug("zyx", "url:" + url);
                        // Without a live activity the upgrade dialog is skipped, and the listener
                        // is not called either.
                        if (activityRef != null && activityRef.get() != null) {
                            ActivityStack.showUpgradeDialog((Context) activityRef.get(), url);
                        }
                    } else if (response.getStatus().equals(ResponseListener.ResponseStatus.OFFLINE)) {
                        if (activityRef != null && activityRef.get() != null) {
                            PwdLogin.autoLoginExpired = true;
                            ActivityStack.logout((Context) activityRef.get());
                        }
                    } else {
                        this.listener.onResponse(response);
                    }

                    // With isLoading false (post and the uploads) the dialog is always hidden.
                    // With true (get and notifyDisconnect) it is hidden only when showLoading is
                    // set.
                    if (!isLoading) {
                        this.hideDialog();
                    } else if (this.showLoading) {
                        this.hideDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The timeout already ran and reported a disconnect, so this late reply is
                // discarded and only the loading UI is hidden.
                this.hideDialog();
            }
        }

    }

    /**
     * Scheduled once per request. Its run is what produces the forced disconnect callback.
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Once this has started, cancel() returns false, so handleResponse drops the real
            // response if it arrives later.
            HttpRequest.this.notifyDisconnect();
        }
    }
}
