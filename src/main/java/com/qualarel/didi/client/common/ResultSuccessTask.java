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
        this.outer.outer.listener.onSuccess(this.result);
    }
}
