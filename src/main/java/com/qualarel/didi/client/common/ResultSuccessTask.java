/*
 * Runs on the UI thread to pass a successful ResultInfo to the session's listener, and does
 * nothing if the listener has become null.
 */
package com.qualarel.didi.client.common;

class ResultSuccessTask implements Runnable {

    final ChatResponseHandler outer;
    final ResultInfo result;

    ResultSuccessTask(ChatResponseHandler outer, ResultInfo result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.outer.outer.listener != null) {
            this.outer.outer.listener.onSuccess(this.result);
        }
    }
}
