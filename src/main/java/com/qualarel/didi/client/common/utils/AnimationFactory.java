package com.qualarel.didi.client.common.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {
    /**
     * 创建Alpha动画
     *
     * @param startAlpha  开始透明度
     * @param endAlpha    结束透明度
     * @param duration    动画时长
     * @param isLoop      是否无限循环
     * @return 透明度动画
     */
    public static AlphaAnimation createAlphaAnimation(float startAlpha, float endAlpha, long duration, boolean isLoop) {
        // With isLoop false the repeat mode has no effect and the animation plays once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);// 定义透明度的渐变情况
        alphaAnimation.setDuration(duration);//设置动画执行时长
        alphaAnimation.setFillAfter(true);// 动画结束后保持结束时的状态
        if (isLoop) {//如果为true，设置无限循环
            alphaAnimation.setRepeatCount(Animation.INFINITE);//设置无限循环
        }
        alphaAnimation.setRepeatMode(Animation.RESTART);//重复时从头开始播放
        return alphaAnimation;
    }
    
    /**
     * 创建Scale动画
     *
     * @param duration    动画时长
     * @param isLoop      是否无限循环
     * @return 缩放动画
     */
    public static ScaleAnimation createScaleAnimation(long duration, boolean isLoop) {
        // Grows from 1x to 1.8x on both axes, pivoting on the view's own centre (0.5, 0.5 relative
        // to itself).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        if (isLoop) {
            scaleAnimation.setRepeatCount(Animation.INFINITE);
        }
        // Repeat mode only matters when isLoop set an infinite repeat count.
        scaleAnimation.setRepeatMode(Animation.RESTART);
        return scaleAnimation;
    }
}
