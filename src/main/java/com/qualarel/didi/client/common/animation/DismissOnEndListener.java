package com.qualarel.didi.client.common.animation;

import com.b.a.a;
import com.b.a.a.a_2;

class DismissOnEndListener implements a_2 {

    final AnimatedDialog dialog;

    DismissOnEndListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(a animation) {
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void a(a animation) {
        // Must stay dismissDirectly: dismiss() with animatedDismiss true would play the exit
        // animation again.
        dialog.dismissDirectly();
    }

    @Override
    public void d(a animation) {
    }
}
