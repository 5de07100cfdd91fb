/*
 * Callback contract for HttpRequest results. A Response carries the mapped ResponseStatus, the raw
 * JSON body and a display message, and each status prints as its lowercase label through toString.
 */
package com.qualarel.didi.client.common.http;

public interface ResponseListener {
    public void onResponse(ResponseListener.Response response);
    public static enum ResponseStatus {
    	VERSIONLOW("version_low"),
       OFFLINE("off_line"),
       OK("ok"),
       FAILED("failed"),
       TIMEOUT("timeout"),
       /**
        * HttpRequest.parseResponse maps no status code to this value.
        */
       RECONNECT("reconnect"),
       DISCONNECT("disconnect"),
       NOT_FOUND("not_found");

        private String label;

        private ResponseStatus(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    public static class Response {
        private ResponseListener.ResponseStatus status;
        private String json;
        private String info;

        public Response() {
        }

        public ResponseListener.ResponseStatus getStatus() {
            return this.status;
        }

        public void setStatus(ResponseListener.ResponseStatus status) {
            this.status = status;
        }

        public String getJson() {
            return this.json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getInfo() {
            return this.info;
        }

        /**
         * getMessage, getBody and getState are aliases of getInfo, getJson and getStatus over the
         * same fields.
         */
        public String getMessage() {
            return this.info;
        }

        public String getBody() {
            return this.json;
        }

        public ResponseListener.ResponseStatus getState() {
            return this.status;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
