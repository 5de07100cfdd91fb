/*
 * Factory that returns a new two-button animated dialog, bound to the given context, on every
 * build call.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

/**
 * Description:双按钮对话框的实例工厂类
 */

public class TwoBtnDialogFactoryBuilder implements DialogFactoryBuilder {
    @Override
    public AnimationDialog build(Context context) {
        return new TwoBtnAnimationDialog(context);
    }
}
