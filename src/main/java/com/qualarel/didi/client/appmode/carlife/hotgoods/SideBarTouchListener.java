/*
 * Maps touches on the letter side bar to a letter and shows that letter in the overlay. Touches
 * outside the bar's letter range, lifting the finger, and cancelled gestures all post
 * hideOverlayTask on mainHandler. true is returned every time, so the bar receives the whole
 * gesture.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.qualarel.didi.client.R;

class SideBarTouchListener implements View.OnTouchListener {
    final ShopCarObjectSelectType owner;

    SideBarTouchListener(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each letter gets an equal share of the bar's height. With a 520px bar and 26 letters,
        // itemHeight is 20 and touchY 45 selects section 2. letterCount must be positive, and the
        // bar must be at least letterCount pixels tall, or the division on the next line fails.
        final int itemHeight = v.getHeight() / owner.letterCount;
        owner.touchX = v.getLeft();
        owner.touchY = (int) event.getY();

        int sectionPosition = owner.touchY / itemHeight;
        // Java division truncates toward zero, so touchY -10 with itemHeight 20 still gives
        // section 0. Only a touch more than one item above the top, or one past the last letter,
        // counts as out of range.
        if (sectionPosition < 0 || sectionPosition > owner.letterCount - 1) {
            owner.sideBarLayout.setBackgroundResource(android.R.color.transparent);
            // Pending hide tasks are removed before posting, so at most one hide task is queued.
            owner.mainHandler.removeCallbacks(owner.hideOverlayTask);
            owner.mainHandler.post(owner.hideOverlayTask);
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                String sectionLetter = ShopCarObjectSelectType.letters[sectionPosition];
                owner.showLetterOverlay(sectionLetter);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                String sectionLetter = ShopCarObjectSelectType.letters[sectionPosition];
                owner.showLetterOverlay(sectionLetter);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // setBackground requires a newer API level than the minimum, which is why NewApi
                // is suppressed. The paixu_bg drawable is restored when the finger lifts.
                owner.sideBarLayout.setBackground(owner.getResources().getDrawable(R.drawable.paixu_bg));
                owner.mainHandler.removeCallbacks(owner.hideOverlayTask);
                owner.mainHandler.post(owner.hideOverlayTask);
                break;
        }

        return true;
    }
}
