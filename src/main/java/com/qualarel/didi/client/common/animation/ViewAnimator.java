/*
 * Base for view animations that share one AnimatorSet: start centres the pivot, lets the subclass
 * add its animators to the set in animateView, then starts the set.
 */
package com.qualarel.didi.client.common.animation;

import android.annotation.SuppressLint;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("NewApi")
public abstract class ViewAnimator {

    protected long duration = 700;
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 动画入口点
     */
    public void start(View node) {
        centerPivot(node);
        animateView(node);
        animatorSet.start();
    }

    /**
     * 把中点做为pivot
     *
     */
    public void centerPivot(View view) {
        // The pivot comes from the measured size, so a view not yet measured (0 by 0) pivots at
        // its top-left corner.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    protected abstract void animateView(View node);

    /**
     * 设置动画时长
     * @param duration
     */
    public void setDuration(long duration){
        this.duration = duration;
    }

}
