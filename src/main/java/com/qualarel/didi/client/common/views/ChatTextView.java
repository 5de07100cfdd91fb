/*
 * A concrete BaseTextView for chat text. It inherits the self-registered text watcher, but
 * handleTextChanged does nothing, so text changes trigger no extra work.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天文本框
 */
public class ChatTextView extends BaseTextView {

    public ChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context) {
        super(context);
    }

    @Override
    protected void handleTextChanged(CharSequence s, int start, int before, int count) {

    }
}
