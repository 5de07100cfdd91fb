/*
 * Factory that creates a new three-button animated dialog for the given context on every build
 * call.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

/**
 * Description:有三个按钮的对话框的实例
 */

public class ThreeBtnDialogFactoryBuilder implements DialogFactoryBuilder {

    @Override
    public AnimationDialog build(Context context) {
        return new ThreeBtnAnimationDialog(context);
    }
}
