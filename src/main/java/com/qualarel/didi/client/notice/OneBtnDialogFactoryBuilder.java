/*
 * Factory that returns a new OneBtnAnimationDialog on each build call.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

public class OneBtnDialogFactoryBuilder implements DialogFactoryBuilder {


    @Override
    public AnimationDialog build(Context context) {
        return new OneBtnAnimationDialog(context);
    }
}
