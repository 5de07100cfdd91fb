package com.qualarel.didi.client.notice;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框进出动画：子类在setupAnimation中把动画放进动画集合
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        setupAnimation(view);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
