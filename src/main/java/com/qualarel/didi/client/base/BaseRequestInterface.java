/*
 * Runs one HTTP request at a time for a caller that implements IInfoReceive. request, the
 * postrequest overloads and postMulireqeust store the target in the url and params fields and
 * start a daemon HttpThreadTask; every path except postMulireqeust first adds ver and logintoken
 * entries to params. The task reads the outer object's fields, builds a fresh HttpRequestTool into
 * the shared tool field, and optionally attaches a progress dialog to a still-live Activity. It
 * then performs the GET or one of four POST forms, handing the receiver to the tool. stop()
 * interrupts the task and releases the tool from the caller's thread, while downLoadVoice is a
 * separate blocking download that reuses a cached file when present.
 */
package com.qualarel.didi.client.base;

import android.app.Activity;
import android.os.Environment;
import android.os.Parcel;
import android.util.Log;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.HttpRequestTool;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.NetRequestRecord;
import com.qualarel.didi.client.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each start replaces httpTaskThread and each worker replaces tool, so if two requests overlap on
 * one instance, stop() reaches only the most recently stored thread and tool.
 */
public class BaseRequestInterface {

    private boolean showDialog = false; // 判断是否显示dialog
    private String url;
    private Map<String, String> params;

    private String title;// 如果添加progressdialog的title
    private int timeout; // http超时时间设置。
    /**
     * Held weakly so this object does not keep the Activity alive; workers check get() for null
     * before attaching a dialog.
     */
    WeakReference<Activity> weakActivity = null; // 在activity的情况下把dialog放到activity里面。
    /**
     * Latest started worker; stop() interrupts it and clears the reference.
     */
    private HttpThreadTask httpTaskThread = null;
    // callbak
    private IInfoReceive receive;
    /**
     * Written by the worker thread when it starts and read or cleared by stop() on the caller's
     * thread; null until a worker has run its first step.
     */
    HttpRequestTool tool = null;

    public BaseRequestInterface() {

    }

    public BaseRequestInterface(IInfoReceive callback) {
        this.receive = callback;
        // Only an Activity receiver gives the workers a place to show the progress dialog.
        if (callback instanceof Activity) {
            weakActivity = new WeakReference<Activity>((Activity) callback);
        }
        // The no-argument and Parcel constructors leave timeout at 0 and receive at null, so those
        // instances need setTimeout and setReceive before a request.
        timeout = 5000;
    }

