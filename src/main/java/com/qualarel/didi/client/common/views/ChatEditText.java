package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;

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
     * A null txt throws on length().
     */
    public static String filterInvalidChars(String txt) {
        StringBuilder builder = null;
        int length = txt.length();
        if (builder == null) {
            builder = new StringBuilder(length);
        }
        for (int i = 0; i < length; i++) {
            char ch = txt.charAt(i);
            if (Character.isHighSurrogate(ch) && i + 1 < length && Character.isLowSurrogate(txt.charAt(i + 1))) {
                builder.append(ch).append(txt.charAt(i + 1));
                i++;
            } else if (!isValidChar(ch)) {
                builder.append(ch);
            }else{
                builder.append("");
            }
        }
            return builder.toString();
    }

    // 字符在XML合法字符范围内时返回false
    private static boolean isValidChar(char c){
        if ( (c == 0x9) || (c == 0xA) || (c == 0xD) || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD)) || ((c >= 0x10000) && (c <= 0x10FFFF)) )
            return false;
        return true;
    }
}
