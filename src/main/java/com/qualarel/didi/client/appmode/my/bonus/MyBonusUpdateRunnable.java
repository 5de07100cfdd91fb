/*
 * Renders a BonusBean summary on MyBonus on the UI thread: closes the loading dialog, fills the
 * totals and stores the grab count in remainingCount. It then sets the countdown, button state and
 * icons from the status code. Status 0 counts down to the start, status 1 counts down to the end
 * and enables grabbing while bonuses remain, and status 2 shows the ended state. A
 * NumberFormatException from any parse stops the update partway, leaving the earlier views already
 * changed.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.BonusBean;

class MyBonusUpdateRunnable implements Runnable {

    final MyBonusCallback callback;
    final BonusBean bean;

    MyBonusUpdateRunnable(MyBonusCallback callback, BonusBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (callback.bonus.loadingDialog != null)
            callback.bonus.loadingDialog.dismiss();

        try {
            callback.bonus.myBonusText.setText("" + bean.getMyRedpacket());
            callback.bonus.nonActivatedText.setText("" + bean.getMyLostRedpacket());
            // Parsed before any status branch, so a non-numeric total skips all three branches.
            callback.bonus.remainingCount = Integer.parseInt(bean.getTotal());
            callback.bonus.sumText.setText("已有" + bean.getSum() + "个红包被抢");
            // The three status checks are separate ifs, but the codes differ, so at most one
            // branch runs.
            if (bean.getStatus().equals("0")) {
                // 0开始,没有开始,显示倒计时,1正在开,显示结束倒计时,2结束了
                if (Long.parseLong(bean.getNow()) > Long.parseLong(bean.getDoTime())) {
                    // Reached only when now is later than doTime; otherwise the else branch shows
                    // the no-activity text.
                    callback.bonus.rightText.setText("开抢");
                    // The countdown length is beginTime minus now, in the units the bean uses; for
                    // example now 1000 and beginTime 1600 give 600.
                    callback.bonus.countdownThread = callback.bonus.new CountdownThread(Long.parseLong(bean.getBeginTime()) - Long.parseLong(bean.getNow()));
                    callback.bonus.countdownThread.start();
                    callback.bonus.moneyImage.setImageResource(R.drawable.money_ico);
                    callback.bonus.moneyImage.setVisibility(View.VISIBLE);
                    callback.bonus.getText.setTextColor(0xff8b8b8b);
                    callback.bonus.singleContainer.setBackgroundResource(R.drawable.gray_btn);
                    // Grabbing stays disabled until the activity begins, and the gray background
                    // marks the button as inactive.
                    callback.bonus.singleContainer.setClickable(false);

                    // A hasRedpacket of 0 hides the countdown and totals and shows the no-bonus
                    // label; otherwise the label shows the waiting state with remainingCount.
                    if (bean.getHasRedpacket().equals("0")) {
                        callback.bonus.countdownLayout.setVisibility(View.INVISIBLE);
                        callback.bonus.allLayout.setVisibility(View.GONE);
                        callback.bonus.getText.setText("暂无红利");
                    } else {
                        callback.bonus.getText.setText("等待开抢" + "(你有" + callback.bonus.remainingCount + "个红包)");
                        callback.bonus.countdownLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    callback.bonus.countdownLayout.setVisibility(View.INVISIBLE);
                    callback.bonus.singleContainer.setClickable(false);
                    callback.bonus.getText.setText("暂无活动信息");
                    callback.bonus.getText.setTextColor(0xff8b8b8b);
                    callback.bonus.singleContainer.setBackgroundResource(R.drawable.gray_btn);
                }
            }
            if (bean.getStatus().equals("1")) {
                // 正在开始
                if (callback.bonus.countdownThread != null)
                    callback.bonus.countdownThread.running = false;
                // Any previous countdown was told to stop through running = false; the new one
                // counts from now to endTime.
                callback.bonus.countdownThread = callback.bonus.new CountdownThread(Long.parseLong(bean.getEndTime()) - Long.parseLong(bean.getNow()));
                callback.bonus.countdownThread.start();
                callback.bonus.countdownLayout.setVisibility(View.VISIBLE);
                callback.bonus.rightText.setText("结束");
                callback.bonus.moneyImage.setVisibility(View.VISIBLE);

                // With no grabs left, the button turns gray and inactive, and the screen shows
                // either the no-bonus state or the finished state with the total from getMoney.
                if (callback.bonus.remainingCount <= 0) {
                    callback.bonus.getText.setTextColor(0xff8b8b8b);

                    if (bean.getHasRedpacket().equals("0")) {
                        callback.bonus.countdownLayout.setVisibility(View.INVISIBLE);
                        callback.bonus.moneyImage.setImageResource(R.drawable.money_ico);
                        callback.bonus.allLayout.setVisibility(View.GONE);
                        callback.bonus.getText.setText("暂无红利");
                    } else {
                        callback.bonus.moneyImage.setImageResource(R.drawable.money_ico2);
                        callback.bonus.getText.setText("已抢完");
                        callback.bonus.allLayout.setVisibility(View.VISIBLE);
                    }
                    callback.bonus.singleContainer.setBackgroundResource(R.drawable.gray_btn);
                    callback.bonus.singleContainer.setClickable(false);
                    callback.bonus.singleLayout.setVisibility(View.GONE);
                    callback.bonus.notGetText.setVisibility(View.GONE);
                    callback.bonus.allNumberText.setText("" + bean.getMoney());
                } else {
                    // 没抢完
                    callback.bonus.getText.setTextColor(0xff9e5021);
                    // With grabs left, the label shows the count, for example 开抢(3), and the
                    // button gets the active background and accepts clicks.
                    callback.bonus.getText.setText("开抢" + "(" + callback.bonus.remainingCount + ")");
                    callback.bonus.singleContainer.setBackgroundResource(R.drawable.btn_ok);
                    callback.bonus.singleContainer.setClickable(true);
                }
            }
            if (bean.getStatus().equals("2")) {
                // 已经结束
                callback.bonus.countdownLayout.setVisibility(View.INVISIBLE);
                // In the ended state the countdown is hidden and the button is gray and inactive,
                // whatever remainingCount holds.
                callback.bonus.getText.setTextColor(0xff8b8b8b);
                callback.bonus.moneyImage.setVisibility(View.VISIBLE);
                callback.bonus.singleContainer.setBackgroundResource(R.drawable.gray_btn);
                callback.bonus.singleContainer.setClickable(false);
                callback.bonus.getText.setText("活动已结束");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
