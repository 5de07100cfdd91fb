/*
 * Gives the urge layout a pressed look. The background switches to the pressed drawable on
 * ACTION_DOWN and back to the normal one on ACTION_UP.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qualarel.didi.client.R;

class TouchBackgroundListener implements View.OnTouchListener {

    final AroundMapFragment fragment;

    TouchBackgroundListener(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        Log.d("DiDiBaiDuMapDemandFragm", "触摸");
        // Other actions, such as moves, leave the background unchanged.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.urgeLayout.setBackgroundResource(R.drawable.duihuakuang_td);
        }
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            fragment.urgeLayout.setBackgroundResource(R.drawable.duihuakuang1);
        }
        // Returning false leaves the event unconsumed, so OpenPanelClickListener still receives
        // the click.
        return false;
    }
}
