/*
 * Factory that returns a new ListNoBtnAnimationDialog on each build call.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

public class ListNoBtnDialogFactoryBuilder implements DialogFactoryBuilder {


    @Override
    public AnimationDialog build(Context context){
        return new ListNoBtnAnimationDialog(context);
    }
}
