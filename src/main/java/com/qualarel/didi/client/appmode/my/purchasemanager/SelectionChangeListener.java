/*
 * Reacts to changes in the credit plan selection. It writes the selected total into the checkAll
 * label, then slides the bottom bar in when the list becomes non-empty and out when it becomes
 * empty.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qualarel.didi.client.appmode.my.listener.DataLoadedListener;

import java.util.ArrayList;

class SelectionChangeListener implements DataLoadedListener {

    final UpdateCreditPlanRunnable parent;

    SelectionChangeListener(UpdateCreditPlanRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void onDataLoaded(ArrayList logBeen) {

        Log.d("CreditPlanActivity", "logBeen:" + logBeen);
        // parent.parent reaches the activity through UpdateCreditPlanRunnable and then
        // CreditPlanListener; the total comes from the activity's sumCredits over the passed list.
        parent.parent.activity.checkAll.setText("已选 " + parent.parent.activity.sumCredits(logBeen) + " 元");
        if (logBeen.size() > 0) {
            // The visibility checks stop the animation from replaying when the bar is already in
            // the wanted state.
            if (parent.parent.activity.bottomLayout.getVisibility() == View.GONE) {

                // The bar starts one bar height below its final place and moves up into it over
                // 300 ms.
                TranslateAnimation anim = new TranslateAnimation(0, 0, parent.parent.activity.bottomLayout.getHeight(),
                                                                 0);
                anim.setDuration(300);
                parent.parent.activity.bottomLayout.startAnimation(anim);
                parent.parent.activity.bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (parent.parent.activity.bottomLayout.getVisibility() == View.VISIBLE) {

                TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                                                                 parent.parent.activity.bottomLayout.getHeight());
                anim.setDuration(300);
                parent.parent.activity.bottomLayout.startAnimation(anim);
                parent.parent.activity.bottomLayout.setVisibility(View.GONE);
            }
        }
    }
}
