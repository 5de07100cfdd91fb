package com.qualarel.didi.client.common.animation;

/**
 * The dialog animations by name; each call gives a new animator with its own AnimatorSet.
 */
public enum AnimationType {
    /** 弹出来 */
    Fall {
        @Override
        public ViewAnimator getAnimator() {
            return new BounceInAnimator();
        }
    },
    /** 缩小视图 */
    FallOut {
        @Override
        public ViewAnimator getAnimator() {
            return new ZoomOutAnimator();
        }
    };

    public abstract ViewAnimator getAnimator();
}
