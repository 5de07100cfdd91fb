/*
 * Makes singleContainer clickable again when the nineoldandroids animation it listens to reaches
 * its end, so the view can be tapped once more.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final MyBonus bonus;

    MyBonusAnimatorListener(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        super.onAnimationEnd(animation);
        bonus.singleContainer.setClickable(true);
    }
}
