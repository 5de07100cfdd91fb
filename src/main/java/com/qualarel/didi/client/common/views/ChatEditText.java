/*
 * A chat input field built on BaseEditText that ignores the onTextChanged2 hook and provides a
 * static helper for cleaning text.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qualarel.didi.client.common.utils.XmlCharFilter;

/**
 * 聊天输入框
 */
public class ChatEditText extends BaseEditText {

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context) {
        super(context);
    }

    @Override
    protected void onTextChanged2(CharSequence s, int start, int before, int count) {

    }

    /**
     * Returns the text after XmlCharFilter.removeInvalidChars has stripped the characters it
     * rejects.
     */
    public static String filterInvalidChars(String txt) {
        return XmlCharFilter.removeInvalidChars(txt);
    }
}
