/*
 * Base class for dialogs that animate one view in when shown and out before closing. Construction
 * sets a transparent window and the Fall/FallOut pair, and an OnShowListener starts the entry
 * animation. Both dismiss() and the back key run the exit animation, and its end listener finally
 * closes the window through dismissSelf. Subclasses supply the view to animate and call the four
 * protected listeners when their controls are used.
 */
package com.qualarel.didi.client.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualarel.didi.client.R;
import com.nineoldandroids.animation.Animator;

public abstract class AnimationDialog extends Dialog implements DialogInterface.OnKeyListener {

    /**
     * Never null after init, because the setters below ignore null.
     */
    private Effectstype mStartEffectStype;
    private Effectstype mOutEffectStype;
    protected AnimationDialogClickListener listItemListener;
    protected AnimationDialogClickListener leftListener;
    protected AnimationDialogClickListener middleListener;
    protected AnimationDialogClickListener rightListener;

    public AnimationDialog(Context context) {
        this(context, R.style.dialog_tran);
    }

    public AnimationDialog(Context context, int theme) {
        super(context, theme);
        final Window dialogWindow = getWindow();

        // The int has a zero alpha byte, so the window background is fully transparent and only
        // the content view shows.
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        dialogWindow.setBackgroundDrawable(dw);

        // Runs after the window setup, so the default effects and the show listener exist before
        // any subclass builds its view.
        init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置window属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();  // 获取对话框当前的参数值
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Routes keys to onKey so the back key plays the exit animation instead of the default
        // cancel.
        setOnKeyListener(this);
    }


    @Override
    public void show() {
        super.show();
    }


    /**
     * Does not close at once; the window stays, and isShowing() stays true, until the exit
     * animation ends.
     */
    @Override
    public void dismiss() {
        startOutAnimation();
    }


    /**
     * Gives the animation listener access to the real Dialog.dismiss, which the override above
     * hides.
     */
    private void dismissSelf() {
        super.dismiss();
    }


    /**
     * No-op in this class; subclasses may override it.
     */
    public void setTitleIcon(int resId) {

    }

    /**
     * No-op here; OneBtnAnimationDialog overrides it to fill its content view.
     */
    public void setContentText(String contentStr) {

    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Matches only the first down event of the back key while showing, so held-key repeats and
        // the up event don't start a second exit animation.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && isShowing() && event.getRepeatCount() == 0) {

            startOutAnimation();
            // Returning true consumes the key, so Dialog's own back handling cannot close the
            // window without the animation.
            return true;
        }

        return false;
    }


    /**
     * A null argument is ignored and the current effect is kept.
     */
    public void setStartEffecttype(Effectstype type) {
        if (type != null && type != mStartEffectStype) {
            mStartEffectStype = type;
        }
    }


    public void setOutEffecttype(Effectstype type) {
        if (type != null && type != mOutEffectStype) {
            mOutEffectStype = type;
        }
    }



    /**
     * Called from the show listener; the view to animate comes from the subclass.
     */
    protected void startInAnimation() {
        BaseEffects animator = mStartEffectStype.getAnimator();
        animator.setDuration(350);
        animator.start(getAnimationView());

    }


    protected void startOutAnimation() {
        BaseEffects animator = mOutEffectStype.getAnimator();
        animator.setDuration(350);
        // This listener is what actually closes the window, so the dialog stays open until the
        // set's end callback fires.
        animator.getAnimatorSet().addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissSelf();
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationRepeat(Animator animation) {

            }


            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start(getAnimationView());
    }



    public void setLeftListener(AnimationDialogClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setMiddleListener(AnimationDialogClickListener middleListener) {
        this.middleListener = middleListener;
    }

    public void setRightListener(AnimationDialogClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setListItemListener(AnimationDialogClickListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    /**
     * Must return a view the subclass constructor has already inflated, since both animations
     * target it.
     */
    protected abstract View getAnimationView();

    /**
     * Default effects are Fall on entry and FallOut on exit.
     */
    private void init() {
        mStartEffectStype = Effectstype.Fall;
        mOutEffectStype = Effectstype.FallOut;

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                startInAnimation();

            }
        });
    }
}
