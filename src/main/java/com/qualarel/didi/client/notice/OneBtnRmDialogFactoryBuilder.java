/*
 * Factory that returns a new OneBtnRemarkAnimationDialog on each build call.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

public class OneBtnRmDialogFactoryBuilder implements DialogFactoryBuilder {


    @Override
    public AnimationDialog build(Context context) {
        return new OneBtnRemarkAnimationDialog(context);
    }
}
