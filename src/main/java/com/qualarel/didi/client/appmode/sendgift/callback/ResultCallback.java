package com.qualarel.didi.client.appmode.sendgift.callback;

/**
 * 请求结果回调：开始、成功、失败、出错、重试、完成、结束。All no-ops; override only the events needed.
 */
public class ResultCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(String msg) {
    }

    public void onError(String msg) {
    }

    public void onRetry(String msg) {
    }

    public void onComplete() {
    }

    public void onFinish() {
    }
}
