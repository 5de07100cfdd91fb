/*
 * Each message moves the container's offset 6.5 toward one of two resting points and then requests
 * a layout. State 0 slides toward -viewHeight and ends on view 1. State 1 slides back to 0 and
 * ends on view 0. Both set state 2 when they arrive.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;

class ScrollAnimationHandler extends Handler {
    final ScrollViewContainer container;

    ScrollAnimationHandler(ScrollViewContainer paramScrollViewContainer) {
        this.container = paramScrollViewContainer;
    }

    // Moves the views one step per tick until the target position is reached
    public void handleMessage(Message paramMessage) {
        // With the offset exactly 0, nothing moves, so a state 0 slide must start from a non-zero
        // offset.
        if (this.container.moveLength != 0.0F) {
            if (this.container.state == 0) {
                this.container.moveLength = (-6.5F + this.container.moveLength);
                // Example: with viewHeight 100 and offset -97, the step gives -103.5, which is
                // clamped to -100 and ends the slide.
                if (this.container.moveLength <= -this.container.viewHeight) {
                    this.container.moveLength = (-this.container.viewHeight);
                    this.container.state = 2;
                    this.container.currentViewIndex = 1;
                }
            } else if (this.container.state == 1) {
                this.container.moveLength = (6.5F + this.container.moveLength);
                if (this.container.moveLength >= 0.0F) {
                    this.container.moveLength = 0.0F;
                    this.container.state = 2;
                    this.container.currentViewIndex = 0;
                }
            } else {
                // With a non-zero offset in any other state, such as 2 after a finished slide, the
                // timer is cancelled.
                this.container.timer.cancel();
            }
        }
        this.container.requestLayout();
    }
}
