/*
 * Tracks a panel animation run by CitySelectListNew's loading task. letterListView2 is shown as
 * the animation starts, and once it ends finishOnBack is set to true.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;
import android.view.animation.Animation;

class CityPanelAnimationListener implements Animation.AnimationListener{

    final CitySelectListNew.CityLoadTask owner;

    CityPanelAnimationListener(CitySelectListNew.CityLoadTask owner){
        this.owner=owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.outer.letterListView2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.outer.finishOnBack = true;
    }
}
