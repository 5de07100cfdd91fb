/*
 * Turns touches on the A-Z side bar into letter hints and list jumps, and hides the hints when the
 * finger lifts or leaves the bar.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.MotionEvent;
import android.view.View;

class LetterTouchListener implements View.OnTouchListener {
    final CarSelectList activity;

    LetterTouchListener(CarSelectList activity) {
        this.activity = activity;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int letterHeight;
        // The rows share the height equally. For example, a 780 px bar gives 30 px rows, so y 95
        // maps to index 3, which is D. Integer division also maps a y between -30 and 0 to index
        // 0.
        letterHeight = view.getHeight() / activity.letterCount;
        activity.sideBarLeft = view.getLeft();
        activity.touchY = (int) event.getY();
        int index = activity.touchY / letterHeight;
        if (index >= 0 && index <= activity.letterCount - 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    final String letter = CarSelectList.letters[index];

                    activity.showLetterHint(letter);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.sideBar.setBackgroundResource(android.R.color.transparent);
                    // Removing before posting leaves only one pending hide.
                    activity.uiHandler.removeCallbacks(activity.hideOverlayTask);
                    activity.uiHandler.post(activity.hideOverlayTask);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final String letter = CarSelectList.letters[index];
                    activity.showLetterHint(letter);
                    break;
                }
            }
        } else {
            activity.sideBar.setBackgroundResource(android.R.color.transparent);
            activity.uiHandler.removeCallbacks(activity.hideOverlayTask);
            activity.uiHandler.post(activity.hideOverlayTask);
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true;
    }
}
