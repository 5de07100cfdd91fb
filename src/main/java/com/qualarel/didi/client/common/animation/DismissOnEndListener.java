package com.qualarel.didi.client.common.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class DismissOnEndListener implements AnimatorListener {

    final AnimatedDialog dialog;

    DismissOnEndListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(Animator animation) {
    }

    @Override
    public void c(Animator animation) {
    }

    @Override
    public void a(Animator animation) {
        // Must stay dismissDirectly: dismiss() with animatedDismiss true would play the exit
        // animation again.
        dialog.dismissDirectly();
    }

    @Override
    public void d(Animator animation) {
    }
}
