/*
 * Updates MyBonus after a grab: stops the rotation, counts one bonus as used, relabels the grab
 * button and shows either the amount won or the no-win text.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.R;

class MyBonusGrabResultRunnable implements Runnable {

    final MyBonusGrabCallback callback;
    final String[] result;

    MyBonusGrabResultRunnable(MyBonusGrabCallback callback, String[] result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            callback.bonus.singleContainer.setClickable(true);
            if (callback.bonus.rotateAnimator != null)
                callback.bonus.rotateAnimator.cancel();
            // remainingCount holds the count set by MyBonusUpdateRunnable; for example 3 becomes 2
            // and the label reads 继续抢(2).
            callback.bonus.remainingCount--;
            callback.bonus.getText.setTextColor(0xff9e5021);
            callback.bonus.getText.setText("继续抢" + "(" + callback.bonus.remainingCount + ")");
            // At zero the count label is replaced by the finished text, and the container still
            // stays clickable.
            if (callback.bonus.remainingCount <= 0) {
                callback.bonus.getText.setText("已抢完,查看更多");
                callback.bonus.singleContainer.setClickable(true);
            }

            // result[0] is kept as message and result[1] is the amount; a null or one-element
            // array leaves the amount views as they were. A non-numeric amount throws after the
            // count has already changed.
            if (result != null && result.length > 1) {
                callback.bonus.message = result[0];
                callback.bonus.moneyImage.setImageResource(R.drawable.money_ico2);
                if (Double.parseDouble(result[1]) > 0.0) {
                    callback.bonus.singleLayout.setVisibility(View.VISIBLE);
                    callback.bonus.notGetText.setVisibility(View.GONE);
                    callback.bonus.numberText.setText(result[1]);
                } else {
                    callback.bonus.singleLayout.setVisibility(View.GONE);
                    callback.bonus.notGetText.setVisibility(View.VISIBLE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
