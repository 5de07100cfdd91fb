package com.qualarel.didi.client.common.http;

/** The response listener under the name the upload and request callers use. */
public interface ResponseCallback extends ResponseListener {
}
