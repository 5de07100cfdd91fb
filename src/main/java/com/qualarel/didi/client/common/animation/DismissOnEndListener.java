/*
 * Closes its AnimatedDialog when an animation ends by calling dismissDirectly, so the dialog's
 * animated dismiss is not entered again; start, cancel and repeat do nothing.
 */
package com.qualarel.didi.client.common.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class DismissOnEndListener implements AnimatorListener {

    final AnimatedDialog dialog;

    DismissOnEndListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismissDirectly();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
