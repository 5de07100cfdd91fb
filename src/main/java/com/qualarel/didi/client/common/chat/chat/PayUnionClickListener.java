/*
 * Response listener that passes each merchant info response to the UI thread, where
 * PayButtonClickListener dials the returned number.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.http.ResponseListener;

class PayUnionClickListener implements ResponseListener{

    final PersonalChat chat;
    
    PayUnionClickListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onResponse(final Response response) {
        chat.runOnUiThread(new PayButtonClickListener(this, response));
    }
    
}
