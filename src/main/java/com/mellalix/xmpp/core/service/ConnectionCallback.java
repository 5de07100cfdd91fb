/*
 * A callback that reports whether an XMPP connection attempt succeeded or failed.
 */
package com.mellalix.xmpp.core.service;

/**
 * 连接状态监测回调
 */
public interface ConnectionCallback {
    void onSuccess();

    void onError(Exception exception);
}
