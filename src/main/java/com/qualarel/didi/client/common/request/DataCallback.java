package com.qualarel.didi.client.common.request;

/**
 * Receives the outcome of a data request. Each screen overrides the outcomes it handles; the
 * others do nothing.
 */
public abstract class DataCallback<T> {

    public void onSuccess(T data) {
    }

    public void onResult(T result) {
    }

    public void onFailure(String message) {
    }

    public void onError(String message) {
    }

    public void onRetry(String message) {
    }

    public void onStatus(String status) {
    }

    public void onFinish() {
    }
}
