/*
 * Drives three ripple items from handler messages. Messages with what 0, 1 and 2 each show one
 * ripple and start its animation, and 3 cancels every animation and hides every ripple.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;

/*
 *
 * 水波纹
 *
 */
class RippleAnimationHandler extends Handler {

    final RippleView owner;

    RippleAnimationHandler(RippleView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // start the 1st ripple.
                owner.rippleViews[0].setVisibility(View.VISIBLE);
                owner.rippleViews[0].setAnimation(owner.animations[0]);
                owner.animations[0].startNow();
                break;
            case 1: // start the 2nd ripple.
                owner.rippleViews[1].setVisibility(View.VISIBLE);
                owner.rippleViews[1].setAnimation(owner.animations[1]);
                owner.animations[1].startNow();
                break;
            case 2: // start the 3rd ripple.
                owner.rippleViews[2].setVisibility(View.VISIBLE);
                owner.rippleViews[2].setAnimation(owner.animations[2]);
                owner.animations[2].startNow();
                break;
            case 3: // stop all the ripples.
                if (owner.animations != null) {
                    // The loop runs over the animations array and indexes the ripple items with
                    // the same counter, so there must be at least as many ripple items as
                    // animations.
                    for (int i = 0; i < owner.animations.length; i++) {
                        RippleView.RippleItem view = owner.rippleViews[i];
                        AnimationSet animation = owner.animations[i];
                        view.clearAnimation();
                        animation.cancel();

                        view.setVisibility(View.GONE);
                        // Removing all pending messages drops any start message still queued, so
                        // no ripple reappears after the stop.
                        owner.handler.removeCallbacksAndMessages(null);
                    }
                }
                break;
        }

    }

}
