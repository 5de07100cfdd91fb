/*
 * Switches the chat's input buttons on each edit. When the input is empty, the send button is
 * hidden and cannot be clicked, and the more button shows; when there is text, it is the other way
 * round.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatInputWatcher implements TextWatcher {
    final PersonalChat chat;
    
    ChatInputWatcher(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field brings
        // back the more button.
        if (TextUtils.isEmpty(s)) {
            chat.sendButton.setClickable(false);
            chat.sendButton.setVisibility(View.GONE);
            chat.textMoreButton.setVisibility(View.VISIBLE);
        } else {
            chat.sendButton.setClickable(true);
            chat.sendButton.setVisibility(View.VISIBLE);
            chat.textMoreButton.setVisibility(View.GONE);
        }
    }
}
