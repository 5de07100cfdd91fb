package com.qualarel.didi.client.notice;

/**
 * 对话框动画种类
 */
public enum Effectstype {

    Fall(Fall.class),
    FallOut(FallOut.class),
    Shake(Shake.class);

    private Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> mclass) {
        effectsClazz = mclass;
    }

    /**
     * A new effect object each time, so a dialog's in and out animations never share a set.
     */
    public BaseEffects getAnimator() {
        try {
            return effectsClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
