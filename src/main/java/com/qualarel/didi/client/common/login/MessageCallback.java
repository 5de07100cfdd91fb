/*
 * Forwards a raw HTTP response to the fragment's handler as msg.obj, tagged with the arg1 code
 * given at construction. Nothing is sent if the handler is null.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class MessageCallback implements ResponseListener {

        MessageCallback(PwdLoginFragment fragment, int pMessageWhat) {
            this.fragment = fragment;
            messageWhat = pMessageWhat;
        }

        private final PwdLoginFragment fragment;

        final int messageWhat;

        @Override
        public void onResponse(Response pResponse) {

            if (fragment.handler != null) {
                // obtainMessage takes a Message from the shared pool instead of creating a new
                // one.
                Message msg = fragment.handler.obtainMessage();
                msg.arg1 = messageWhat;
                msg.obj = pResponse;
                fragment.handler.sendMessage(msg);
            }
        }
    }
