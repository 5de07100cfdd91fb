/*
 * Full-screen dialog whose show and dismiss play view animations on the view a subclass returns
 * from getAnimatedView. The constructor registers a ShowListener, which plays the enter animation
 * once the dialog is shown if animatedShow is set. Every dismiss goes through playExitAnimation
 * unless animatedDismiss is off; the back key path in onKey does too. The exit animation's
 * DismissOnEndListener then calls dismissDirectly when the animation ends.
 */
package com.qualarel.didi.client.common.animation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.qualarel.didi.client.R;

/**
 * 有动画的对话框基类
 *
 *
 */
public abstract class AnimatedDialog extends Dialog implements DialogInterface.OnKeyListener {

    /**
     * 返回键是否可以关闭窗口
     */
    private boolean keyDismissEnabled = true;
    /**
     * 是否动画消失动画
     */
    private boolean animatedDismiss = true;
    /**
     * 是否显示动画
     */
    boolean animatedShow = true;

    public AnimatedDialog(Context context) {
        this(context, R.style.dialog_tran);
    }

    public AnimatedDialog(Context context, int init) {
        super(context, init);
        //透明背景，去除四周阴影
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xff00));

        setupShowListener();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Width and height are both set to MATCH_PARENT so the dialog window covers the whole
        // screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first BACK press (repeat count 0) closes the dialog, and only while it is
        // showing and keyDismissEnabled is set; held-key repeats and other keys return false and
        // pass on.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && isShowing()
                && (event.getRepeatCount() == 0) && keyDismissEnabled) {

            if (animatedDismiss){
                playExitAnimation();
            } else {
                dismissDirectly();
            }
            // Returning true consumes the key, so Dialog's own back handling does not also dismiss
            // it.
            return true;
        }
        return false;
    }

    /**
     * 出现动画
     */
    protected void playEnterAnimation() {
        ViewAnimator animator = AnimationType.Fall.getAnimator();
        // The duration must be set before start, because the animator reads it while building its
        // animations.
        animator.setDuration(500);
        animator.start(getAnimatedView());
    }

    @Override
    public void dismiss() {
        if (animatedDismiss){
            playExitAnimation();
        } else {
            dismissDirectly();
        }
    }

    /**
     * 直接dialog dismiss
     */
    void dismissDirectly(){
        // Calls Dialog.dismiss directly and bypasses the overridden dismiss, so the
        // end-of-animation callback cannot start another exit animation.
        super.dismiss();
    }

    /**
     * 是否有关闭动画
     * @param anim
     */
    public void setAnimatedDismiss(boolean anim){
        this.animatedDismiss = anim;
    }

    /**
     * 是否有显示动画
     * @param show
     */
    public void setAnimatedShow(boolean show){
        this.animatedShow = show;
    }

    /**
     * 退出动画
     */
    protected void playExitAnimation() {
        ViewAnimator animator = AnimationType.FallOut.getAnimator();
        animator.setDuration(500);
        animator.getAnimatorSet().addListener(new DismissOnEndListener(this));
        animator.start(getAnimatedView());
    }

    private void setupShowListener() {
        setOnShowListener(new ShowListener(this));
    }

    protected abstract View getAnimatedView();

    public void setKeyDismissEnabled(boolean keyDismissEnabled) {
        this.keyDismissEnabled = keyDismissEnabled;
    }
}