    /**
     * The Parcel is not read; all fields keep their defaults.
     */
    public BaseRequestInterface(Parcel source) {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public IInfoReceive getReceive() {
        return receive;
    }

    public void setReceive(IInfoReceive receive) {
        this.receive = receive;
    }

    public Activity getActivity() {
        return weakActivity != null ? weakActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        // Only the first non-null Activity is kept, including one set by the constructor; later
        // calls never replace it.
        if (weakActivity == null && activity != null) {
            weakActivity = new WeakReference<Activity>(activity);
        }
    }

    public HttpRequestTool getTool() {
        return tool;
    }

    public void setTool(HttpRequestTool tool) {
        this.tool = tool;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 输入 网络地址 output 地址
     * */
    public String downLoadVoice(String url1, String fileUri, String fileName) {
        File recordFile = null;
        String url = url1;
        HttpClient client = null;
        HttpGet get;
        HttpResponse response;

        // The existence check uses the relative path fileUri + fileName, while the returned path
        // is rooted at external storage.
        FileUtils fileUtils = new FileUtils();
        String filePath = fileUri + fileName;
        if (fileUtils.isExist(filePath)) {
            // For example, fileUri "voice/" and fileName "a.amr" return "<external
            // storage>/voice/a.amr" without any network call.
            String path = Environment.getExternalStorageDirectory() + "/"
                    + fileUri + fileName;
            return path;
        } else {
            InputStream inputstream = null;
            try {
                client = new DefaultHttpClient();
                get = new HttpGet(url);
                response = client.execute(get);
                // Any status other than 200 returns "FAILED"; the finally block still closes the
                // stream and shuts down the client.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    inputstream = entity.getContent();
                    // The content length is passed along so the writer knows the expected size; it
                    // is -1 when the server sends none.
                    recordFile = fileUtils.writeToSDPATHFromInput(fileUri,
                            fileName, inputstream, length);
                    inputstream.close();
                } else {
                    return "FAILED";
                }
            } catch (IOException e) {
                // The IOException is swallowed; recordFile stays null, so the method falls through
                // to "FAILED".
                e.printStackTrace();
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (client != null) {
                    // The client is created per call, so its connection manager is shut down here
                    // to free its connections.
                    client.getConnectionManager().shutdown();
                }
            }
            if (recordFile != null) {
                return recordFile.getAbsolutePath();
            }
        }
        return "FAILED";
    }

    public void stop() {
        // stop当前的请求，来自不同activity的请求。
        if (null != httpTaskThread) {
            // The worker checks its interrupt flag only once, just before calling the tool, so an
            // interrupt after that point does not stop the request itself; releasing the tool
            // below is the remaining step.
            if (!httpTaskThread.isInterrupted()) {
                try {
                    httpTaskThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpTaskThread = null;
                }
            }
        }
        // The tool is released and cleared even if no thread reference is held, for example after
        // the worker has already started.
        if (null != tool) {
            tool.Release();
            tool = null;
        }
    }

    protected void request(String url, Map<String, String> params,
            boolean showDialog) {

        // params must be a non-null, mutable map, because get() adds ver and logintoken to the
        // caller's own map.
        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
        get();
    }

    protected void postrequest(String url, Map<String, String> params,
            boolean showDialog) {

        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
        post();
    }

    protected void postrequest(String url, String fileName,
            byte[] updateData, String type) {

        // This overload and the next rely on params already having been set, by setParams or an
        // earlier request, since only url is replaced here.
        setUrl(url);
        params.put("ver", ClientApplication.getApplication().getVersionName());
        params.put("logintoken", ClientApplication.getApplication()
                .getLoginToken());
        httpTaskThread = new HttpThreadTask(null, type, null, updateData,
                fileName);
        httpTaskThread.setFormType(HttpThreadTask.HTTP_FORM_TYPE_POST_BYTE);
        httpTaskThread.setDaemon(true);
        httpTaskThread.start();

    }

    protected void postrequest(String url, String fileName,
            String fileUri, String type) {

        setUrl(url);
        params.put("ver", ClientApplication.getApplication().getVersionName());
        params.put("logintoken", ClientApplication.getApplication()
                .getLoginToken());
        httpTaskThread = new HttpThreadTask(null, type, fileUri, null, fileName);
        NetRequestRecord.writeLog("postVoice method start process thread start...");
        httpTaskThread.setFormType(HttpThreadTask.HTTP_FORM_TYPE_POST_URI);
        httpTaskThread.setDaemon(true);
        httpTaskThread.start();

    }

    protected void postMulireqeust(String url, List<Map<String, Object>> files,
            String type) {

        setUrl(url);
        // Unlike the other paths, no ver or logintoken entries are added; the worker sends
        // whatever params currently holds.
        httpTaskThread = new HttpThreadTask(files, type, null, null, null);
        httpTaskThread.setFormType(HttpThreadTask.HTTP_FORM_TYPE_POST_MULFILE);
        httpTaskThread.setDaemon(true);
        httpTaskThread.start();

    }

    /**
     * start() returns at once; the result reaches the receiver from the worker thread, not from
     * this call.
     */
    private synchronized void get() {
        params.put("ver", ClientApplication.getApplication().getVersionName());
        params.put("logintoken", ClientApplication.getApplication()
                .getLoginToken());
        httpTaskThread = new HttpThreadTask(null, null, null, null, null);
        httpTaskThread.setFormType(HttpThreadTask.HTTP_FORM_TYPE_GET);
        httpTaskThread.setDaemon(true);
        httpTaskThread.start();
    }

    private synchronized void post() {
        params.put("ver", ClientApplication.getApplication().getVersionName());
        params.put("logintoken", ClientApplication.getApplication()
                .getLoginToken());
        httpTaskThread = new HttpThreadTask(null, null, null, null, null);
        httpTaskThread.setFormType(HttpThreadTask.HTTP_FORM_TYPE_POST_NORMAL);
        httpTaskThread.setDaemon(true);
        httpTaskThread.start();
    }

    /**
     * 客户端的http请求消费线程，目前支持系统http请求的post,get请求。
     */
    @SuppressWarnings("serial")
	private class HttpThreadTask extends Thread {

        /**
         * Selects which branch run() takes; set with setFormType before start().
         */
        public static final int HTTP_FORM_TYPE_GET = 0;
        public static final int HTTP_FORM_TYPE_POST_NORMAL = 1;
        public static final int HTTP_FORM_TYPE_POST_BYTE = 2;
        public static final int HTTP_FORM_TYPE_POST_URI = 3;
        public static final int HTTP_FORM_TYPE_POST_MULFILE = 4;
        private int formType = HTTP_FORM_TYPE_GET;

        private List<Map<String, Object>> files = null;
        private String contentType = null;
        private String fileUri = null;
        private byte[] bytes;
        private String fileName;

        /**
         * Only the fields used by the chosen form are non-null, e.g. the byte form gets type,
         * bytes and fileName while files and fileUri stay null.
         */
        public HttpThreadTask(List<Map<String, Object>> files, String type,
                String fileUri, byte[] bytes, String fileName) {
            this.files = files;
            this.contentType = type;
            this.fileUri = fileUri;
            this.bytes = bytes;
            this.fileName = fileName;
        }

        public void setFormType(int type) {
            this.formType = type;
        }

        public int getFormType() {
            return formType;
        }

        @Override
        public void run() {
            // With no Runnable given, Thread.run does nothing; the switch has no default, so an
            // unknown formType ends the thread without a request.
            super.run();
            switch (formType) {
            case HTTP_FORM_TYPE_GET:
                try {
                    normalHttpGet();
                } catch (InterruptedException e) {
                    // Reached only when stop() interrupted the worker before its request; the
                    // receiver gets no callback in that case.
                    e.printStackTrace();
                }
                break;
            case HTTP_FORM_TYPE_POST_NORMAL:
                try {
                    normalHttpPost();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case HTTP_FORM_TYPE_POST_BYTE:
                try {
                    byteHttpPost();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case HTTP_FORM_TYPE_POST_URI:
                try {
                    fileUriHttpPost();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case HTTP_FORM_TYPE_POST_MULFILE:
                try {
                    mulFileHttpPost();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        private void normalHttpGet() throws InterruptedException {
            try {
                // A new tool per request, stored in the outer field so that stop() can release it.
                tool = new HttpRequestTool(receive);// 实例化http
                tool.setTimeout(timeout);// 超时时间设置
                if (showDialog) {

                    if (title != null) {
                        tool.setProgressDialogTitle(title);
                    }
                    // The dialog is attached only while the Activity is still alive; if it has
                    // been collected, the request runs without a dialog.
                    if (null != weakActivity && null != weakActivity.get()) {
                        tool.setProgressDialog(weakActivity.get());
                    }

                } else {
                    // Passing null clears any dialog when showDialog is false.
                    tool.setProgressDialog(null);
                }

                // 构造标准的GET请求URL
                String http = url;
                StringBuilder sb = new StringBuilder(http);
                if (params != null && !params.isEmpty()) {
                    sb.append("?");
                    for (Map.Entry<String , String> entry : params.entrySet()) {
                    	// URLEncoder with "utf-8" turns a space into '+'; a null value throws
                    	// NullPointerException, which the generic catch reports as a connection
                    	// error.
                    	sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8")).append('&');
                    }
                    // Drops the '&' left after the last entry.
                    sb.deleteCharAt(sb.length() - 1);
                }
                http = sb.toString();

                // the query carries the login token, so only the base URL is logged
                Log.i("huan", "http==" + url);
                Log.i("http", "http=" + url);

                // The url field now holds the full query URL, and a later request() call replaces
                // it with the base URL again.
                setUrl(http);

                // Thread.interrupted() also clears the flag; this is the last point where stop()
                // can cancel, and the dialog is hidden first so it is not left on screen.
                if (Thread.interrupted()) {
                    tool.hideProgressDialog();
                    throw new InterruptedException();
                }

                tool.doGet(getUrl());// 执行http查询请求
            } catch (InterruptedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // tool may be null here if stop() cleared it in the meantime.
                if (tool != null) {
                    tool.hideProgressDialog();
                    tool.canNotConnectInternetReturn();// 网络连接错误
                }
            }
        }

        private void normalHttpPost() throws InterruptedException {
            try {
                tool = new HttpRequestTool(receive);
                tool.setTimeout(timeout);
                if (showDialog) {

                    if (title != null) {
                        tool.setProgressDialogTitle(title);
                    }
                    if (null != weakActivity && null != weakActivity.get()) {
                        tool.setProgressDialog(weakActivity.get());
                    }

                } else {
                    tool.setProgressDialog(null);
                }

                // Same cancellation check as the GET path, placed before any network work.
                if (Thread.interrupted()) {
                    tool.hideProgressDialog();
                    throw new InterruptedException();
                }
                // The params map already carries ver and logintoken from post(); url is sent
                // unchanged, with no query string.
                tool.doPost(url, params);
            } catch (InterruptedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                if (tool != null) {
                    tool.hideProgressDialog();
                    tool.canNotConnectInternetReturn();
                }
            }
        }

        private void byteHttpPost() throws InterruptedException {
            try {
                tool = new HttpRequestTool(receive);// 实例化http
                tool.setTimeout(timeout);// 超时时间设置
                if (showDialog) {

                    if (title != null) {
                        tool.setProgressDialogTitle(title);
                    }
                    if (null != weakActivity && null != weakActivity.get()) {
                        tool.setProgressDialog(weakActivity.get());
                    }

                } else {
                    tool.setProgressDialog(null);
                }

                if (Thread.interrupted()) {
                    tool.hideProgressDialog();
                    throw new InterruptedException();
                }
                // getParams() returns the same map that postrequest filled with ver and
                // logintoken, sent along with the byte body under fileName and contentType.
                tool.doPost(getUrl(), getParams(), bytes, fileName, contentType);// 执行http查询请求
            } catch (InterruptedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                if (tool != null) {
                    tool.hideProgressDialog();
                    tool.canNotConnectInternetReturn();// 网络连接错误
                }
            }
        }

        private void fileUriHttpPost() throws InterruptedException {
            try {
                tool = new HttpRequestTool(receive);// 实例化http
                tool.setTimeout(timeout);// 超时时间设置
                if (showDialog) {

                    if (title != null) {
                        tool.setProgressDialogTitle(title);
                    }
                    if (null != weakActivity && null != weakActivity.get()) {
                        tool.setProgressDialog(weakActivity.get());
                    }

                } else {
                    tool.setProgressDialog(null);
                }

                if (Thread.interrupted()) {
                    tool.hideProgressDialog();
                    throw new InterruptedException();
                }
                // Written to the request record so an upload can be traced through its start and
                // failure.
                NetRequestRecord.writeLog("fileUriHttpPost start doPost method...");
                // fileUri is passed to the tool as given; this class does not check whether it
                // exists.
                tool.doPost(getUrl(), getParams(), fileUri, contentType);// 执行http查询请求
            } catch (InterruptedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                if (tool != null) {
                    // The exception message is recorded before the dialog is hidden and failure is
                    // reported.
                    NetRequestRecord.writeLog("post faliued Exception:"+e.getMessage());
                    NetRequestRecord.writeLog("post faliued hideProgressDialog");
                    tool.hideProgressDialog();
                   
                    tool.canNotConnectInternetReturn();// 网络连接错误
                }
            }
        }

        private void mulFileHttpPost() throws InterruptedException {
            try {
                tool = new HttpRequestTool(receive);// 实例化http
                tool.setTimeout(timeout);// 超时时间设置
                if (showDialog) {

                    if (title != null) {
                        tool.setProgressDialogTitle(title);
                    }
                    if (null != weakActivity && null != weakActivity.get()) {
                        tool.setProgressDialog(weakActivity.get());
                    }

                } else {
                    tool.setProgressDialog(null);
                }

                if (Thread.interrupted()) {
                    tool.hideProgressDialog();
                    throw new InterruptedException();
                }
                // files is the list given to postMulireqeust; params here carries no ver or
                // logintoken unless the caller added them.
                tool.doPost(getUrl(), getParams(), files, contentType);// 执行http查询请求
            } catch (InterruptedException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // Failure reporting matches the other POST forms: hide the dialog, then tell the
                // receiver the connection failed.
                if (tool != null) {
                    tool.hideProgressDialog();
                    tool.canNotConnectInternetReturn();// 网络连接错误
                }
            }
        }

    }

}
